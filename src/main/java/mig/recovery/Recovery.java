/*
 * Lists and restores .mig files found anywhere under external storage. LoadData scans the storage
 * tree on a worker thread and keeps only files whose leading bytes match a known image or video
 * header for the current MEDIA_TYPE. Each kept file is paired with a DBHandler2 row id looked up
 * by base name, and setData shows the results in a list backed by a checkbox array. RecoveryData
 * walks the checked entries and hands each to Utility.renameFile1 with AppConstent.RECOVERY_PATH.
 * migdata, dataid and chkStatus are parallel by index and are rebuilt on every load: at start,
 * when a photo/video tab is released, and after the success dialog is confirmed.
 */
package mig.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mig.Utility.CustomView;
import mig.Utility.Utility;
import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.datahandler.DBHandler2;
import mig.gallerloder.AppConstent;
import mig.gallerloder.ThumbNailLoder;
import mig.myprogress.Row;

public class Recovery extends Activity {
	
	/**
	 * Ids passed to showDialog and dismissDialog and matched in onCreateDialog to build the
	 * loading and recovery spinners.
	 */
	private static final int LOAD_DATA = 1;
	private static final int RECOVER_DATA = 2;
	private ListView listView;
	private LinearLayout nodata;
	private Button photo, video;
	/**
	 * Either "IMAGE" or "VIDEO", compared case-insensitively; it selects which scanner, database
	 * table and viewer path each step uses, and it is changed only on touch-down of the tab
	 * buttons.
	 */
	private String MEDIA_TYPE = "IMAGE";
	private recoverAdopter recadopter;
	private ProgressDialog progressDialog;
	private TextView total;
	/**
	 * Base name of each hidden database entry mapped to its row id, rebuilt by getAllData for the
	 * current MEDIA_TYPE.
	 */
	HashMap<String, Long> hiddendatainDb;
	DBHandler2 db;
	/**
	 * Scanned .mig files; index i here matches dataid[i] and chkStatus[i].
	 */
	List<RecoverData> migdata;
	/**
	 * Row id for each migdata entry, or 0 when no database entry has the same base name.
	 */
	long[] dataid;
	/**
	 * Checked state per list row; the same array is given to the adapter, and it stays null until
	 * the first load completes, which getselectedItem treats as no selection.
	 */
	private boolean[] chkStatus;
	DataHandler dataHandler;
	CheckBox ck;
	private ThumbNailLoder thumbNailLoder;
	private Button recover;

	/**
	 * Scan starting point, evaluated once when the class is loaded.
	 */
	public static final String root = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Leading bytes compared in order by isPng, isJPEG and isbmp; each value is an unsigned byte
	 * as returned by InputStream.read.
	 */
	private final static int[] PNG_MAGIC = { 137, 80, 78, 71, 13, 10, 26, 10 };
	private final static int[] JPEG_MAGIC = { 255, 216, 255 };
	private final static int[] BMP_MAGIC = { 0x42, 0x4d };

