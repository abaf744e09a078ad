/*
 * Loads thumbnails for image views on one background thread and keeps them in an in-memory map
 * keyed by path or id. DisplayImage shows a cached bitmap at once; otherwise it shows the launcher
 * icon and queues a task. Queueing drops older tasks for the same view, pushes the new one onto a
 * stack and wakes the loader thread, starting it on first use. For each task the loader picks a
 * source from thumbtype and section: MediaStore for "Unhide", the DBHandler2 otherwise. It rounds
 * the corners, caches the result and posts it to the UI thread if the view still wants that id.
 * The loader reads view, thumbtype, section and dbh when it handles each task, so changing them
 * also affects tasks still queued.
 */
package mig.gallerloder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Stack;

import mig.app.gallery_pro.R;
import mig.datahandler.DBHandler2;

public class ThumbNailLoder {
	/**
	 * A failed load stores null; containsKey still finds that entry, so later DisplayImage calls
	 * set a null bitmap and do not queue the path again.
	 */
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();//for view of all images, videos
	String view=" ";
	String thumbtype="Image";
	ContentResolver contentResolver;
	/**
	 * Returned by showVideoThumNail when an exception is thrown before thumb is reassigned.
	 */
	final Bitmap defaultimage ; // for containing default image
	private DBHandler2 dbh;
	String section="Unhide";
	final int stub_id = R.drawable.ic_launcher;
	PhotosLoader photoLoaderThread;

