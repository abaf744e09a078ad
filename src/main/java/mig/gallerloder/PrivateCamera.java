/*
 * Uses the system camera to capture straight into hidden storage. onCreate launches image capture,
 * and each OK result is processed on a worker thread while the camera is reopened. The worker
 * reads the new item's media store row and builds a micro thumbnail. It then moves the file to the
 * hidden folder through Utility.renameFile1 with .mig, and records the details in DBHandler2 only
 * if that move succeeds. Finally it signals the handler, which toasts on the UI thread; a
 * cancelled capture triggers a storage-wide media scan and closes the activity.
 */
package mig.gallerloder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.widget.Toast;

import mig.Utility.Utility;
import mig.app.gallery_pro.R;
import mig.datahandler.DBHandler2;

/**
 * This is for private camera activity manager
 * 
 */
public class PrivateCamera extends Activity{

	/**
	 * Request codes that onActivityResult uses to tell photo results from video results.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int VIDEO_REQUEST_CODE = 2;
	DBHandler2 dbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbh = new DBHandler2(this);
		startPrivateCamera();
	}
	
	/**
	 * This allows to start private camera
	 */
	private void startPrivateCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// CLEAR_TOP is set on the capture intent; the video variant clears all flags instead.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}
	
	private void startPrivateCameraVideo(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.setFlags(0);
		startActivityForResult(intent, VIDEO_REQUEST_CODE);
	}
	
	/**
	 * This allows to hide file from normal camera
	 * @param data
	 */
	private void handleImageHide(final Intent data){
		new Thread(){
			public void run() {
				// Runs off the UI thread; if the query fails or returns null, the defaults stay
				// (id 0 and empty strings) and the later steps proceed with them.
				Uri uri=data.getData();
				int id=0;
				String dataName="";
				String datetaken="";
				String dataPath="";
				String mime="";
				Cursor cursor = null;
				try{
					cursor = getContentResolver().query(uri, new String[]{Images.ImageColumns._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.DATA,Images.ImageColumns.DATE_TAKEN,MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
					if(cursor!=null){
						cursor.moveToFirst();
						id=cursor.getInt(0);
						dataName=cursor.getString(1);
						dataPath=cursor.getString(2);
						datetaken=cursor.getString(3);
						mime = cursor.getString(4);
					}
				}catch(Exception e){
	
				}finally{
					if(cursor!=null){
						cursor.close();
					}
				}
				// The thumbnail is fetched by media store id before the file is moved; with no
				// thumbnail, for example for id 0, the launcher icon is stored.
				byte thumb[]=saveThumbnail(id);
				boolean result=Utility.renameFile1(dataPath, dataName, ".mig", AppConstent.NORMAL_IMAGE_FILE_PATH);
				if(result){
					// Stored as key=value pairs, each ending in a semicolon, e.g.
					// _display_name=IMG_1.jpg;_data=/sdcard/DCIM/IMG_1.jpg; and so on, ending with
					// the PRIVATE_CAMERA marker pair.
					String storedata = MediaStore.MediaColumns.DISPLAY_NAME + "=" + dataName + ";" + MediaStore.MediaColumns.DATA + "="
							+ dataPath + ";" + Images.ImageColumns.DATE_TAKEN + "=" + datetaken + ";" + MediaStore.MediaColumns.MIME_TYPE + "=" + mime + ";" + AppConstent.PRIVATE_CAMERA + "=" + AppConstent.PRIVATE_VALUE+";";
					dbh.createImageRow(storedata, "normal", thumb);
				}
				// The toast message is sent whether or not the move and the row insert happened.
				handler.sendEmptyMessage(1);
			};
		}.start();
	}
	
	/**
	 * Created with the activity on the UI thread, so worker threads can post here to show the
	 * toast; any message shows it.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
				Toast.makeText(PrivateCamera.this, "File saved in hidden files.", Toast.LENGTH_SHORT).show();
		};
	};
	
	private void handleVideoHide(final Intent data){
		new Thread(){
			public void run() {
				Uri uri=data.getData();
				int id=0;
				String dataName="";
				String datetaken="";
				String dataPath="";
				String mime="";
				Cursor cursor = null;
				try{					
					// Reads the same five columns as the image path, using the image column names
					// for id and date taken.
					cursor = getContentResolver().query(uri, new String[]{Images.ImageColumns._ID,MediaStore.MediaColumns.DISPLAY_NAME,MediaStore.MediaColumns.DATA,Images.ImageColumns.DATE_TAKEN,MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
					if(cursor!=null){
						cursor.moveToFirst();
						id=cursor.getInt(0);
						dataName=cursor.getString(1);
						dataPath=cursor.getString(2);
						datetaken=cursor.getString(3);
						mime=cursor.getString(4);
					}
				}catch(Exception e){
	
				}finally{
					if(cursor!=null){
						cursor.close();
					}
				}
				byte thumb[]=saveThumbnailVideo(id);
				// Videos are moved to the hidden video folder.
				boolean result=Utility.renameFile1(dataPath, dataName, ".mig", AppConstent.NORMAL_VIDEO_FILE_PATH);
				if(result){
					String storedata = MediaStore.MediaColumns.DISPLAY_NAME + "=" + dataName + ";" + MediaStore.MediaColumns.DATA
							+ "=" + dataPath + ";" + Images.ImageColumns.DATE_TAKEN + "=" + datetaken+";" + MediaStore.MediaColumns.MIME_TYPE + "=" + mime + ";" + AppConstent.PRIVATE_CAMERA + "=" + AppConstent.PRIVATE_VALUE+";";
					// Video rows go to the video table through createVideoRow, in the same
					// key=value format.
					dbh.createVideoRow(storedata,"normal",thumb);
				}
				handler.sendEmptyMessage(1);
			};
		}.start();
	}
	
	private byte[] saveThumbnail(int id){
		Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, null);  
		if (bmp == null){
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
		}
		return Utility.bitmaptoByteArray(bmp);
}
	
	private byte[] saveThumbnailVideo(int id){
		// Looks up the video's micro thumbnail by id and falls back to the launcher icon when none
		// exists.
		Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, null);  
		if (bmp == null){
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
		}
		return Utility.bitmaptoByteArray(bmp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other result codes do nothing beyond the super call.
		switch (resultCode){
			case RESULT_OK:
				System.out.println("hear123");
				if(requestCode==IMAGE_REQUEST_CODE){
					handleImageHide(data);
					// The camera is reopened at once, so photos can be taken one after another
					// while earlier ones are hidden in the background.
					startPrivateCamera();
				}else if(requestCode==VIDEO_REQUEST_CODE){
					// A video result locks the screen to portrait and does not reopen the
					// recorder.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					handleVideoHide(data);
				}
				break;
			case RESULT_CANCELED:
				// Leaving the camera asks for a scan of the whole external storage, then the
				// activity closes.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				finish();	
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
