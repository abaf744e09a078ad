/*
 * Stores bitmaps as JPEG files in the app's private storage and reads them back, with saveToFile
 * and loadFromFile1 paired by file name. Both swallow errors: a failed load yields null, and a
 * failed save only prints a message.
 */
package android.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.ByteArrayBuffer;

public class LoadImage 
{
		
public static Bitmap loadFromFile1(Context context, String filename) 
		{
			Bitmap image = null;

			try 
			{
				// Reads the whole file into memory one byte at a time through a 1024-byte buffer
				// before decoding; a missing file throws, and the method then returns null.
				FileInputStream inputstream = new ContextWrapper(context)
						.openFileInput(filename);
				System.out.println("<<inputstream=" + inputstream);
				BufferedInputStream bis = new BufferedInputStream(inputstream,
						1024);

				ByteArrayBuffer baf = new ByteArrayBuffer(1024);
				int current;

				while ((current = bis.read()) != -1) 
				{
					baf.append((byte) current);
				}

				ByteArrayInputStream imagestream = new ByteArrayInputStream(
						baf.toByteArray());
				System.out.println("<<<imagestream=" + imagestream);
				// decodeStream returns null for data that is not an image, and that null is
				// returned as is.
				image = BitmapFactory.decodeStream(imagestream);
				System.out.println("<<bitmap=" + image);

			} 
			catch (Exception e)
			{
				
			}

			return image;
		}
		
		public static void saveToFile(Context mcontext,String filename, Bitmap bmp) 
		{
			try 
			{
				// MODE_PRIVATE replaces any existing file with that name. JPEG at quality 80 has
				// no alpha channel, so transparency is lost after a save and reload, and a null
				// bitmap fails here and is only printed.
				FileOutputStream out = mcontext.openFileOutput(filename, Context.MODE_PRIVATE);	
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
			} 
			catch (Exception e)
			{
				System.out.println("Eror 11: "+e.getMessage());
			}
		}

}