	/**
	 * DEFAULT_VIDEO_MAGIC is a prefix of both MP4_MAGIC and GP3_MAGIC, so checkFolderDataVideo
	 * must test it last.
	 */
	private final static int[] MP4_MAGIC = { 0, 0, 0, 24 };
	private final static int[] GP3_MAGIC = { 0, 0, 0, 28 };
	private final static int[] FLV_MAGIC = { 0x46, 0x4c, 0x56, 1 };
	private final static int[] DEFAULT_VIDEO_MAGIC = { 0, 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.recovery);
		dataHandler = new DataHandler(this);
		MainMenu.ask_password = false;
		db = new DBHandler2(Recovery.this);
		init();
		// Starts the first image scan; the note prompt below is opened right after the loading
		// spinner.
		new LoadData().execute("");
		// The note keeps appearing until the user ticks its checkbox, which stores the flag read
		// here.
		if (!(dataHandler.get_prompt_shown2(Recovery.this))) {
			showNotePrompt();
		}
		new Lockservice().setAppIsRunning(true);
	}

	/**
	 * Compares the text after the last dot with "mig", ignoring case, so "a.MIG" matches and
	 * "a.mig.bak" does not; a name with no dot gives lastIndexOf -1, so the whole name is
	 * compared.
	 */
	private boolean haveMigFile(String fName) {
		boolean there = false;
		String ext = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length());
		if (ext.toLowerCase().equals("mig"))
			there = true;
		return there;
	}

	/**
	 * Returns a fresh list on each call, filled depth-first by the scanner matching MEDIA_TYPE;
	 * any value other than "IMAGE" takes the video branch.
	 */
	private List<RecoverData> getMigData(String root) {
		List<RecoverData> mediaFolder = new ArrayList<RecoverData>();

		if (MEDIA_TYPE.equalsIgnoreCase("IMAGE")) {

			checkFolderDataImage(root, mediaFolder);

		} else {
			checkFolderDataVideo(root, mediaFolder);
		}

		return mediaFolder;
	}

	/**
	 * Recurses into every subdirectory; listFiles returns null for unreadable paths, which ends
	 * that branch quietly.
	 */
	private void checkFolderDataImage(String path, List<RecoverData> medialist) {
		File dir = new File(path);
		File[] filelist = dir.listFiles();

		if (filelist != null && filelist.length > 0) {

			for (int i = 0; i < filelist.length; i++) {
				File currentFile = filelist[i];
				if (currentFile.isDirectory()) {
					checkFolderDataImage(currentFile.getPath(), medialist);
				} else {
					// add .mig files whose header matches a known image format
					if (haveMigFile(currentFile.getPath())) {
						// JPEG is tested first, then PNG, then BMP, and each test reopens the
						// file; an open or read error skips only this file because of the catch
						// below.
						try {
							if (isJPEG(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".jpg");
								medialist.add(recoverData);
							} else if (isPng(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".png");
								medialist.add(recoverData);
							} else if (isbmp(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".bmp");
								medialist.add(recoverData);
							}
						} catch (Exception e) {
						}
					}

				}
			}
		}
	}

	private void checkFolderDataVideo(String path, List<RecoverData> medialist) {

		File dir = new File(path);
		File[] filelist = dir.listFiles();
		if (filelist != null && filelist.length > 0) {

			for (int i = 0; i < filelist.length; i++) {
				File currentFile = filelist[i];
				if (currentFile.isDirectory()) {
					checkFolderDataVideo(currentFile.getPath(), medialist);
				} else {

					// add .mig files whose header matches a known video format
					if (haveMigFile(currentFile.getPath())) {
						try {
							// Order matters. A file starting 0,0,0,24 matches isMp4 and is tagged
							// .Mp4, and one starting 0,0,0,28 is tagged .3gp. One starting 0,0,0
							// followed by any other byte falls through to isdefaultVideo and is
							// also tagged .Mp4.
							if (isMp4(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".Mp4");
								medialist.add(recoverData);
							}

							else if (is3gp(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".3gp");
								medialist.add(recoverData);
							}

							else if (isflv(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".flv");
								medialist.add(recoverData);
							}

							else if (isdefaultVideo(currentFile)) {

								RecoverData recoverData = new RecoverData();
								recoverData.setDataName(currentFile.getName());
								recoverData.setDataPath(currentFile.getPath());
								recoverData.setMimeType(".Mp4");
								medialist.add(recoverData);
							}
						}

						catch (Exception e) {
						}
					}
				}
			}
		}

	}

	/**
	 * Looks up a MIME type by the extension MimeTypeMap extracts from the url; returns null when
	 * there is no extension or no mapping.
	 */
	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		return type;
	}

	/**
	 * Reads one byte per magic entry and stops at the first mismatch. read returns -1 at end of
	 * file, which never equals a magic byte, so files shorter than the signature return false. The
	 * finally block closes the stream on every path, including the early false.
	 */
	private static boolean isPng(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < PNG_MAGIC.length; i++) {
				if (ins.read() != PNG_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	private static boolean isbmp(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < BMP_MAGIC.length; i++) {
				if (ins.read() != BMP_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	private static boolean isJPEG(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < JPEG_MAGIC.length; i++) {
				if (ins.read() != JPEG_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	private static boolean isMp4(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < MP4_MAGIC.length; i++) {
				if (ins.read() != MP4_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	private static boolean is3gp(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < GP3_MAGIC.length; i++) {
				if (ins.read() != GP3_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	private static boolean isflv(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < FLV_MAGIC.length; i++) {
				if (ins.read() != FLV_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	/**
	 * Matches any file whose first three bytes are zero, including every file isMp4 or is3gp
	 * accepts.
	 */
	private static boolean isdefaultVideo(File filename) throws Exception {
		FileInputStream ins = new FileInputStream(filename);
		try {
			for (int i = 0; i < DEFAULT_VIDEO_MAGIC.length; i++) {
				if (ins.read() != DEFAULT_VIDEO_MAGIC[i]) {
					return false;
				}
			}
			return true;
		} finally {
			ins.close();
		}
	}

	/**
	 * Keys each "normal" image row by the "_display_name" value read from its Data through
	 * Utility.getData. That value is stripped with Utility.stripExtension the same way getAllData
	 * strips scanned names, so the two sets of keys line up. Rows sharing a base name overwrite
	 * each other, keeping the later row's id, and an empty result gives an empty map.
	 */
	public HashMap<String, Long> getHiddenDataImage() {

		List<Row> hiddenData = db.fetchAllImageRows("normal");
		HashMap<String, Long> hiddenmap = new HashMap<String, Long>();
		if (hiddenData.size() > 0) {

			for (int i = 0; i < hiddenData.size(); i++) {
				Row r = hiddenData.get(i);
				long id = r._Id;
				String firstname = Utility.stripExtension(
						Utility.getData(r.Data, "_display_name"), ".");
				hiddenmap.put(firstname, id);
			}
			return hiddenmap;
		} else {

			return hiddenmap;
		}
	}

	/**
	 * Video counterpart of getHiddenDataImage, reading video rows.
	 */
	public HashMap<String, Long> getHiddenDataVideo() {
		List<Row> hiddenData = db.fetchAllVideoRows("normal");
		HashMap<String, Long> hiddenmap = new HashMap<String, Long>();
		if (hiddenData.size() > 0) {
			for (int i = 0; i < hiddenData.size(); i++) {
				Row r = hiddenData.get(i);
				long id = r._Id;
				String firstname = Utility.stripExtension(
						Utility.getData(r.Data, "_display_name"), ".");
				hiddenmap.put(firstname, id);
			}
			return hiddenmap;
		} else {
			return hiddenmap;
		}
	}

	private void init() {
		photo = (Button) findViewById(R.id.button_photo);
		video = (Button) findViewById(R.id.button_video);
		// Both tabs share ontouch, which switches MEDIA_TYPE and reloads the list.
		photo.setOnTouchListener(ontouch);
		video.setOnTouchListener(ontouch);
		total = (TextView) findViewById(R.id.total);
		// Configured once here; getAllData switches its thumb type whenever the media type is
		// reloaded.
		thumbNailLoder = new ThumbNailLoder(Recovery.this);
		thumbNailLoder.setDataBase(db);
		thumbNailLoder.setViewType("File View");
		thumbNailLoder.setSection("hide");
		recadopter = new recoverAdopter(this);
		recadopter.setTextTotal(total);
		nodata = (LinearLayout) findViewById(R.id.no_data_layout);
		listView = (ListView) findViewById(R.id.listView1);
		recover = (Button) findViewById(R.id.button_recover);
		recover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recovery runs only when at least one checkbox is set; before the first load
				// finishes, chkStatus is null and this count is 0.
				if (getselectedItem() > 0)
					new RecoveryData().execute("");
				else
					Toast.makeText(Recovery.this,
							"Please select some data.",
							Toast.LENGTH_SHORT).show();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each media type copies the tapped item under its own directory and opens it with
				// a matching wildcard MIME type.
				if(MEDIA_TYPE.equalsIgnoreCase("IMAGE"))
				{
					playNormalMode(position, AppConstent.NORMAL_IMAGE_FILE_PATH, "image/*");	
				}
			    else if(MEDIA_TYPE.equalsIgnoreCase("VIDEO"))
			    {
			    	playNormalMode(position, AppConstent.NORMAL_VIDEO_FILE_PATH, "video/*");	
			    }
			}

			

		});

	}

	public int getselectedItem() {
		int value = 0;
		if (chkStatus != null) {
			for (int i = 0; i < chkStatus.length; i++) {
				if (chkStatus[i])
					value++;
			}
			return value;
		} else
			return value;
	}

	/**
	 * Runs on the LoadData worker thread and fills hiddendatainDb, migdata and dataid, which
	 * setData reads on the UI thread after it returns.
	 */
	private void getAllData() {
		
		// map hidden database entries by base name, then scan storage for .mig files
				if (MEDIA_TYPE.equalsIgnoreCase("IMAGE")) {
					thumbNailLoder.setThumbType("Image");
					hiddendatainDb = getHiddenDataImage();
				} else {
					thumbNailLoder.setThumbType("Video");
					hiddendatainDb = getHiddenDataVideo();
				}

				migdata = getMigData(root);
				dataid = new long[migdata.size()];
				for (int i = 0; i < migdata.size(); i++) {
					RecoverData recoverData = migdata.get(i);
					String firstname = Utility.stripExtension(
							recoverData.getDataName(), ".");
					// String concatenation turns a missing key into the text "null", which leaves
					// id at 0. For example, a scanned name with no database match gets dataid 0,
					// while a match on row 42 gives "42" and then 42.
					String sid = "" + hiddendatainDb.get(firstname);
					long id = 0;
					if (!(sid.equalsIgnoreCase("null"))) {
						id = Long.parseLong(sid);
					}
					dataid[i] = id;
				}
	}

	private void setData() {
		if (migdata.size() > 0) {
				nodata.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				recadopter.setThumbLoder(thumbNailLoder);
				recadopter.setId(dataid);
				recadopter.setListItem(migdata);
				// A fresh, all-false selection array on each load, so earlier ticks never carry
				// over to a new list whose indexes may differ.
				chkStatus = new boolean[migdata.size()];
				recadopter.setcheckStatus(chkStatus);
				listView.setAdapter(recadopter);

			} else {
				nodata.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				// Allocated even when empty so that getselectedItem counts 0 rather than reading
				// an older array.
				chkStatus = new boolean[migdata.size()];
			}

			// Starts the counter at none selected out of the list size, for example "Items:0/7";
			// the adapter also holds this TextView through setTextTotal.
			total.setText("Items:0/" + migdata.size());
		
	}

	/**
	 * With a known row id, the .mig source and its database row are removed only when
	 * Utility.renameFile1 reports true, so a failed rename leaves both in place. With row id 0 the
	 * rename result is ignored and nothing is deleted here.
	 */
	private void recoverData(long rowid, int index) {
		RecoverData recoverData = migdata.get(index);
		String extension = recoverData.getMimeType();
		String name = recoverData.getDataName();
		String path = recoverData.getDataPath();

		if (rowid != 0) {
			boolean isrename = Utility.renameFile1(path, name, extension,
					AppConstent.RECOVERY_PATH);
			if (isrename) {
				File deletefile = new File(path);
				deletefile.delete();

				if (MEDIA_TYPE.equalsIgnoreCase("IMAGE")) {
					db.deleteImageRow(rowid);
				} else {
					db.deleteVideoRow(rowid);
				}
			}

		}

		else {
			Utility.renameFile1(path, name, extension,
					AppConstent.RECOVERY_PATH);

		}

	}

	/**
	 * Builds a new non-cancelable spinner each time, so the user cannot dismiss it while a
	 * background task runs; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case LOAD_DATA:
			progressDialog = new ProgressDialog(Recovery.this);
			progressDialog.setTitle("Loading data");
			progressDialog.setMessage("Processing...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;

		case RECOVER_DATA:
			progressDialog = new ProgressDialog(Recovery.this);
			progressDialog.setTitle("Recovery data");
			progressDialog.setMessage("Processing...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;

		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Asks the media scanner to rescan storage, stops the thumbnail worker, then deletes the
		// viewer copies made by playNormalMode before calling super.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		thumbNailLoder.stopThread();
		deleteTempData();
		super.onDestroy();
	}

	/**
	 * Shows the loading spinner, scans on a worker thread, then dismisses the spinner and rebinds
	 * the list on the UI thread.
	 */
	class LoadData extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			getAllData();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(LOAD_DATA);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissDialog(LOAD_DATA);
			setData();

		}

	}

	/**
	 * One scanned file: its .mig name, its full path, and the extension chosen from its header,
	 * such as ".jpg" or ".Mp4", which recoverData passes to Utility.renameFile1.
	 */
	class RecoverData {

		private String dataName;
		private String dataPath;
		private String mimetype;

		public void setDataName(String dataName) {
			this.dataName = dataName;
		}

		public String getDataName() {
			return dataName;
		}

		public void setDataPath(String dataPath) {
			this.dataPath = dataPath;
		}

		public String getDataPath() {
			return dataPath;
		}

		public void setMimeType(String mimetype) {
			this.mimetype = mimetype;
		}

		public String getMimeType() {
			return mimetype;
		}

	}

	/**
	 * Walks chkStatus on a worker thread and recovers each checked index together with its
	 * matching dataid entry.
	 */
	class RecoveryData extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			for (int i = 0; i < chkStatus.length; i++) {
				if (chkStatus[i]) {
					long rowid = dataid[i];
					recoverData(rowid, i);

				}
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(RECOVER_DATA);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissDialog(RECOVER_DATA);
			// The scan-file broadcast asks the media scanner to rescan external storage, so recovered
			// files show up in the gallery.
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			// chkStatus is not reset after recovery, so this count equals the number of items that
			// were selected, whether or not each rename succeeded.
			int MAX = getselectedItem();
			recoveryPrompt(MAX);
		}

	}

	/**
	 * Touch-down picks the media type from the button pressed and restyles both tabs; touch-up
	 * clears the thumbnail cache and starts a new LoadData for that type. Returning false leaves
	 * the event to the button's own handling.
	 */
	View.OnTouchListener ontouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				if (v == photo) {
					MEDIA_TYPE = "IMAGE";
					photo.setBackgroundResource(R.drawable.normal_insene_heder);
					video.setBackgroundResource(R.drawable.normal_insane_header_un);
					photo.setTextColor(getResources().getColor(
							R.color.solid_green));
					video.setTextColor(getResources().getColor(
							R.color.deep_white));
				} else if (v == video) {
					MEDIA_TYPE = "VIDEO";
					photo.setBackgroundResource(R.drawable.normal_insane_header_un);
					video.setBackgroundResource(R.drawable.normal_insene_heder);
					video.setTextColor(getResources().getColor(
							R.color.solid_green));
					photo.setTextColor(getResources().getColor(
							R.color.deep_white));
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				thumbNailLoder.clearCache();
				new LoadData().execute("");
				break;
			}
			}
			return false;
		}
	};

	private void getAlarm() {

		Uri uri = Uri.parse("content://settings/system/alarm_alert");
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, null, null, null, null);
			Log.i("tag_alarm",
					"<<<no of records are " + c.getCount());
			Log.i("tag_alarm",
					"<<<no of columns are " + c.getColumnCount());
			if (c != null) {
				String temp[] = c.getColumnNames();
				for (String temp2 : temp) {
					System.out.println("<< sam data" + temp2);
				}
				if (c.moveToFirst()) {
					do {
						for (int i = 0; i < c.getColumnCount(); i++) {
							Log.i("tag_alarm", c.getColumnName(i)
									+ " which has value " + c.getString(i));
						}
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			System.out.println("<<<Exception=" + e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Builds the copy's name from the stripped .mig name plus the detected extension; for example,
	 * a stripped name "holiday" with ".jpg" becomes path + "tempholiday.jpg". The copy is made
	 * once per name and remembered in tempFiles, so later taps reuse it. An ACTION_VIEW intent
	 * then opens the copy with the given wildcard type.
	 */
	private void playNormalMode(int index,String path, String mime) {
		this.playIntent = null;
		
		String firstName = Utility.stripExtension(migdata.get(index)
				.getDataName(), ".");
		String dataName = firstName+migdata.get(index).getMimeType();
		
		boolean alreadyDecrypted = false;
		for (int i = 0; i < tempFiles.size(); i++) {
			if (tempFiles.get(i).equals(path + "temp" + dataName))
				alreadyDecrypted = true;
		}

		if (!alreadyDecrypted) {
			String finalpath = path + "temp" + dataName;
			String original = migdata.get(index).getDataPath();
			Utility.copyFileToHiddenpath(original, finalpath);
			tempFiles.add(path + "temp" + dataName);
		}

		playIntent = new Intent();
		playIntent.setDataAndType(Uri.fromFile(new File(path + "temp"
				+ dataName)), mime);
		playIntent.setAction(Intent.ACTION_VIEW);

		startActivity(playIntent);
	};

	/**
	 * Paths of viewer copies made by playNormalMode; deleteTempData deletes them and clears this
	 * list.
	 */
	ArrayList<String> tempFiles = new ArrayList<String>();
	Intent playIntent = null;

	/**
	 * Deletes every recorded copy, printing each delete result, then empties the list so a later
	 * call does nothing.
	 */
	public void deleteTempData() {
		if (tempFiles.size() > 0) {
			for (int i = 0; i < tempFiles.size(); i++) {
				File f = new File(tempFiles.get(i));
				if (f != null) {
					System.out.println("file deleted = " + f.delete());
				}

			}
			tempFiles.clear();
		}

	}

	/**
	 * @param MAX
	 *            promt for total recovered media items.
	 */

	private void recoveryPrompt(int MAX) {
		// Chooses singular or plural wording by count; a count of 0 or below shows no dialog.
		if (MEDIA_TYPE.equalsIgnoreCase("IMAGE")) {
			if (MAX == 1) {
				setMediaDialog(MAX + " " + "Photo recovered successfully.");
			} else if (MAX > 1) {
				setMediaDialog(MAX + " " + "Photos recovered successfully.");
			}

		} else if (MEDIA_TYPE.equalsIgnoreCase("VIDEO")) {
			if (MAX == 1) {
				setMediaDialog(MAX + " " + "Video recovered successfully.");
			} else if (MAX > 1) {
				setMediaDialog(MAX + " " + "Videos recovered successfully.");
			}
		}
	}

	/**
	 * Confirming with "Ok" reloads the list only when Utility reports the media scanner idle.
	 * Otherwise a toast is shown and the non-cancelable dialog stays open so the user can confirm
	 * again later.
	 */
	private void setMediaDialog(String msg) {
		final CustomView customMenu = new CustomView(this,
				R.style.ThemeWithCorners, CustomView.MEDIA_DIALOG, msg);
		customMenu.show();
		customMenu.setCancelable(false);
		customMenu.setDialogResult(new CustomView.OnMyDialogResult() {
			public void finish(String result) {
				if (result.equalsIgnoreCase("Ok")) {

					boolean scanning = Utility
							.isMediaScannerScanning(getContentResolver());
					if (!scanning) {

						new LoadData().execute("");
						// clear all data and again load=======//

						customMenu.dismiss();
					} else
						Toast.makeText(Recovery.this,
								"Media scanning is running.", Toast.LENGTH_SHORT)
								.show();
				}
			}
		});

	}

	/**
	 * Ticking the checkbox before OK stores the flag that onCreate checks, so the note is not
	 * shown again; any exception while building the dialog leaves it unshown.
	 */
	private void showNotePrompt() {
		try {
			View v = LayoutInflater.from(this).inflate(R.layout.exitmainnew4,
					null);
			AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(
					this);
			exitDialogBuilder.setTitle("Note:");
			exitDialogBuilder.setIcon(R.drawable.icon);
			ck = (CheckBox) v.findViewById(R.id.checkBox1);
			exitDialogBuilder.setView(v);
			final AlertDialog exitDialog = exitDialogBuilder.create();
			exitDialog.show();
			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					exitDialog.cancel();
					if (ck.isChecked()) {
						dataHandler.set_prompt_shown2(getApplicationContext(),
								true);

					}

				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

}
