/*
 * Shows a full-screen list of saved photos whose paths DataHandler keeps as one '#'-separated
 * string, with a date for each and a frame that enlarges a tapped photo. onCreate keeps only
 * stored paths whose files still exist and builds their dates at once. The Load task then decodes
 * thumbnails off the UI thread before it attaches the MyList adapter. arrPath, date_time and
 * thumbnails are parallel lists indexed by list position. Both delete buttons go through
 * showPrompt, which on OK deletes the entry at current_index from every list and from the stored
 * string.
 */
package mig.breakin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;

public class ViewImageGallery extends Activity {

	String[] data_array;
	public static String imagepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.DroidBreak/BreakIn";
	/**
	 * recoverIt matches this path as a substring of MediaStore DATA values, so images in any
	 * folder whose path contains it are picked up.
	 */
	public static String imagepath2 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DroidBreak/BreakIn";
	private ArrayList<String> arrPath;
	private ArrayList<Bitmap> thumbnails;
	private ArrayList<String> date_time;
	MyList listAdapter;
	LayoutInflater layoutInflater;
	private final static int LOADING_DATA = 1;
	RelativeLayout frame_bg, user_frame;
	Button remove_frame, frame_delete;
	ImageView unkown_user_photo;
	TextView frame_date;
	ListView listview;
	TextView no_alerts;
	private int count;
	String message = "Are you sure you want to delete.";
	/**
	 * Position that a confirmed delete acts on; a list tap or a row's delete button sets it before
	 * showPrompt runs.
	 */
	public int current_index = 0;
	DataHandler dataHandler;
	ProgressDialog mProgressDialog = null;
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.v2_brek_attempt_gallery2);
		
		addManager=new AddManager(ViewImageGallery.this);
		dataHandler=new DataHandler(getApplicationContext());

		// This asks the media scanner to scan external storage, so recently saved pictures can
		// show up in MediaStore.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory())));

		user_frame = (RelativeLayout) findViewById(R.id.user_frame);
		frame_bg = (RelativeLayout) findViewById(R.id.frame_bg);
		remove_frame = (Button) findViewById(R.id.remove_frame);
		unkown_user_photo = (ImageView) findViewById(R.id.unknown_user_photo);
		frame_date = (TextView) findViewById(R.id.frame_date);
		frame_delete = (Button) findViewById(R.id.frame_delete);

		remove_frame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				user_frame.setVisibility(View.GONE);
				listview.setEnabled(true);
				listview.setFocusable(true);
			}
		});
		
		// Any exception while reading or splitting the stored string leaves data_array null, which
		// gives an empty list below.
		try{
			data_array = dataHandler.get_image_path(getApplicationContext()).split("#");
			System.out.println("orignal data " + dataHandler.get_image_path(getApplicationContext()));
		}
		catch (Exception e) {
			data_array=null;
		}

		if (data_array==null) 
			arrPath = new ArrayList<String>(0);
		else
			arrPath = new ArrayList<String>(data_array.length);

		// Only paths whose file still exists are kept, so entries for removed files are dropped.
		// So are the empty pieces left between separators by deleteFile's replace.
		if(data_array!=null){
			for (String s : data_array) {
				File f = new File(s);
				if (f.exists())
					arrPath.add(s);
			}
		}
		
		// arrPath is already built at this point, so paths that recoverIt stores first appear the
		// next time the activity is created.
		if(dataHandler.get_recStatus(getApplicationContext())==false)
		{
			recoverIt();
		}

		no_alerts = (TextView) findViewById(R.id.no_alerts);

		listview = (ListView) findViewById(R.id.listView1);
		layoutInflater = getLayoutInflater();

		date_time = new ArrayList<String>();

		System.out.println("Path Length  " + arrPath.size());
		// Dates are built synchronously so they line up index-for-index with arrPath before any
		// row is drawn.
		for (int i = 0; i < arrPath.size(); i++) {
			date_time.add(getDateData(arrPath.get(i)));
		}

		thumbnails = new ArrayList<Bitmap>(arrPath.size());

		listAdapter = new MyList();
		// The adapter is attached only in onPostExecute, after every thumbnail is decoded, so
		// getView never reads a thumbnail index that is not filled yet.
		new Load().execute("");

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Taps are ignored while the frame is open; remove_frame hides it again.
				if (user_frame.getVisibility() == View.GONE) {

					user_frame.setVisibility(View.VISIBLE);
					System.out.println("setting index as " + arg2);
					current_index = arg2;
					Bitmap final_bitma = setOrentation(arrPath.get(arg2), 16);
					unkown_user_photo.setImageBitmap(final_bitma);
					frame_date.setText("" + date_time.get(arg2));
					// The list is disabled while the frame shows, so a second tap or a row delete
					// can't change current_index underneath it.
					listview.setEnabled(false);
					listview.setFocusable(false);

				}
			}
		});

		frame_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPrompt(message, v);
			}

		});

		if(date_time.size()==0){
			no_alerts.setVisibility(View.VISIBLE);
		}
		
		// Clears the stored break-in flag each time the gallery is created.
		new DataHandler(getApplicationContext()).set_is_Break_in(getApplicationContext(), false);
		System.out.println("paths "+new DataHandler(getApplicationContext()).get_image_path(getApplicationContext()));
	}

	public static String getDate2(long milliSeconds) {
		System.out.println("mil sec = " + milliSeconds + "currnt = "
				+ System.currentTimeMillis());
		// Date and time go on two lines in 12-hour form, so an afternoon time of 14:05 shows as
		// 02:05 PM under the date.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy\nhh:mm a");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		System.out.println("getting milisec value " + milliSeconds);
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	public Bitmap rotateImage(Bitmap src) {
		return src;

	}

	public void MediaScanning() {
		MediaScannerConnection.scanFile(ViewImageGallery.this,
				new String[] { imagepath }, null, null);

	}

	public void deleteFile(int position, View v) {
		System.out.println("to delete " + position);
		listview.setEnabled(true);
		listview.setFocusable(true);

		// The file is deleted first, then the same position is removed from each parallel list to
		// keep them aligned.
		File f = new File(arrPath.get(position));

		if (f.exists()) {
			f.delete();
		}

		date_time.remove(position);
		// The bounds check stops the removal from throwing when thumbnails holds fewer entries
		// than arrPath.
		if (position < thumbnails.size()) {
			thumbnails.remove(position);
		}

		String old_data = dataHandler.get_image_path(getApplicationContext());
		System.out.println("array pos " + position);
		System.out.println("array del " + arrPath.get(position));
		
		// The path is read before arrPath.remove below, which would otherwise shift a different
		// path into this position. Replacing it with an empty string leaves its '#' separators
		// behind; onCreate's exists() filter drops the resulting empty entries.
		dataHandler.set_image_update(getApplicationContext(), old_data.replace(
				arrPath.get(position), ""));

		arrPath.remove(position);
		System.out.println("array sz " + arrPath.size());

		// Once no paths remain, the stored string is reset rather than left as bare separators.
		if (arrPath.size() == 0) {
			dataHandler.set_image_reset(getApplicationContext(), null);
		}

		listAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		AddManager.activityState = "Resumed";
		// finish() does not return early, so addManager.init and super.onResume still run
		// afterwards.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate){
			finish();
		}
		addManager.init(30);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		AddManager.activityState = "Paused";
		super.onPause();
	}
	

	// method for create delete prompt
	public void showPrompt(String msg, final View view) {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
				.create();

		myQuittingDialogBox.setTitle("Note:");
		myQuittingDialogBox.setMessage(msg);

		// OK deletes whatever current_index holds and hides the frame, which serves both the
		// frame's delete button and each row's delete button.
		myQuittingDialogBox.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						deleteFile(current_index, view);
						user_frame.setVisibility(View.GONE);
						dia.dismiss();
					}
				});

		myQuittingDialogBox.setButton2("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				});
		myQuittingDialogBox.show();

	}

	public String getDateData(String path) {
		File f = new File(path);
		System.out.println("last modified date " + f.lastModified() + "cdate = "
				+ System.currentTimeMillis());
		return getDate2(f.lastModified());
	}

	class Load extends AsyncTask<String, Integer, Integer> {

		@SuppressWarnings("deprecation")
		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog calls onCreateDialog with LOADING_DATA, and the non-cancelable spinner
			// stays up until onPostExecute dismisses it.
			showDialog(LOADING_DATA);
		}

		protected Integer doInBackground(String... text) {

			// Runs on the worker thread and appends one bitmap per path in arrPath order, which
			// keeps thumbnails aligned with arrPath.
			setThumbNailData();
			return null;
		}

		protected void onPostExecute(Integer result) {
			dismissDialog(LOADING_DATA);
			listview.setAdapter(listAdapter);
			super.onPostExecute(result);
		}

	}

	public class MyList extends BaseAdapter {

		public int getCount() {
			return arrPath.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = layoutInflater.inflate(R.layout.layout_content, null);
			ImageView unknown_user = (ImageView) view
					.findViewById(R.id.thumbnail);
			TextView data = (TextView) view.findViewById(R.id.date);
			TextView view2 = (TextView) view.findViewById(R.id.time);
			Button delButton = (Button) view.findViewById(R.id.delete_bt);
			unknown_user.setImageBitmap((Bitmap) thumbnails.get(position));
			data.setText("" + date_time.get(position));
			// Each view's id is set to its row position. The delete handler reads it back with
			// getId to set current_index.
			data.setId(position);
			delButton.setId(position);
			delButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Row deletes are ignored while the enlarged frame is open.
					if (user_frame.getVisibility() == View.GONE) {
						current_index = v.getId();
						showPrompt(message, v);
					}

				}
			});

			if (date_time.size() == 0) {
				no_alerts.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	public static Bitmap setOrentation(String file, int size) {
		Bitmap scaledBitmap = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of each dimension, so a 2048x1536 photo becomes
			// 512x384.
			options.inSampleSize = 4;
			options.inDither = true;
			options.inPurgeable = true;
			try {
				scaledBitmap = BitmapFactory.decodeStream(new FileInputStream(
						new File(file)), null, options);
			} catch (OutOfMemoryError E) {
				// After running out of memory, the decode is retried with the caller's sample
				// size; 16 turns 2048x1536 into 128x96.
				options.inSampleSize = size;
				scaledBitmap = BitmapFactory.decodeStream(new FileInputStream(
						new File(file)), null, options);
			}
			ExifInterface exif = new ExifInterface(file);

			String orientString = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation = orientString != null ? Integer
					.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

			Matrix matrix = new Matrix();

			// Always rotates by 270 degrees, whatever the EXIF orientation says
			matrix.setRotate(270, (float) scaledBitmap.getWidth() / 2,
					(float) scaledBitmap.getHeight() / 2);
			// The 270-degree rotation swaps the sides, so a 512x384 decode comes out as 384x512.
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					options.outWidth, options.outHeight, matrix, true);

		} catch (Exception e) {
			System.out.println("out of memory or file not found");
			e.printStackTrace();
		}
		return scaledBitmap;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only LOADING_DATA builds a dialog; any other id returns null.
		case LOADING_DATA:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setTitle("Loading data");
			mProgressDialog.setMessage("Processing...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
			dialog = mProgressDialog;
			break;
		}
		return dialog;
	}

	public void setThumbNailData() {
		for (int i = 0; i < arrPath.size(); i++) {
			thumbnails.add(setOrentation(arrPath.get(i), 16));
		}
	}

	public void recoverIt() { 
		String[] projection = {
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_TAKEN,
		};
		
		// Matches rows whose file path contains imagepath2, newest DATE_TAKEN first.
		Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ? ",
				new String[] {"%" +ViewImageGallery.imagepath2+ "%"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		
		if (imagecursor != null) {					
			for(int i=0;i<imagecursor.getCount();i++) {
				
				imagecursor.moveToPosition(i);
				int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
				imagecursor.getInt(image_column_index);
				
				int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);					
				
				// Each row's path goes to set_image_path, and recStatus becomes true only inside
				// the loop. With a null cursor or no matching rows it stays false, so recovery is
				// tried again on the next onCreate.
				dataHandler.set_image_path(getApplicationContext(), imagecursor.getString(dataColumnIndex));
				dataHandler.set_recStatus(getApplicationContext(), true);
			}
		}
	}
}