	public ThumbNailLoder( Context context) {

		photoLoaderThread=new PhotosLoader();		//create object of PhotosLoader
		photosQueue=new PhotosQueue();				// create object of PhotoQueue which has all items 
		this.contentResolver = context.getContentResolver();//giving contentResolver to create object of contentResolver
		defaultimage= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher); // for default image
	}


	public void setThumbType(String type) // for getting type iamge or video
	{
		this.thumbtype=type;
	}
	public void setViewType(String type)	// use to get type of view 
	{
		this.view=type;
	}
	public void setDataBase(DBHandler2 db)//to commuicate with database
	{
		this.dbh=db;
	}
	public void setSection(String section){			//to get the type of section
		this.section=section;
	}

	/**
	 * Callers must tag the view with the same String as path, because the loader casts the tag to
	 * String and displays the result only while the tag equals the id.
	 */
	public void DisplayImage(String path,Context act, ImageView imageView)//show image
	{

		if(cache.containsKey(path))
			imageView.setImageBitmap(cache.get(path));
		else
		{
			queuePhoto(path,act, imageView);
			imageView.setImageResource(stub_id);	

		}    
	}

	private void queuePhoto(String path, Context act, ImageView imageView)
	{

		PhotoToLoad p = new PhotoToLoad(path, imageView); 
		synchronized(photosQueue.photosToLoad){
			//This ImageView might have been used for other image, so we clear the queue of old tasks before starting.
			// Under the lock with the push, so the loader never finds the queue emptied between its check and pop.
			photosQueue.Clean(imageView);
			photosQueue.photosToLoad.push(p);
			// Wakes the loader if it is blocked in wait on this stack.
			photosQueue.photosToLoad.notifyAll();
		}
		//start thread if it's not started yet
		if(photoLoaderThread.getState()==Thread.State.NEW)
			photoLoaderThread.start();
	}


	//stop thread for stop loading image
	public void stopThread()
	{
		// A loader blocked in wait ends through InterruptedException; a busy loader ends at the
		// Thread.interrupted check after its current task.
		photoLoaderThread.interrupt();
	}
	//class to show image
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
		/**
		 * Called through runOnUiThread, because views may only be changed on the UI thread.
		 */
		public void run()
		{
			if(bitmap!=null)
				imageView.setImageBitmap(bitmap);
			else
				imageView.setImageResource(stub_id);
		}
	}

	//Task for the queue
	private class PhotoToLoad
	{
		/**
		 * A file path or a numeric MediaStore or database id, depending on view and section; it is
		 * also the cache key.
		 */
		public String id;
		public ImageView imageView;
		public PhotoToLoad(String ids, ImageView i){id=ids; imageView=i;}
	}

	PhotosQueue photosQueue;

	class PhotosQueue
	{             
		/**
		 * j advances only when nothing is removed, because remove shifts later items down; for [A,
		 * A, B] with A matching, index 0 is removed twice and then B is kept.
		 */
		public void Clean(ImageView image)                       
		{                      
			
			for(int j=0 ;j<photosToLoad.size();){                                          
				if(photosToLoad.get(j).imageView==image)                         
					photosToLoad.remove(j);                              
				else ++j;
			}                 
		}               
		/**
		 * A stack, so the most recently requested view is served first; its monitor is both the
		 * lock and the wait/notify object.
		 */
		private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
	}
	class PhotosLoader extends Thread{                 

		public void run() {                       
			try {
				while(true)
				{
					//thread waits until there are images in the queue to be retrieved                           
					if(photosQueue.photosToLoad.size()==0)
						synchronized(photosQueue.photosToLoad)
						{
							photosQueue.photosToLoad.wait();
						}
					if(photosQueue.photosToLoad.size()!=0){                                    
						PhotoToLoad photoToLoad;                                   
						synchronized(photosQueue.photosToLoad)
						{
							photoToLoad=photosQueue.photosToLoad.pop();
						}
						Bitmap bmp = null;
						// If thumbtype is neither "Video" nor "Image", bmp stays null, and null is
						// cached.
						if(thumbtype.equalsIgnoreCase("Video")){
							System.out.println("<<in video section");
							if(section.equalsIgnoreCase("Unhide")){                                                          
								bmp = showVideoThumNail(photoToLoad.id);} 
							else 		      				
								bmp =showDbThumb(photoToLoad.id);		     		
						}
						
						else if(thumbtype.equalsIgnoreCase("Image")){
							System.out.println("<<in image section");
							if(section.equalsIgnoreCase("Unhide")){
								bmp = showImageThumNail(photoToLoad.id);}  
							else				      			
								bmp =showDbThumb(photoToLoad.id); 		      			
						}
						cache.put(photoToLoad.id, bmp);                                   
						// Views can be reused for other rows; a changed tag means this result is
						// only cached and not shown.
						if(((String)photoToLoad.imageView.getTag()).equals(photoToLoad.id)){                                          
							BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);                                          
							// The view's context must be an Activity, or this cast throws and ends
							// the loader.
							Activity a =(Activity)photoToLoad.imageView.getContext();                                                          
							a.runOnUiThread(bd);                                   
						}                           
					}                           
					if(Thread.interrupted())
						break;                    
				}
			} catch (InterruptedException e){}                 
		}         
	}

	/*	
	 * to get thumbnails of video
	 * 
	 */

	public  Bitmap  showVideoThumNail(String id){
		Bitmap thumb = defaultimage;

		try{
			// In "Folder View" the id is a file path, looked up in the DATA column to find the
			// media _ID; any other view treats the id as the numeric _ID.
			if(view.equals("Folder View") ){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				Cursor cur;
				int mediaId = 0;

				cur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] {MediaStore.Video.Thumbnails._ID}, MediaStore.Video.Media.DATA+"=?", new String[] {id}, null);

				if (cur != null) {
					// With no matching row, moveToFirst returns false and getInt throws; the catch
					// below then returns defaultimage.
					cur.moveToFirst();
					mediaId = cur.getInt(0);
					cur.close();
				}
				// If getThumbnail returns null, thumb is already null when rounding throws, so
				// null is returned, not defaultimage.
				thumb =MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId,
						MediaStore.Video.Thumbnails.MICRO_KIND, null);
				thumb = getRoundedCornerBitmap(thumb);

			}
			else {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				int mediaId = Integer.parseInt(id ) ;
				thumb =MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId,
						MediaStore.Video.Thumbnails.MICRO_KIND, null);
				thumb = getRoundedCornerBitmap(thumb);	

			}

		}catch(Exception e){}

		return thumb;

	}

	/**
	 * Resolves ids the same way as the video method, but returns null for a view other than
	 * "Folder View" or "File View" and for any exception.
	 */
	public Bitmap showImageThumNail(String id){
		Bitmap thumb;
		try{
			if(view.equals("Folder View")){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				Cursor cur;
				int mediaId = 0;

				cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {MediaStore.Images.Thumbnails._ID}, MediaStore.Images.Media.DATA+"=?", new String[] {id}, null);

				if (cur != null) {
					cur.moveToFirst();
					mediaId = cur.getInt(0);
					cur.close();
				}

				thumb = MediaStore.Images.Thumbnails.getThumbnail(
						contentResolver, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
				thumb = getRoundedCornerBitmap(thumb);

			}
			else if(view.equals("File View")){

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				int mediaId =  Integer.parseInt(id);
				thumb=MediaStore.Images.Thumbnails.getThumbnail(contentResolver,mediaId,
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
				thumb = getRoundedCornerBitmap(thumb);

			}
			else 
			{
				return null;}

		}catch(Exception e){
			return null;
		}
		return thumb;
	}
	/**
	 * Queries the items of one bucket for the current thumbtype and closes the cursor in finally.
	 * With any other thumbtype the cursor stays null, and moveToFirst throws into the empty catch.
	 */
	private void showFolderThumbnail(String bucketid){
		Cursor galCursor = null;
		try{

			if(thumbtype.equalsIgnoreCase("IMAGE")){
				galCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						GalleryDataManager.projectionImage, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] {bucketid},
						null);
			}
			else if(thumbtype.equalsIgnoreCase("VIDEO")){
				galCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						GalleryDataManager.projectionVideo, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[] {bucketid},
						null);
			}

			galCursor.moveToFirst();

		}catch(Exception e){}
		finally{

			if(galCursor != null)
			{
				galCursor.close();
				galCursor=null;
			}
		}

	}
	/**
	 * The id is parsed as the database row key. If the stored bytes do not decode, rounding throws
	 * on null, the stack trace is printed and null is returned.
	 */
	public Bitmap showDbThumb(String id) {
		Bitmap thumb=null;

		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
		}
		try{   	             
			if(thumbtype.equalsIgnoreCase("Image")){

				thumb =getBitmapFromByteArray ( dbh.fetchImageThumb(Integer.parseInt(id)) );
			}
			if(thumbtype.equalsIgnoreCase("Video")){
				thumb =getBitmapFromByteArray ( dbh.fetchVideoThumb(Integer.parseInt(id)) );
			}
			
			thumb=getRoundedCornerBitmap(thumb);			
		}catch(Exception e){

			e.printStackTrace();
		}			

		return thumb;   
	}

	/*@param byte[] byteImage
	 * @return Bitmap.
	 */

	public Bitmap getBitmapFromByteArray(byte[] byteImage){
		// Returns null when the bytes are null or do not decode; otherwise returns the bitmap of a
		// BitmapDrawable built from a stream over the same bytes.
		Bitmap  bitmapNew=null;
		try
		{
			bitmapNew = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
			ByteArrayInputStream img = new ByteArrayInputStream(byteImage);
			BitmapDrawable bmd = new BitmapDrawable(img);

			if(bitmapNew!=null)
				bitmapNew = bmd.getBitmap();
		}
		catch(Exception e){
			System.out.println("118 exception is "+e);
			bitmapNew=null;}
		return  bitmapNew;
	}

	/*	@param Bitmap bitmap
	 *  @return Bitmap  having corner curve.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// The output is transparent ARGB_8888 of the same size. An opaque rounded rectangle with a
		// 12 px radius is drawn into it. SRC_IN then keeps the source pixels only where that
		// rectangle is, so a 96x96 thumbnail gets transparent corners of radius 12.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas =new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}


	/**
	 * The bitmaps are only removed from the map; they are not recycled.
	 */
	public void clearCache() {

		if (cache.size() > 0) {
			cache.clear();
		}
	}

}
