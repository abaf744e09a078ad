/*
 * Custom view that draws a small stack of bitmaps, each shifted down and right from the last.
 * setImages stores the array, works out LastIndex and redraws.
 */
package mig.gallerloder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class customview extends View {
	Bitmap bitmap[],bitmap1,bitmap2,bitmap3,rotatedBitmap,rotatedBitmap1;	
	/**
	 * Image i is drawn at (x[i], y[i]), so the third goes at (20, 10).
	 */
	int x[]={0,10,20,30},y[]={0,5,10,15},rotate[]={10,-15,5,0};
	Paint paint;
	Matrix matrix;
	Random random ;
	private int LastIndex ;
	public customview(Context context, AttributeSet atr) {
		super(context, atr);
		paint=new Paint();
		matrix=new Matrix();
		matrix.postRotate(45);
		bitmap=new Bitmap[1];
		random=new Random();
	}
	public void setImages(Bitmap bit[]){
		this.bitmap=bit;
		LastIndex=0;
			// LastIndex becomes the first null index, or 4 when index 3 is non-null. For example,
			// [a, b, null] gives 2, and a two-item array without nulls gives 0.
			if(bit!=null){
			for (int k=0; k <bit.length; k++)
				{
				if(bit[k]==null){
					LastIndex=k;
					break;}
				if(k==3)
				LastIndex=4;
				}
		invalidate();
	}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i=0;
		
		for (i = 0; bitmap != null && i < bitmap.length; i++) {
			try {
				// Null entries, and indexes past the four offsets, throw here and are skipped by
				// the catch.
				canvas.drawBitmap(bitmap[i], x[i], y[i], paint);
			} catch (Exception e) {}
		}
	}
}
