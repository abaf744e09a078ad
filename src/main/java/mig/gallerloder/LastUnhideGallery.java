/*
 * Shows the media files restored by the last unhide. On create it requests a media scan, then runs
 * LoadData, whose background step reads the saved path list for the chosen type and looks each
 * path up in the media store. Results collect in mDatas, which onPostExecute hands to a thumbnail
 * grid for images and videos or to a list for audio. A spinner dialog created through showDialog
 * stays up while loading and is dismissed through the shared myprogress field. Tapping an item
 * opens it with the system viewer by its media store id, and the refresh button restarts the
 * activity with the same type.
 */
package mig.gallerloder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mig.Utility.Utility;
import mig.app.gallery_pro.R;

/**
 * This provides view for Last unhide is done
 * 
 */
public class LastUnhideGallery extends Activity{

	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds the same non-cancellable spinner for
	 * both.
	 */
	public final static int DIALOG_BACKUP_PROGRESS=0;
	public final static int DIALOG_SCAN_PROGRESS=1;
	private GridView gridView;
	private ListView listView;
	/**
	 * Filled by init on the LoadData background thread and handed to an adapter only in
	 * onPostExecute, after the filling is done.
	 */
	private List<MediaData> mDatas=new ArrayList<MediaData>();
	private LastUnhideAdoptor mAdoptor;
	private UnhideAudioAdoptor mauAdoptor;
	private  ThumbNailLoder thumbNailLoder;
	private Button refresh;
	/**
	 * Holds IMAGE, VIDEO or AUDIO from the mediaType extra, compared ignoring case; it picks the
	 * path file, query URI, click action and view.
	 */
	private String MEDIA_DATA="IMAGE";
	private ArrayList<String> mFilesToScan;
	/**
	 * Set by onCreateDialog and dismissed by LoadData.onPostExecute.
	 */
	private ProgressDialog myprogress=null;
	/**
	 * onCreate of activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.unhidegallery);
		// Asks the media scanner to scan the whole external storage so the media store rows
		// match files restored by the last unhide.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		refresh=(Button) findViewById(R.id.button_referesh);
		gridView=(GridView) findViewById(R.id.gridView1);
		listView = (ListView) findViewById(R.id.listView1);
		mAdoptor=new LastUnhideAdoptor(this);
		mauAdoptor = new UnhideAudioAdoptor(this);
		thumbNailLoder=new ThumbNailLoder(this);
		// The mediaType extra must be present, since getExtras() and the string are used without
		// null checks; audio sets no thumb type.
		MEDIA_DATA=getIntent().getExtras().getString("mediaType");
		if(MEDIA_DATA.equalsIgnoreCase("IMAGE")){
			thumbNailLoder.setThumbType("Image");
		}else if(MEDIA_DATA.equalsIgnoreCase("VIDEO")){
			thumbNailLoder.setThumbType("Video");
		}
		// Blocks the UI thread for one second before the loader starts; if the sleep is
		// interrupted, the catch swallows it and no loading happens.
		try{
			Thread.sleep(1000);
			new LoadData().execute("");
		}catch (Exception e) {
			
		}
		refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Restarting the activity repeats the storage scan and the reload with the same
				// media type.
				Intent lastUnhide=new Intent(LastUnhideGallery.this, LastUnhideGallery.class);
				lastUnhide.putExtra("mediaType", MEDIA_DATA);
				startActivity(lastUnhide);
				
			}
		});
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// Grid taps only handle images and videos; audio items live in the list view.
					if(MEDIA_DATA.equalsIgnoreCase("IMAGE")){
						showImage(position);
					}else if(MEDIA_DATA.equalsIgnoreCase("VIDEO")){
						playVideo(position);
					}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				playAudio(position);
					
			}
		});
	}
	private void init(){
		// Each type has its own path file under LAST_UNHIDE_PATH; for any other type pathValue
		// stays null and mDatas stays empty.
		String pathValue[] = null;
		if(MEDIA_DATA.equalsIgnoreCase("IMAGE")){
			 pathValue = Utility.parseSemiColonFile(AppConstent.LAST_UNHIDE_PATH+"/"+"unhidepathImage.txt");
		}else if(MEDIA_DATA.equalsIgnoreCase("VIDEO")){
			 pathValue = Utility.parseSemiColonFile(AppConstent.LAST_UNHIDE_PATH+"/"+"unhidepathVideo.txt");
		}else if(MEDIA_DATA.equalsIgnoreCase("AUDIO")){
			pathValue = Utility.parseSemiColonFile(AppConstent.LAST_UNHIDE_PATH+"/"+"unhidepathAudio.txt");
		}
		if(pathValue!=null){
			for(int i=0;i<pathValue.length;i++){
				MediaData data=getData(pathValue[i]);
				// Paths for which getData returns null are skipped, so the list can be shorter
				// than the path file.
				if(data!=null){
					mDatas.add(data);
				}
			}
		}
		
	}
	/**
	 * This provides the mediaData from given path of media file
	 * @param path
	 * @return
	 */
	private MediaData getData(String path){
		Cursor cur=null;
		
		MediaData mediaData=null;
		try{
		// Selects rows whose DATA column equals the path, with quotes doubled so a name like
		// it's.jpg stays inside the SQL literal.
		if(MEDIA_DATA.equalsIgnoreCase("IMAGE")){
			cur=getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionImage,
					MediaStore.MediaColumns.DATA + " = " + "'" + handleSingleQuote(path) + "'",null, null);
		}else if(MEDIA_DATA.equalsIgnoreCase("VIDEO")){
			cur=getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionVideo,
					MediaStore.MediaColumns.DATA + " = " + "'" + handleSingleQuote(path) + "'", null,null);
		}else if(MEDIA_DATA.equalsIgnoreCase("AUDIO")){
			cur = getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI,GalleryDataManager.projectionAudio, 
							MediaStore.MediaColumns.DATA + " = " + "'" + handleSingleQuote(path) + "'", null, null);
		}
		// For an unknown type cur is null, and the exception is swallowed before mediaData is
		// created, giving null. If no row matches, getString throws after creation, so a MediaData
		// with no fields set is still returned and kept by init.
		cur.moveToFirst();
		mediaData=new MediaData();
		// Columns 0 to 2 are read as id, name and path, so each projection in GalleryDataManager
		// must start with the columns meant for those, in that order.
		mediaData.setId(cur.getString(0));
		mediaData.setName(cur.getString(1));
		mediaData.setPath(cur.getString(2));
		}catch (Exception e) {
			
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return mediaData;
	}
	/**
	 * Escapes each single quote in the string by doubling it
	 * @param s
	 * @return
	 */
	public String handleSingleQuote(String s)
	{
		// Example: it's.jpg becomes it''s.jpg; a null input returns null.
		if(s!=null){
			char ch[]=s.toCharArray();
			StringBuffer strbfr = new StringBuffer();
			for(int i=0; i< s.length(); i++)
			{
				if(ch[i]!='\'') 
					strbfr.append(ch[i]);
				else
					strbfr.append("''");	
			}
			return strbfr.toString();
		}
		return null;
	}
	/**
	 * On destroy clear and rest to initial position for threads
	 */
	@Override
	protected void onDestroy() {
		// Stops the thumbnail loader's thread before the activity goes away.
		thumbNailLoder.stopThread();
		super.onDestroy();
	}
	/**
	 * on resume of activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Its show progress dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id)
		{
		case DIALOG_BACKUP_PROGRESS:
			myprogress = new ProgressDialog(this);
			myprogress.setCancelable(false);
			myprogress.setCanceledOnTouchOutside(false);
			myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog is shown here as well as by showDialog, and its reference is kept in
			// myprogress for dismissal.
			myprogress.show();
			return myprogress;
		case DIALOG_SCAN_PROGRESS:
			myprogress = new ProgressDialog(this);
			myprogress.setCancelable(false);
			myprogress.setCanceledOnTouchOutside(false);
			myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myprogress.show();
			return myprogress;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * This scan the media file and updates row
	 * @param toScan
	 */
	private void scanMedia(String toScan){
	File file = new File(toScan);
 	Uri uri = Uri.fromFile(file);
	Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
	sendBroadcast(scanFileIntent);
	}
	/**
	 * This adds into Array list for media scanning
	 */
	private void addToScanList(String mediaFile){
		if(mFilesToScan == null){
			mFilesToScan = new ArrayList<String>();
		}
		mFilesToScan.add(mediaFile);
	}
	/**
	 * This calls for media scanner
	 */
	private void scanMediaFiles(){
		// Broadcasts one scan request per queued path and clears the queue so the same files are
		// not sent again; an empty or never-created queue only logs an error.
		if(mFilesToScan != null && !mFilesToScan.isEmpty()){
			for(String file:mFilesToScan){
				scanMedia(file);
			}
			mFilesToScan.clear();
		}else{
			Log.e("log","Media scan requested when nothing to scan");
		}
	}
	/**
	 * This shows image associated with the action
	 * @param position
	 */
	private void showImage(int position){
		if(mDatas.get(position).getId()!=null){
			// Appends the stored id to the images content URI, so id 42 gives .../images/media/42,
			// and lets the system pick a viewer; a null id shows a toast instead.
			Intent viewer=new Intent(Intent.ACTION_VIEW,Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mDatas.get(position).getId()));
			startActivity(viewer);
		}else{
			Toast.makeText(this, "File not found,Please referesh data.", Toast.LENGTH_SHORT).show();
		}
	}
	private void playAudio(int position){
		if(mDatas.get(position).getId()!=null){
			Intent audio = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDatas.get(position).getId()));
			startActivity(audio);
		}else{
			Toast.makeText(this, "File not found,Please referesh data.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * This plays the video associated with the action
	 * @param position
	 */
	private void playVideo(int position){
		if(mDatas.get(position).getId()!=null){
			Intent viewer=new Intent(Intent.ACTION_VIEW,Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mDatas.get(position).getId()));
			startActivity(viewer);
		}else{
			Toast.makeText(this, "File not found,Please referesh data.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This new thread for loading of data files
	 */
	class LoadData extends AsyncTask<String, Void, Void>{


		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the spinner is up before init starts in the background.
			showDialog(DIALOG_BACKUP_PROGRESS);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			init();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// myprogress was set by onCreateDialog when showDialog ran in onPreExecute.
			myprogress.dismiss();
			// Anything other than audio uses the grid with thumbnails, so an unknown type gets an
			// empty grid.
			if(!MEDIA_DATA.equalsIgnoreCase("AUDIO")){
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				thumbNailLoder.setViewType("File View");
				mAdoptor.setListItem(mDatas);
				mAdoptor.setThumbnailLoder(thumbNailLoder);
				gridView.setAdapter(mAdoptor);
			}else{
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				mauAdoptor.setList(mDatas);
				listView.setAdapter(mauAdoptor);
			}
			super.onPostExecute(result);
		}
		
	}
}
