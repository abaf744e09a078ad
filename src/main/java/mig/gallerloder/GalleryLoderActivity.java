/*
 * Lists the device's images, videos or audio from MediaStore, as a grid for images and videos or a
 * list for audio, either file by file or grouped by folder. It lets the user select entries and
 * move them out of the public media library. In "normal" mode each file is renamed with a ".mig"
 * suffix into a NORMAL_* folder. In "encryption" mode it is passed to the encrypter's encryptFile
 * into IMAGE_PATH, VIDEO_PATH or AUDIO_PATH. After a successful move a DB row is written and the
 * MediaStore entry is deleted. Shared fields (mDataList, chkStatus, checkedCount, viewType,
 * MEDIA_DATA, isFolderClick, bucketid, newname, filecount) carry state between loads, clicks and
 * the HideData task, whose finished dialog triggers the Waiting task to reload the list.
 */
package mig.gallerloder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mig.Utility.AppPrompt;
import mig.Utility.CustomView;
import mig.Utility.Utility;
import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.ShowDialogs;
import mig.datahandler.DBHandler2;
import mig.myprogress.Myprogress;

/**
 * The UI thread owns every field except during HideData, whose background hideData reads mDataList
 * and chkStatus and writes selected, newname, filecount, fileMoved and infoInserted.
 */
public class GalleryLoderActivity extends Activity {
    /**
     * Both ids go through showDialog and onCreateDialog: BACKUP is the hide-progress dialog and
     * WAITING is the loading spinner.
     */
    public static final int DIALOG_BACKUP_PROGRESS = 0;
    public static final int DIALOG_WAITING_PROGRESS = 1;
    /**
     * Passed unchanged to thumbNailLoder.setSection on each full reload.
     */
    private static final String SECTION_TYPE = "Unhide";

    private GridView mgGridView;
    private ListView mglistView;
    private RelativeLayout root_layout;
    private TextView count_text_gallery, count_text, image_text, video_text,
	    audio_text, file_text, folder_text, hide_unhide_text,
	    hide_encryption;
    private EditText searching;
    private CheckBox select_all, audio_select_all;
    private LinearLayout audio_layout, file_folder_layout, file_layout,
	    folder_layout, hide_dissable;
    private Button image_button, video_button, audio_button, file_folder_switcher,
	    file_view_button, folder_view_button, drawer_button,
	    media_button, normal_hidden, encryption_hidden;
    private FrameLayout drawer_layout;

    private ProgressDialog progressDialog;
    private Myprogress myprogress;
    /**
     * True once a long click has started selection mode; getGalleryData and refreshMediaData set
     * it back to false.
     */
    private boolean islongclick;
    /**
     * Holds one flag per mDataList position. It is reallocated on every reload so its length
     * always equals mDataList.size(), and hideData walks it by index.
     */
    boolean[] chkStatus;
    /**
     * In file view there is one entry per MediaStore row. In folder view there is one row per
     * bucket for images and videos, or one built entry per directory for audio.
     */
    private List<MediaData> mDataList;
    private AdopterView mAdopterView;
    private AudioAdopter maudioAdopter;
    private ThumbNailLoder thumbNailLoder;
    private FolderThumbnailLoder folderThumbnailLoder;
    /**
     * Holds "IMAGE", "VIDEO" or "AUDIO", always compared ignoring case. It is set from the
     * "mediaType" extra and then by mediaChange.
     */
    private String MEDIA_DATA = "IMAGE";
    private String THUMB_TYPE = "Image";
    /**
     * Holds "normal" or "encryption". hideDrawer and showDrawer switch it, hideData branches on
     * it, and it is stored with each DB row.
     */
    public String savetype = "normal";
    private DesEncrypter encrypter;
    /**
     * Holds "fileview" or "folderview". Only viewChangeListener changes it, and getGalleryData
     * chooses the listener and the data source from it.
     */
    private String viewType = "fileview";
    /**
     * Starts as "hide1", so onResume sleeps only until hideDataClick first sets it to "hide".
     */
    private String action = "hide1";
    /**
     * NORMAL_HIDE_DATA starts false and only hideDrawer and showDrawer set it. fileMoved and
     * infoInserted are per-step results that hideInseneData resets to false after reading, so the
     * next item starts clean.
     */
    public boolean NORMAL_HIDE_DATA, fileMoved = false, infoInserted = false;
    /**
     * Holds the bucket id of the opened image or video folder, or the directory path for audio.
     * refreshMediaData passes it to onFolderClick.
     */
    private String bucketid = "";
    DataHandler dataHandler;
    ShowDialogs showDialogs;
    private DBHandler2 dbh;
    AddManager addManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// The window is full screen with no title bar, and the soft keyboard stays hidden until the
	// search field is used.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(R.layout.gallery_dataads);
	// Sends a media-scanner scan request for the external storage root URI before any MediaStore
	// query below runs.
	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
		+ Environment.getExternalStorageDirectory())));
	addManager = new AddManager(this);
	MainMenu.ask_password = false;
	new Lockservice().setAppIsRunning(true);
	dataHandler = new DataHandler(this);
	showDialogs = new ShowDialogs();
	dbh = new DBHandler2(this);
	mgGridView = (GridView) findViewById(R.id.gridView1);
	mglistView = (ListView) findViewById(R.id.listView1);
	mAdopterView = new AdopterView(this);
	maudioAdopter = new AudioAdopter(this);
	thumbNailLoder = new ThumbNailLoder(this);
	folderThumbnailLoder = new FolderThumbnailLoder(this);
	encrypter = new DesEncrypter();
	// The launching intent must carry extras with "mediaType", or getExtras() returns null and
	// onCreate throws. The value picks the MediaStore table for every later query.
	MEDIA_DATA = getIntent().getExtras().getString("mediaType");
	// init must run after maudioAdopter exists, because it calls setCountText on it. It must also
	// run before the next line, because it binds hide_encryption.
	init();
	maudioAdopter.setHideEncryption(hide_encryption);
	try {
	    // The "load" argument makes Waiting show the spinner, pause, then call getGalleryData on
	    // the UI thread. An exception from execute is swallowed and the list stays empty.
	    new Waiting().execute("load");
	} catch (Exception e) {

	}
	// Shows the long-click hint once, while DataHandler reports it has not been shown.
	if (!DataHandler.isLongClickPromptShow(this)) {
	    showLongClickPrompt();
	}
	// Only the grid gets a long-click listener, so the audio list uses its own select-all checkbox
	// for selection.
	mgGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent, View view,
		    int position, long id) {
		// A long click turns on selection mode. From then on, onFileItem and onFolderItem toggle
		// checks instead of opening items. checkedCount tracks the checked count shown as "n/total".
		AdopterView.ViewHolder holder = (AdopterView.ViewHolder) view.getTag();
		if (!holder.chk.isChecked()) {
		    checkedCount++;
		    holder.chk.setChecked(true);
		    chkStatus[position] = true;
		} else {
		    checkedCount--;
		    holder.chk.setChecked(false);
		    chkStatus[position] = false;
		    select_all.setChecked(false);
		}
		// select_all appears only after the first long click; the next reload hides it again.
		select_all.setVisibility(View.VISIBLE);
		islongclick = true;
		mAdopterView.setLongClick(islongclick);
		mAdopterView.notifyDataSetChanged();
		// A second long click on a checked item unchecks it, so the count goes down, for example
		// "3/42" to "2/42".
		count_text_gallery.setText(checkedCount + "/" + mDataList.size());
		return true;
	    }

	});

    }

    /**
     * Performs a full reload: clears both thumbnail caches and leaves any opened folder
     * (isFolderClick false). It rebinds the click listener for the current viewType, builds a
     * fresh chkStatus and sets the adapter again. It then clears all selection UI and the search
     * text. Images and videos use the grid with AdopterView, and audio uses the list with
     * AudioAdopter.
     */
    private void getGalleryData() {
	checkedCount = 0;
	thumbNailLoder.clearCache();
	folderThumbnailLoder.clearCache();
	isFolderClick = false;
	if (!MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    mgGridView.setVisibility(View.VISIBLE);
	    mglistView.setVisibility(View.GONE);
	    // viewType only ever holds "folderview" or "fileview", so one of these branches always
	    // replaces mDataList.
	    if (viewType.equalsIgnoreCase("folderview")) {
		mgGridView.setOnItemClickListener(onFolderItem);
		mDataList = getGalleryFolderData(MEDIA_DATA);
	    } else if (viewType.equalsIgnoreCase("fileview")) {
		mgGridView.setOnItemClickListener(onFileItem);
		mDataList = getGalleryData(MEDIA_DATA);
	    }
	    // A fresh all-false array sized to the new list; for example 42 rows give 42 unchecked
	    // flags.
	    chkStatus = new boolean[mDataList.size()];
	    mAdopterView.setCheckStatus(chkStatus);
	    mAdopterView.setListItem(mDataList);
	    thumbNailLoder.setThumbType(THUMB_TYPE);
	    thumbNailLoder.setViewType("File View");
	    thumbNailLoder.setSection(SECTION_TYPE);
	    mAdopterView.setThumbnail(thumbNailLoder);
	    folderThumbnailLoder.setThumbType(THUMB_TYPE);
	    mAdopterView.setFolderThumnail(folderThumbnailLoder);
	    mAdopterView.setViewType(viewType);
	    mAdopterView.setModeType(NORMAL_HIDE_DATA);
	    // setAdapter, rather than a notify call, makes the grid rebind from the new list and
	    // loaders.
	    mgGridView.setAdapter(mAdopterView);
	} else {
	    mgGridView.setVisibility(View.GONE);
	    mglistView.setVisibility(View.VISIBLE);
	    if (viewType.equalsIgnoreCase("folderview")) {
		mglistView.setOnItemClickListener(onFolderItem);
		mDataList = getAudioFolderData();
	    } else {
		mglistView.setOnItemClickListener(onFileItem);
		mDataList = getGalleryData(MEDIA_DATA);
	    }

	    chkStatus = new boolean[mDataList.size()];
	    maudioAdopter.setCheckStatus(chkStatus);
	    maudioAdopter.settype(viewType);
	    maudioAdopter.setModeType(NORMAL_HIDE_DATA);
	    maudioAdopter.setListItem(mDataList);
	    maudioAdopter.setSelectAll(audio_select_all);
	    mglistView.setAdapter(maudioAdopter);
	}
	islongclick = false;
	mAdopterView.setLongClick(islongclick);
	select_all.setVisibility(View.GONE);
	// Both counters restart at zero over the new size, for example "0/42".
	count_text_gallery.setText("0" + "/" + mDataList.size());
	count_text.setText("0" + "/" + mDataList.size());
	select_all.setChecked(false);
	hide_dissable.setVisibility(View.GONE);
	hide_encryption.setEnabled(true);
	audio_select_all.setChecked(false);
	// Clearing the text fires searchText.onTextChanged with an empty sequence, so the audio filter
	// is reset too.
	searching.getText().clear();
    }

    /**
     * Performs a lighter reload after a hide or a folder click. Unlike getGalleryData it keeps
     * isFolderClick and bucketid, so an opened folder stays open, and it notifies the existing
     * adapter instead of setting a new one. It has three sources: the folder list, the full file
     * list, or the files of the opened folder.
     */
    private void refreshMediaData() {
	checkedCount = 0;
	thumbNailLoder.clearCache();
	folderThumbnailLoder.clearCache();
	if (!MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    mgGridView.setVisibility(View.VISIBLE);
	    mglistView.setVisibility(View.GONE);
	    if (viewType.equalsIgnoreCase("folderview") && !isFolderClick) {
		mDataList = getGalleryFolderData(MEDIA_DATA);
	    } else if (viewType.equalsIgnoreCase("fileview")) {
		mDataList = getGalleryData(MEDIA_DATA);
	    } else if (viewType.equalsIgnoreCase("folderview") && isFolderClick) {
		// Inside an opened folder, taps must open files, so the listener switches from
		// onFolderItem to onFileItem.
		mgGridView.setOnItemClickListener(onFileItem);
		mDataList = onFolderClick(bucketid);
	    }
	    // mDataList has been replaced, so the flags are rebuilt to match its new length before the
	    // adapter is notified.
	    chkStatus = new boolean[mDataList.size()];
	    mAdopterView.setCheckStatus(chkStatus);
	    mAdopterView.setListItem(mDataList);
	    mAdopterView.setViewType(viewType);

	    mAdopterView.notifyDataSetChanged();
	} else {
	    mgGridView.setVisibility(View.GONE);
	    mglistView.setVisibility(View.VISIBLE);
	    if (viewType.equalsIgnoreCase("folderview") && !isFolderClick) {
		mDataList = getAudioFolderData();

	    } else if (viewType.equalsIgnoreCase("fileview")) {
		mDataList = getGalleryData(MEDIA_DATA);
	    } else if (viewType.equalsIgnoreCase("folderview") && isFolderClick) {
		mglistView.setOnItemClickListener(onFileItem);
		mDataList = onFolderClick(bucketid);
	    }
	    chkStatus = new boolean[mDataList.size()];
	    maudioAdopter.setCheckStatus(chkStatus);
	    maudioAdopter.settype(viewType);
	    maudioAdopter.setListItem(mDataList);
	    maudioAdopter.setModeType(NORMAL_HIDE_DATA);
	    maudioAdopter.notifyDataSetChanged();
	}
	// The selection state is reset exactly as in getGalleryData, because the old checked indices
	// no longer line up with the new list.
	islongclick = false;
	mAdopterView.setLongClick(islongclick);
	count_text_gallery.setText("0" + "/" + mDataList.size());
	count_text.setText("0" + "/" + mDataList.size());
	select_all.setVisibility(View.GONE);
	select_all.setChecked(false);
	hide_dissable.setVisibility(View.GONE);
	hide_encryption.setEnabled(true);
	audio_select_all.setChecked(false);
	searching.getText().clear();

    }

    /**
     * For images and videos, bucketid is a MediaStore bucket id. For audio it is a folder path,
     * and only the files directly in it match (LIKE "folder/%" but not "folder/%/%"). If an
     * exception is thrown, the rows read so far are returned.
     */
    private List<MediaData> onFolderClick(String bucketid) {
	List<MediaData> gallerydata = new ArrayList<MediaData>();
	Cursor galCursor = null;
	try {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionImage, 
			"bucket_id = ?", new String[] { bucketid }, "datetaken DESC");
	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionVideo, 
			"bucket_id = ?", new String[] { bucketid }, "datetaken DESC");
	    } else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionAudio,
			"_data LIKE ? AND _data NOT LIKE ?", new String[] { bucketid + "/%", bucketid + "/%/%" }, "_display_name");
	    }
	    // Columns are read by position, so each projection array must list id, name, path, date
	    // and mime type as its first five columns. A null cursor throws here and an empty list is
	    // returned.
	    galCursor.moveToFirst();
	    for (int i = 0; i < galCursor.getCount(); i++) {
		MediaData galData = new MediaData();
		galData.setId(galCursor.getString(0));
		galData.setName(galCursor.getString(1));
		galData.setPath(galCursor.getString(2));
		galData.setDate(galCursor.getString(3));
		galData.setMime(galCursor.getString(4));
		gallerydata.add(galData);
		galCursor.moveToNext();
	    }
	} catch (Exception e) {
	    

	} finally {
	    if (galCursor != null) {
		galCursor.close();
	    }

	}
	return gallerydata;
    }

    /**
     * Builds one entry per distinct parent directory of the audio files, in cursor order. Each
     * entry's id is a 1-based running count, not a MediaStore id. Its path is the directory, which
     * later serves as bucketid, and its date is that of the first file seen there. Example: a.mp3
     * and b.mp3 in /sd/Music and c.amr in /sd/Rec give two entries: id "1" path /sd/Music, then id
     * "2" path /sd/Rec.
     */
    private List<MediaData> getAudioFolderData() {
	Cursor cursor = null;
	List<MediaData> mediaFolder = new ArrayList<MediaData>();
	ArrayList<String> folderList = new ArrayList<String>();
	try {
	    String selectColumn[] = { MediaStore.Audio.Media.DATA };
	    cursor = this.getContentResolver().query(
		    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selectColumn,
		    null, null, null);
	    while (cursor.moveToNext()) {
		String path = cursor.getString(0);
		File file = new File(path);
		String dir = file.getParent();
		// folderList holds the directories already emitted, so each directory is added once.
		// contains is a linear scan, so the cost grows with files times folders.
		if (folderList.size() <= 0) {
		    MediaData mediaData = new MediaData();
		    mediaData.setId("" + (mediaFolder.size() + 1));
		    mediaData.setName(file.getParentFile().getName());
		    mediaData.setPath(dir);
		    // lastModified is in milliseconds and is 0 if the file cannot be read.
		    mediaData.setDate("" + file.lastModified());
		    mediaFolder.add(mediaData);
		    folderList.add(dir);
		} else if (folderList.size() > 0) {
		    if (!folderList.contains(dir)) {
			MediaData mediaData = new MediaData();
			mediaData.setId("" + (mediaFolder.size() + 1));
			mediaData.setName(file.getParentFile().getName());
			mediaData.setPath(dir);
			mediaData.setDate("" + file.lastModified());
			mediaFolder.add(mediaData);
			folderList.add(dir);
		    }
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}
	return mediaFolder;
    }

    /**
     * Returns one row per bucket, newest first. Columns 5 and 6 carry the bucket id and name,
     * which onFolderItem and hidefolderData read back. For any other media type no query runs and
     * the list comes back empty.
     */
    private List<MediaData> getGalleryFolderData(String mediadata) {
	List<MediaData> gallerydata = new ArrayList<MediaData>();
	Cursor galCursor = null;
	try {
	    if (mediadata.equalsIgnoreCase("IMAGE")) {
		// closes the WHERE clause early so the rows are grouped by bucket
		String where = "0==0";
		where = where + ") GROUP BY (bucket_id";
		galCursor = this.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionImage, 
			where, null, "datetaken DESC");
	    } else if (mediadata.equalsIgnoreCase("VIDEO")) {
		// This is the same grouped query as for images, against the video table.
		String where = "0==0";
		where = where + ") GROUP BY (bucket_id";
		galCursor = this.getContentResolver().query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionVideo, 
			where, null, "datetaken DESC");
	    }
	    if (galCursor != null) {
		galCursor.moveToFirst();
		for (int i = 0; i < galCursor.getCount(); i++) {
		    MediaData galData = new MediaData();
		    galData.setId(galCursor.getString(0));
		    galData.setName(galCursor.getString(1));
		    galData.setPath(galCursor.getString(2));
		    galData.setDate(galCursor.getString(3));
		    galData.setMime(galCursor.getString(4));
		    // Only the folder query fills bucket id and name. Entries from getGalleryData leave
		    // them unset.
		    galData.setBucketId(galCursor.getString(5));
		    galData.setBucketName(galCursor.getString(6));
		    gallerydata.add(galData);
		    galCursor.moveToNext();
		}
	    }
	} catch (Exception e) {
	   
	    e.printStackTrace();
	} finally {
	    if (galCursor != null) {
		galCursor.close();
	    }
	}
	return gallerydata;
    }

    /**
     * Returns every row of one media type: images and videos newest first by datetaken, audio by
     * display name. A null cursor gives an empty list, and an exception gives the rows read so
     * far.
     */
    private List<MediaData> getGalleryData(String mediadata) {
	List<MediaData> gallerydata = new ArrayList<MediaData>();
	Cursor galCursor = null;
	try {
	    if (mediadata.equalsIgnoreCase("IMAGE")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionImage, 
			null, null, "datetaken DESC");
	    } else if (mediadata.equalsIgnoreCase("VIDEO")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionVideo, 
			null, null, "datetaken DESC");
	    } else if (mediadata.equalsIgnoreCase("AUDIO")) {
		galCursor = this.getContentResolver().query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, GalleryDataManager.projectionAudio,
			null, null, "_display_name");
	    }
	    if (galCursor != null) {
		galCursor.moveToFirst();
		for (int i = 0; i < galCursor.getCount(); i++) {
		    MediaData galData = new MediaData();
		    galData.setId(galCursor.getString(0));
		    galData.setName(galCursor.getString(1));
		    galData.setPath(galCursor.getString(2));
		    galData.setDate(galCursor.getString(3));
		    galData.setMime(galCursor.getString(4));
		    gallerydata.add(galData);
		    galCursor.moveToNext();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (galCursor != null) {
		galCursor.close();
	    }
	}
	return gallerydata;
    }

    /**
     * Hides one item in encryption mode. It takes a thumbnail, moves a name clash in the target
     * folder aside by renaming the list entry, and builds the stored string from the possibly
     * renamed entry. It then calls encryptFile(source, folder + name) and, only if that returns
     * true, inserts a DB row. Only if the insert succeeds does it delete the MediaStore row and
     * the source file.
     */
    private void hideInseneData(int index, String mediadata) {
	Bitmap thumbdata = null;
	if (mediadata.equalsIgnoreCase("IMAGE")
		|| mediadata.equalsIgnoreCase("VIDEO")) {
	    // The entry id must be a numeric MediaStore id, as it is for file rows and opened-folder
	    // rows; parseInt throws otherwise.
	    thumbdata = saveThumNail(Integer.parseInt(mDataList.get(index)
		    .getId()), mediadata);
	    if (thumbdata == null) {
		thumbdata = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_launcher);
	    }
	}
	String data;
	// The source path is captured before checkFileExists can rewrite the entry, so the original
	// file is read while the destination uses the de-duplicated name.
	String actualdataPath = mDataList.get(index).getPath();
	if (mediadata.equalsIgnoreCase("IMAGE")) {
	    checkFileExists(AppConstent.IMAGE_PATH, index, mDataList.get(index).getName());
	    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
	    data = getImageDataToStore(index);
	    fileMoved = this.encrypter.encryptFile(actualdataPath, AppConstent.IMAGE_PATH
		    + mDataList.get(index).getName());
	    if (fileMoved) {
		fileMoved = false;
		try {

		    // If createImageRow throws, infoInserted stays false and the original file and its
		    // MediaStore entry are kept.
		    infoInserted = dbh.createImageRow(data, savetype, thumb);
		    

		} catch (Exception e) {
		    

		    e.printStackTrace();
		}

	    }

	    // The MediaStore row is removed by its content URI, built from the base URI with the id
	    // appended, and then the original file is deleted.
	    if (infoInserted) {
		infoInserted = false;
		this.getContentResolver().delete(
			Uri.withAppendedPath(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				mDataList.get(index).getId()), null, null);
		new File(actualdataPath).delete();
	    }
	} else if (mediadata.equalsIgnoreCase("VIDEO")) {
	    checkFileExists(AppConstent.VIDEO_PATH, index, mDataList.get(index).getName());
	    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
	    data = getVideoDataToStore(index);
	    fileMoved = this.encrypter.encryptFile(actualdataPath, AppConstent.VIDEO_PATH
		    + mDataList.get(index).getName());
	    if (fileMoved) {
		fileMoved = false;
		try {

		    infoInserted = dbh.createVideoRow(data, savetype, thumb);
		   

		} catch (Exception e) {
		    e.printStackTrace();
		}

	    }

	    if (infoInserted) {
		infoInserted = false;
		this.getContentResolver().delete(
			Uri.withAppendedPath(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
				mDataList.get(index).getId()), null, null);
		new File(actualdataPath).delete();
	    }
	} else if (mediadata.equalsIgnoreCase("AUDIO")) {
	    checkFileExists(AppConstent.AUDIO_PATH, index, mDataList.get(index).getName());
	    data = getAudioDataToStore(index);
	    fileMoved = this.encrypter.encryptFile(actualdataPath, AppConstent.AUDIO_PATH
		    + mDataList.get(index).getName());
	    if (fileMoved) {
		fileMoved = false;
		try {

		    infoInserted = dbh.createAudioRow(data, savetype);
		} catch (Exception e) {
		    

		    e.printStackTrace();
		}

		// For audio, a failed insert deletes the copy just written under AUDIO_PATH, so only the
		// original remains.
		if (!infoInserted) {
		    new File(AppConstent.AUDIO_PATH + mDataList.get(index).getName())
			    .delete();
		}
	    }

	    if (infoInserted) {
		infoInserted = false;
		this.getContentResolver().delete(
			Uri.withAppendedPath(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				mDataList.get(index).getId()), null, null);
		new File(actualdataPath).delete();
	    }
	}
    }

    /**
     * filecount and newname are shared by the three name probes. newname stays "" unless a clash
     * was found, and both are reset after each use so the next item starts numbering at 0.
     */
    int filecount = 0;
    String newname = "";

    /**
     * Recursively probes fldpath for a free name. On a clash the stem gets "(filecount)" appended
     * and the probe repeats with that name, so the suffixes stack. Example: "a" clashes and
     * becomes "a(0)"; if that clashes too it becomes "a(0)(1)". When a free name is found after
     * one or more clashes, renameFile writes the last probed name into the list entry.
     */
    private void checkFileExists(String fldpath, int index, String name) {
	if (Utility.fileExists(fldpath + name)) {
	    String extension = Utility.getExtension(name);
	    String s = Utility.stripExtension(name, ".");
	    String numberedName = s + "(" + filecount + ")" + extension;
	    filecount++;
	    newname = numberedName;
	    checkFileExists(fldpath, index, numberedName);
	} else {
	    // newname is non-empty only after at least one clash, so a name that was free on the first
	    // probe leaves the entry untouched.
	    if (newname != "") {
		renameFile(index, newname);
		newname = "";
		filecount = 0;
	    }
	}
    }

    /**
     * This is the same probe as checkFileExists, but it tests for "<stem>.mig", since normal mode
     * stores files with that suffix instead of their own extension.
     */
    private void checkFileExistsNormal(String fldpath, int index, String name) {
	String firstname = Utility.stripExtension(name, ".");
	if (Utility.fileExists(fldpath + firstname + ".mig")) {
	    String extension = Utility.getExtension(name);
	    String s = Utility.stripExtension(name, ".");
	    String numberedName = s + "(" + filecount + ")" + extension;
	    filecount++;
	    newname = numberedName;
	    // The counter keeps rising through the chain, just as in checkFileExists.
	    checkFileExistsNormal(fldpath, index, numberedName);
	} else {
	    if (newname != "") {
		renameFile(index, newname);
		newname = "";
		filecount = 0;
	    }
	}
    }

    /**
     * Mutates the same MediaData object held in mDataList. The following getImageDataToStore,
     * getVideoDataToStore or getAudioDataToStore call therefore reads the new name and the path
     * from Utility.changePath.
     */
    private void renameFile(int index, String name) {
	String extension = Utility.getExtension(name);
	String npath = Utility.changePath(mDataList.get(index).getPath(),
		name, extension);
	MediaData mdata = mDataList.get(index);
	mdata.setId(mDataList.get(index).getId());
	mdata.setName(name);
	mdata.setPath(npath);
	mdata.setMime(mDataList.get(index).getMime());
	mdata.setDate(mDataList.get(index).getDate());
	mDataList.set(index, mdata);
    }

    /**
     * Builds the "column=value" pairs joined by ';' that createImageRow stores, using the current
     * list entry. The keys are the MediaStore column names _display_name, _data, datetaken and
     * mime_type.
     */
    private String getImageDataToStore(int index) {
	return MediaStore.MediaColumns.DISPLAY_NAME + "="
		+ mDataList.get(index).getName() + ";"
		+ MediaStore.MediaColumns.DATA + "="
		+ mDataList.get(index).getPath() + ";"
		+ MediaStore.Images.ImageColumns.DATE_TAKEN + "="
		+ mDataList.get(index).getDate() + ";"
		+ MediaStore.Images.ImageColumns.MIME_TYPE + "="
		+ mDataList.get(index).getMime();
    }

    /**
     * Like the image form, but with no date pair, since audio rows are stored without datetaken.
     */
    private String getAudioDataToStore(int index) {
	return MediaStore.MediaColumns.DISPLAY_NAME + "="
		+ mDataList.get(index).getName() + ";"
		+ MediaStore.MediaColumns.DATA + "="
		+ mDataList.get(index).getPath() + ";"
		+ MediaStore.MediaColumns.MIME_TYPE + "="
		+ mDataList.get(index).getMime();
    }

    /**
     * Uses the same four keys as getImageDataToStore, with the value of the video table's
     * datetaken column.
     */
    private String getVideoDataToStore(int index) {
	return MediaStore.MediaColumns.DISPLAY_NAME + "="
		+ mDataList.get(index).getName() + ";"
		+ MediaStore.MediaColumns.DATA + "="
		+ mDataList.get(index).getPath() + ";"
		+ MediaStore.Video.VideoColumns.DATE_TAKEN + "="
		+ mDataList.get(index).getDate() + ";"
		+ MediaStore.MediaColumns.MIME_TYPE + "="
		+ mDataList.get(index).getMime();
    }

    /**
     * This is normal mode. The file is renamed with a ".mig" suffix into the NORMAL_* folder, then
     * a DB row is written and the MediaStore entry is removed. The id and dataPath are captured
     * before checkFileExistsNormal can rewrite the list entry, so the move and the delete use the
     * original file.
     */
    private void hideNormalMode(int index, String mediadata) {
	Bitmap thumbdata = null;
	String dataName = mDataList.get(index).getName();
	String data, dataPath = mDataList.get(index).getPath();
	String id = mDataList.get(index).getId();
	if (mediadata.equalsIgnoreCase("IMAGE")
		|| mediadata.equalsIgnoreCase("VIDEO")) {
	    // A null thumbnail, for example when MediaStore cannot make one, falls back to the
	    // launcher icon, so bitmaptoByteArray always gets a bitmap for images and videos.
	    thumbdata = saveThumNail(Integer.parseInt(mDataList.get(index)
		    .getId()), mediadata);
	    if (thumbdata == null) {
		thumbdata = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_launcher);
	    }
	}
	if (mediadata.equalsIgnoreCase("IMAGE")) {
	    // checkFileExistsNormal tests "<stem>.mig" in the target folder and may rename the list
	    // entry before the move.
	    checkFileExistsNormal(AppConstent.NORMAL_IMAGE_FILE_PATH, index, dataName);
	    // This re-reads the name because checkFileExistsNormal may have replaced it with a
	    // de-duplicated one.
	    dataName = mDataList.get(index).getName();
	    // renameFile1 is given the original path, the de-duplicated name, the ".mig" suffix and
	    // the target folder. Its boolean result decides whether any DB row is written.
	    fileMoved = Utility.renameFile1(dataPath, dataName, ".mig",
		    AppConstent.NORMAL_IMAGE_FILE_PATH);
	} else if (mediadata.equalsIgnoreCase("AUDIO")) {
	    checkFileExistsNormal(AppConstent.NORMAL_AUDIO_FILE_PATH, index, dataName);
	    dataName = mDataList.get(index).getName();
	    fileMoved = Utility.renameFile1(dataPath, dataName, ".mig",
		    AppConstent.NORMAL_AUDIO_FILE_PATH);
	} else if (mediadata.equalsIgnoreCase("VIDEO")) {
	    checkFileExistsNormal(AppConstent.NORMAL_VIDEO_FILE_PATH, index, dataName);
	    dataName = mDataList.get(index).getName();
	    fileMoved = Utility.renameFile1(dataPath, dataName, ".mig",
		    AppConstent.NORMAL_VIDEO_FILE_PATH);
	}
	// The DB row and the MediaStore deletion follow only a successful move; the deletion uses the
	// id captured before any rename.
	if (fileMoved && mediadata.equalsIgnoreCase("IMAGE")) {
	    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
	    data = getImageDataToStore(index);
	    dbh.createImageRow(data, savetype, thumb);
	    Utility.deleteImageFromMedia(getContentResolver(), id);
	} else if (fileMoved && mediadata.equalsIgnoreCase("AUDIO")) {
	    data = getAudioDataToStore(index);
	    dbh.createAudioRow(data, savetype);
	    Utility.deleteAudioFromMedia(getContentResolver(), id);
	} else if (fileMoved && mediadata.equalsIgnoreCase("VIDEO")) {
	    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
	    data = getVideoDataToStore(index);
	    dbh.createVideoRow(data, savetype, thumb);
	    Utility.deleteVideoFromMedia(getContentResolver(), id);
	}
    }

    /**
     * Asks MediaStore for a MICRO_KIND thumbnail by row id. Any exception, or an audio type,
     * yields null, and every caller substitutes the launcher icon.
     */
    private Bitmap saveThumNail(int id, String mediadata) {
	Bitmap bitmap = null;
	try {
	    if (mediadata.equalsIgnoreCase("IMAGE")) {
		bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
			MediaStore.Images.Thumbnails.MICRO_KIND, null);
	    } else if (mediadata.equalsIgnoreCase("VIDEO")) {
		bitmap = MediaStore.Video.Thumbnails
			.getThumbnail(getContentResolver(), id,
				MediaStore.Video.Thumbnails.MICRO_KIND,
				null);
	    }
	} catch (Exception e) {
	}
	return bitmap;
    }

    /**
     * Hands the item to whatever app handles ACTION_VIEW for its content URI.
     */
    private void showImage(int index) {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mDataList.get(
			index).getId()));
	startActivity(intent);
    }

    private void playAudio(int index) {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDataList.get(
			index).getId()));
	startActivity(intent);
    }

    private void playVideo(int index) {
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mDataList.get(
			index).getId()));
	startActivity(intent);
    }

    /**
     * In selection mode a tap toggles the item's check and updates chkStatus and the counter, and
     * unchecking also clears select-all. Otherwise it opens the item by media type.
     */
    AdapterView.OnItemClickListener onFileItem = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    if (islongclick) {
		AdopterView.ViewHolder holder = (AdopterView.ViewHolder) view.getTag();
		if (!holder.chk.isChecked()) {
		    checkedCount++;
		    holder.chk.setChecked(true);
		    chkStatus[position] = true;
		} else {
		    checkedCount--;
		    holder.chk.setChecked(false);
		    chkStatus[position] = false;
		    select_all.setChecked(false);
		}
		count_text_gallery.setText(checkedCount + "/" + mDataList.size());
	    } else {
		if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		    showImage(position);
		} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		    playVideo(position);
		} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		    playAudio(position);
		}
	    }
	}

    };
    /**
     * This is static, so all instances of the activity share it. It is true while an opened
     * folder's files are listed, getGalleryData clears it, and hideData and onKeyDown branch on
     * it.
     */
    public static boolean isFolderClick = false;

    /**
     * In selection mode it toggles the folder's check, and hideData then hides the whole folder.
     * Otherwise it opens the folder: it stores the key (the directory path for audio, the bucket
     * id otherwise), sets isFolderClick, and lets refreshMediaData load that folder's files.
     */
    AdapterView.OnItemClickListener onFolderItem = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    if (islongclick) {
		AdopterView.ViewHolder holder = (AdopterView.ViewHolder) view.getTag();
		if (!holder.chk.isChecked()) {
		    checkedCount++;
		    holder.chk.setChecked(true);
		    chkStatus[position] = true;
		} else {
		    checkedCount--;
		    holder.chk.setChecked(false);
		    chkStatus[position] = false;
		    select_all.setChecked(false);
		}
		count_text_gallery.setText(checkedCount + "/" + mDataList.size());
	    } else {
		if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		    bucketid = mDataList.get(position).getPath();
		} else {
		    bucketid = mDataList.get(position).getBucketId();
		}
		isFolderClick = true;
		refreshMediaData();
	    }
	}

    };
    /**
     * Holds the number of checked entries shown as "n/total". The click handlers change it by one,
     * and selectAll sets it to 0 or to the list size.
     */
    int checkedCount = 0;

    @Override
    protected void onResume() {
	AddManager.activityState = "Resumed";
	// finish() does not return early, so the rest of this method, including the required
	// super.onResume, still runs.
	if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
	    finish();
	}
	addManager.init(28);
	// Pauses the UI thread for one second on each resume after data has loaded, until a hide has
	// set action to "hide".
	if (mDataList != null && action.equalsIgnoreCase("hide1")) {
	    try {
		Thread.sleep(1000);
	    } catch (Exception e) {

	    }
	}
	super.onResume();
    }

    /**
     * Stops both thumbnail loader threads and closes the DB that hideData writes to.
     */
    @Override
    protected void onDestroy() {
	thumbNailLoder.stopThread();
	folderThumbnailLoder.stopThread();
	dbh.close();
	super.onDestroy();
    }

    /**
     * Back inside an opened folder returns to the folder list, because getGalleryData clears
     * isFolderClick. Back in selection mode leaves selection but keeps the folder open, through
     * refreshMediaData. Both return false without calling super, so the activity stays open; other
     * keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean flag = false;
	if (viewType.equalsIgnoreCase("folderview") && isFolderClick
		&& keyCode == KeyEvent.KEYCODE_BACK) {
	    getGalleryData();
	} else if (islongclick && keyCode == KeyEvent.KEYCODE_BACK) {
	    refreshMediaData();
	} else {
	    flag = super.onKeyDown(keyCode, event);
	}
	return flag;
    }

    /**
     * Each text change filters only the audio adapter; the grid is not filtered.
     */
    TextWatcher searchText = new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	    maudioAdopter.getFilter().filter(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
    };

    /**
     * Serves the file tab, the folder tab and the switcher. The switcher toggles between the two
     * view types, and each tab sets its own. The drawer button is shown only in file view, and
     * every click ends with a full reload, even when the view type did not change.
     */
    View.OnClickListener viewChangeListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    if (v == file_view_button) {
		viewType = "fileview";
		file_folder_switcher.setBackgroundResource(R.drawable.slide1);
		file_view_button.setBackgroundResource(R.drawable.file_view_b_sel);
		folder_view_button.setBackgroundResource(R.drawable.folder);
		file_text.setTextColor(getResources().getColor(R.color.solid_green));
		folder_text.setTextColor(getResources().getColor(
			R.color.deep_white));
		drawer_button.setVisibility(View.VISIBLE);

	    } else if (v == folder_view_button) {
		viewType = "folderview";
		file_folder_switcher.setBackgroundResource(R.drawable.slide_2);
		folder_view_button
			.setBackgroundResource(R.drawable.folder_b_sel);
		file_view_button.setBackgroundResource(R.drawable.file_view);
		file_text
			.setTextColor(getResources().getColor(R.color.deep_white));
		folder_text.setTextColor(getResources().getColor(
			R.color.solid_green));
		drawer_button.setVisibility(View.GONE);

	    } else if (v == file_folder_switcher) {
		if (viewType.equalsIgnoreCase("folderview")) {
		    viewType = "fileview";
		    file_folder_switcher.setBackgroundResource(R.drawable.slide1);
		    file_view_button
			    .setBackgroundResource(R.drawable.file_view_b_sel);
		    folder_view_button.setBackgroundResource(R.drawable.folder);
		    file_text.setTextColor(getResources().getColor(
			    R.color.solid_green));
		    folder_text.setTextColor(getResources().getColor(
			    R.color.deep_white));
		    drawer_button.setVisibility(View.VISIBLE);

		} else if (viewType.equalsIgnoreCase("fileview")) {
		    viewType = "folderview";
		    file_folder_switcher.setBackgroundResource(R.drawable.slide_2);
		    folder_view_button
			    .setBackgroundResource(R.drawable.folder_b_sel);
		    file_view_button.setBackgroundResource(R.drawable.file_view);
		    file_text
			    .setTextColor(getResources().getColor(R.color.deep_white));
		    folder_text.setTextColor(getResources().getColor(
			    R.color.solid_green));
		    drawer_button.setVisibility(View.GONE);

		}
	    }
	    Utility.hideKeyBoard(GalleryLoderActivity.this, v);
	    getGalleryData();
	}

    };

    /**
     * The gallery tab is the current screen and does nothing. The other two open HideGalleryData,
     * with Mode_Type true for normal-hidden and false for encrypted, pass the current media type,
     * and close this activity.
     */
    View.OnClickListener tabButton = new View.OnClickListener() {
	@Override
	public void onClick(View v) {

	    if (v == media_button) {

	    } else if (v == normal_hidden) {
		Intent intent = new Intent(GalleryLoderActivity.this,
			HideGalleryData.class);
		intent.putExtra("Mode_Type", true);
		intent.putExtra("mediaType", MEDIA_DATA);
		startActivity(intent);
		finish();

	    } else if (v == encryption_hidden) {
		Intent intent = new Intent(GalleryLoderActivity.this,
			HideGalleryData.class);
		intent.putExtra("Mode_Type", false);
		intent.putExtra("mediaType", MEDIA_DATA);
		startActivity(intent);
		finish();

	    }

	}
    };
    /**
     * ACTION_DOWN only switches MEDIA_DATA, THUMB_TYPE and the tab visuals; the reload waits for
     * ACTION_UP. Returning false leaves the touch unconsumed, so the button still gets its normal
     * handling.
     */
    View.OnTouchListener mediaChange = new View.OnTouchListener() {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    final int action = event.getAction();
	    switch (action) {
		case MotionEvent.ACTION_DOWN: {
		    if (v == image_button) {

			audio_layout.setVisibility(View.GONE);
			MEDIA_DATA = "IMAGE";
			THUMB_TYPE = "Image";
			image_button
				.setBackgroundResource(R.drawable.image_b_sel);
			video_button.setBackgroundResource(R.drawable.videos);
			audio_button.setBackgroundResource(R.drawable.aodios);
			image_text.setTextColor(getResources().getColor(
				R.color.solid_green));
			audio_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			video_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			select_all.setVisibility(View.VISIBLE);
			count_text_gallery.setVisibility(View.VISIBLE);
		    } else if (v == video_button) {
			audio_layout.setVisibility(View.GONE);
			MEDIA_DATA = "VIDEO";
			THUMB_TYPE = "Video";
			image_button.setBackgroundResource(R.drawable.images);
			video_button
				.setBackgroundResource(R.drawable.video_b_sel);
			audio_button.setBackgroundResource(R.drawable.aodios);
			image_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			audio_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			video_text.setTextColor(getResources().getColor(
				R.color.solid_green));
			select_all.setVisibility(View.VISIBLE);
			count_text_gallery.setVisibility(View.VISIBLE);

		    } else if (v == audio_button) {
			// THUMB_TYPE is left as it was, since audio is shown in the list and not through the
			// grid thumbnail loader.
			audio_layout.setVisibility(View.VISIBLE);
			MEDIA_DATA = "AUDIO";
			image_button.setBackgroundResource(R.drawable.images);
			video_button.setBackgroundResource(R.drawable.videos);
			audio_button.setBackgroundResource(R.drawable.audio_b_page);
			image_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			audio_text.setTextColor(getResources().getColor(
				R.color.solid_green));
			video_text.setTextColor(getResources().getColor(
				R.color.deep_white));
			select_all.setVisibility(View.INVISIBLE);
			count_text_gallery.setVisibility(View.GONE);
		    }
		}
		    break;
		case MotionEvent.ACTION_UP: {
		    getGalleryData();
		    break;
		}
		case MotionEvent.ACTION_CANCEL: {
		    if (v == image_button || v == video_button) {

		    }
		}
	    }
	    // The keyboard is hidden on every touch event, not only on ACTION_DOWN.
	    Utility.hideKeyBoard(GalleryLoderActivity.this, v);
	    return false;
	}

    };

    /**
     * The hide_unhide_text button first calls hideDrawer, which sets savetype to "normal", so it
     * always hides in normal mode. hide_encryption keeps the current mode, which is encryption
     * while the drawer is open.
     */
    View.OnClickListener hide_button_click = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    if (v == hide_unhide_text) {
		hideDrawer();
		hideDataClick();
	    } else if (v == hide_encryption) {
		hideDataClick();
	    }
	    Utility.hideKeyBoard(GalleryLoderActivity.this, v);
	}
    };

    /**
     * Shared by the grid and audio select-all boxes. Before the first load chkStatus is null, so
     * the box is simply unchecked again.
     */
    View.OnClickListener selectAll = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    CheckBox cb = (CheckBox) v;
	    if (chkStatus != null) {
		// Example: with 42 rows, checking sets every flag, shows "42/42" and sets checkedCount to
		// 42. It also shows hide_dissable and disables hide_encryption until the box is unchecked.
		if (cb.isChecked()) {
		    hide_dissable.setVisibility(View.VISIBLE);
		    hide_encryption.setEnabled(false);
		    for (int i = 0; i < chkStatus.length; i++) {
			chkStatus[i] = true;
		    }
		    count_text_gallery.setText(mDataList.size() + "/"
			    + mDataList.size());
		    count_text.setText(mDataList.size() + "/" + mDataList.size());
		    maudioAdopter.setSelected(mDataList.size());
		    checkedCount = mDataList.size();
		} else {
		    for (int i = 0; i < chkStatus.length; i++) {
			chkStatus[i] = false;
		    }
		    count_text_gallery.setText("0" + "/" + mDataList.size());
		    count_text.setText("0" + "/" + mDataList.size());
		    maudioAdopter.setSelected(0);
		    hide_dissable.setVisibility(View.GONE);
		    hide_encryption.setEnabled(true);
		    checkedCount = 0;

		}
		// Only the adapter that is on screen is told to redraw its checkboxes.
		if (!MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		    mAdopterView.notifyDataSetChanged();
		} else {
		    maudioAdopter.notifyDataSetChanged();
		}
	    } else {
		cb.setChecked(false);
	    }
	    Utility.hideKeyBoard(GalleryLoderActivity.this, v);
	}
    };
    /**
     * Counts the items processed by the current hide. In normal folder mode it counts files inside
     * folders. HideData.onPostExecute reads it for the progress bar and the result dialog.
     */
    int selected = 0;

    /**
     * Runs on the HideData background thread. For each checked index, in normal mode, a file row
     * goes to hideNormalMode and a folder row to hidefolderData. In encryption mode each row goes
     * to hideInseneData, unless both adapters report 15 or more selected. Progress is set before
     * the increment; for example three checked files report 0, 1 and 2, and selected ends at 3.
     */
    private void hideData() {
	selected = 0;
	for (int i = 0; i < chkStatus.length; i++) {
	    if (chkStatus[i]) {
		if (savetype.equalsIgnoreCase("normal")) {
		    // Inside an opened folder the rows are files even though viewType is "folderview", so
		    // isFolderClick selects the per-file path.
		    if (viewType.equalsIgnoreCase("fileview") || isFolderClick) {
			myprogress.setProgress(selected);
			selected++;
			hideNormalMode(i, MEDIA_DATA);
		    } else if (viewType.equalsIgnoreCase("folderview")
			    && !isFolderClick) {
			hidefolderData(i);
		    }
		} else if (mAdopterView.getSelected() >= 15
			&& maudioAdopter.getSelected() >= 15) {
		    // The toast must be posted to the UI thread, because this loop runs in the background.
		    runOnUiThread(new Runnable() { public void run() {
		    Toast.makeText(GalleryLoderActivity.this,
			    "Cannot hide more then 15 Photos at a time.",
			    Toast.LENGTH_SHORT).show(); } });

		} else {
		    myprogress.setProgress(selected);
		    selected++;
		    hideInseneData(i, MEDIA_DATA);
		}
	    }

	}
    }

    /**
     * This hides every file in one bucket, or for audio every file directly in the folder path.
     * It queries MediaStore again, because the folder entry in mDataList holds only one
     * representative row. Any exception stops the remaining files, but the cursor is still
     * closed.
     */
    private void hidefolderData(int fldindex) {
	Bitmap thumbdata = null;
	Cursor cursor2dlt = null;
	try {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		cursor2dlt = this.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			GalleryDataManager.projectionImage, 
			"bucket_id = ?",
			new String[] { mDataList.get(fldindex).getBucketId() },
			null);

	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		cursor2dlt = this.getContentResolver().query(
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			GalleryDataManager.projectionVideo, 
			"bucket_id = ?",
			new String[] { mDataList.get(fldindex).getBucketId() },
			null);

	    } else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		cursor2dlt = this.getContentResolver().query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			GalleryDataManager.projectionAudio, "_data LIKE ? AND _data NOT LIKE ?",
			new String[] { mDataList.get(fldindex).getPath() + "/%", mDataList.get(fldindex).getPath() + "/%/%" },
			null);
	    }
	    // Any failure here, including a null cursor, ends in the catch below and the remaining
	    // files of the folder are skipped.
	    cursor2dlt.moveToFirst();

	    for (int i = 0; i < cursor2dlt.getCount(); i++) {
		if (MEDIA_DATA.equalsIgnoreCase("IMAGE")
			|| MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		    // Column 0 is the MediaStore id, used for both the thumbnail and the later deletion.
		    thumbdata = saveThumNail(cursor2dlt.getInt(0), MEDIA_DATA);
		    if (thumbdata == null) {
			thumbdata = BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher);
		    }
		}
		String data;
		String dataName = cursor2dlt.getString(1);
		String dataPath = cursor2dlt.getString(2);
		if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		    fileExistsInFolder(AppConstent.NORMAL_IMAGE_FILE_PATH, dataName);
		    // newname is non-empty only when fileExistsInFolder found a clash. dataPath is then
		    // rewritten so the stored DATA value carries the new name.
		    if (newname != "") {
			dataName = newname;
			String extension = Utility.getExtension(dataName);
			dataPath = Utility.changePath(dataPath, dataName,
				extension);
			newname = "";
			filecount = 0;
		    }
		    // The move always reads the file's real location from column 2; only the name, and the
		    // DATA value stored in the row, use the de-duplicated name.
		    fileMoved = Utility.renameFile1(cursor2dlt.getString(2),
			    dataName, ".mig", AppConstent.NORMAL_IMAGE_FILE_PATH);

		} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		    fileExistsInFolder(AppConstent.NORMAL_AUDIO_FILE_PATH, dataName);
		    if (newname != "") {
			dataName = newname;
			String extension = Utility.getExtension(dataName);
			dataPath = Utility.changePath(dataPath, dataName,
				extension);
			newname = "";
			filecount = 0;
		    }
		    fileMoved = Utility.renameFile1(cursor2dlt.getString(2),
			    dataName, ".mig", AppConstent.NORMAL_AUDIO_FILE_PATH);
		} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		    fileExistsInFolder(AppConstent.NORMAL_VIDEO_FILE_PATH, dataName);
		    if (newname != "") {
			dataName = newname;
			String extension = Utility.getExtension(dataName);
			dataPath = Utility.changePath(dataPath, dataName,
				extension);
			newname = "";
			filecount = 0;
		    }
		    fileMoved = Utility.renameFile1(cursor2dlt.getString(2),
			    dataName, ".mig", AppConstent.NORMAL_VIDEO_FILE_PATH);
		}

		// The stored string is built inline with the same keys as getImageDataToStore, from the
		// possibly renamed name and path plus the cursor's date and mime columns.
		if (fileMoved && MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
		    data = MediaStore.MediaColumns.DISPLAY_NAME + "="
			    + dataName + ";" + MediaStore.MediaColumns.DATA
			    + "=" + dataPath + ";"
			    + MediaStore.Images.ImageColumns.DATE_TAKEN + "="
			    + cursor2dlt.getString(3) + ";"
			    + MediaStore.Images.ImageColumns.MIME_TYPE + "="
			    + cursor2dlt.getString(4);
		    dbh.createImageRow(data, savetype, thumb);
		    Utility.deleteImageFromMedia(getContentResolver(),
			    cursor2dlt.getString(0));

		} else if (fileMoved && MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		    byte[] thumb = Utility.bitmaptoByteArray(thumbdata);
		    // The Images column constants give the same key names as the video ones in
		    // getVideoDataToStore.
		    data = MediaStore.MediaColumns.DISPLAY_NAME + "="
			    + dataName + ";" + MediaStore.MediaColumns.DATA
			    + "=" + dataPath + ";"
			    + MediaStore.Images.ImageColumns.DATE_TAKEN + "="
			    + cursor2dlt.getString(3) + ";"
			    + MediaStore.Images.ImageColumns.MIME_TYPE + "="
			    + cursor2dlt.getString(4);
		    dbh.createVideoRow(data, savetype, thumb);
		    Utility.deleteVideoFromMedia(getContentResolver(),
			    cursor2dlt.getString(0));
		} else if (fileMoved && MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		    data = MediaStore.MediaColumns.DISPLAY_NAME + "="
			    + dataName + ";" + MediaStore.MediaColumns.DATA
			    + "=" + dataPath + ";"
			    + MediaStore.Images.ImageColumns.MIME_TYPE + "="
			    + cursor2dlt.getString(4);
		    dbh.createAudioRow(data, savetype);
		    Utility.deleteAudioFromMedia(getContentResolver(),
			    cursor2dlt.getString(0));
		}
		// Progress advances once per file, not per folder, which matches the file total that
		// onPreExecute set as the maximum.
		myprogress.setProgress(selected);
		selected++;
		cursor2dlt.moveToNext();
	    }
	} catch (Exception e) {
	   
	} finally {
	    if (cursor2dlt != null) {
		cursor2dlt.close();
	    }
	}
    }

    /**
     * Like checkFileExistsNormal, but it does not rename anything. The caller reads newname and
     * must reset newname and filecount itself, which it does at each use.
     */
    private void fileExistsInFolder(String fldpath, String name) {
	String firstname = Utility.stripExtension(name, ".");
	if (Utility.fileExists(fldpath + firstname + ".mig")) {
	    String extension = Utility.getExtension(name);
	    String s = Utility.stripExtension(name, ".");
	    String numberedName = s + "(" + filecount + ")" + extension;
	    filecount++;
	    newname = numberedName;
	    fileExistsInFolder(fldpath, numberedName);
	}
    }

    /**
     * Picks a singular or plural message by media type. A count of 0 shows no dialog, so no reload
     * follows, because only the dialog's OK starts one.
     */
    private void hidePrompt(int selected) {
	int MAX = selected;
	if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
	    if (MAX == 1) {
		setMediaDialog(MAX + " " + "Photo hidden successfully.");
	    } else if (MAX > 1) {
		setMediaDialog(MAX + " " + "Photos hidden successfully.");
	    }
	} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    if (MAX == 1) {
		setMediaDialog(MAX + " " + "Video hidden successfully.");
	    } else if (MAX > 1) {
		setMediaDialog(MAX + " " + "Videos hidden successfully.");
	    }
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    if (MAX == 1) {
		setMediaDialog(MAX + " " + "Audio hidden successfully.");
	    } else if (MAX > 1) {
		setMediaDialog(MAX + " " + "Audios hidden successfully.");
	    }
	}
    }

    /**
     * The dialog cannot be cancelled. Only an "Ok" result dismisses it and starts Waiting with
     * "referesh", which reloads the list so the hidden items disappear.
     */
    private void setMediaDialog(String msg) {
	final CustomView customMenu = new CustomView(this,
		R.style.ThemeWithCorners, CustomView.MEDIA_DIALOG, msg);
	customMenu.show();
	customMenu.setCancelable(false);
	customMenu.setDialogResult(new CustomView.OnMyDialogResult() {
	    @Override
	    public void finish(String result) {
		if (result.equalsIgnoreCase("Ok")) {
		    new Waiting().execute("referesh");
		    customMenu.dismiss();
		}
	    }
	});

    }

    /**
     * Binds the views, attaches the shared listeners and sets the starting tab highlight from
     * MEDIA_DATA. Audio shows its own layout and counter and hides the grid counter and the
     * select-all box.
     */
    private void init() {
	hide_dissable = (LinearLayout) findViewById(R.id.hide_dissable);
	root_layout = (RelativeLayout) findViewById(R.id.root_layout);
	root_layout.setBackgroundResource(R.drawable.back_bg);
	media_button = (Button) findViewById(R.id.media_button);
	normal_hidden = (Button) findViewById(R.id.normal_hidden);
	encryption_hidden = (Button) findViewById(R.id.encryption_hidden);
	media_button.setText(Html.fromHtml("Gallery<br/><small>Files</small>"));
	media_button.setTextColor(getResources().getColor(R.color.solid_green));
	normal_hidden.setText(Html.fromHtml("Hidden<br/><small>Files</small>"));
	encryption_hidden.setText(Html
		.fromHtml("Encrypted<br/><small>Files</small>"));

	media_button.setOnClickListener(tabButton);
	normal_hidden.setOnClickListener(tabButton);
	encryption_hidden.setOnClickListener(tabButton);

	image_text = (TextView) findViewById(R.id.image_text);
	audio_text = (TextView) findViewById(R.id.audio_text);
	video_text = (TextView) findViewById(R.id.video_text);
	image_button = (Button) findViewById(R.id.image_button);
	audio_button = (Button) findViewById(R.id.audio_button);
	video_button = (Button) findViewById(R.id.video_button);
	image_button.setOnTouchListener(mediaChange);
	audio_button.setOnTouchListener(mediaChange);
	video_button.setOnTouchListener(mediaChange);
	file_text = (TextView) findViewById(R.id.file_text);
	folder_text = (TextView) findViewById(R.id.folder_text);
	file_text.setTextColor(getResources().getColor(R.color.solid_green));
	folder_text.setTextColor(getResources().getColor(R.color.deep_white));
	count_text_gallery = (TextView) findViewById(R.id.count_image);
	count_text_gallery.setTextColor(getResources().getColor(
		R.color.deep_white));
	audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
	count_text = (TextView) findViewById(R.id.count_text);
	count_text.setTextColor(getResources().getColor(R.color.deep_white));
	// maudioAdopter must already exist here, which is why onCreate creates it before calling init.
	maudioAdopter.setCountText(count_text);
	audio_select_all = (CheckBox) findViewById(R.id.checkBox_audio);
	searching = (EditText) findViewById(R.id.search_edit);
	searching.addTextChangedListener(searchText);
	audio_layout.setVisibility(View.GONE);

	select_all = (CheckBox) findViewById(R.id.Button_select_all);
	select_all.setVisibility(View.GONE);
	audio_select_all = (CheckBox) findViewById(R.id.checkBox_audio);

	select_all.setOnClickListener(selectAll);
	audio_select_all.setOnClickListener(selectAll);

	if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
	    THUMB_TYPE = "Image";
	    image_button.setBackgroundResource(R.drawable.image_b_sel);
	    image_text.setTextColor(getResources().getColor(R.color.solid_green));
	    count_text_gallery.setVisibility(View.VISIBLE);

	} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    THUMB_TYPE = "Video";
	    video_button.setBackgroundResource(R.drawable.video_b_sel);
	    video_text.setTextColor(getResources().getColor(R.color.solid_green));
	    count_text_gallery.setVisibility(View.VISIBLE);

	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    THUMB_TYPE = "Audio";
	    audio_button.setBackgroundResource(R.drawable.audio_b_page);
	    audio_text.setTextColor(getResources().getColor(R.color.solid_green));
	    audio_layout.setVisibility(View.VISIBLE);
	    select_all.setVisibility(View.INVISIBLE);
	    count_text_gallery.setVisibility(View.GONE);
	}
	file_folder_switcher = (Button) findViewById(R.id.file_folder_switcher);
	hide_unhide_text = (TextView) findViewById(R.id.hide_unhide_text);
	hide_unhide_text.setText(R.string.hide_button_text);
	hide_unhide_text.setOnClickListener(hide_button_click);
	file_folder_layout = (LinearLayout) findViewById(R.id.linearLayout4);
	file_folder_layout.setVisibility(View.VISIBLE);
	file_layout = (LinearLayout) findViewById(R.id.file_button_layout);
	folder_layout = (LinearLayout) findViewById(R.id.folder_button_layout);
	file_view_button = (Button) findViewById(R.id.file_button);
	file_view_button.setBackgroundResource(R.drawable.file_view_b_sel);
	folder_view_button = (Button) findViewById(R.id.folder_button);
	file_view_button.setOnClickListener(viewChangeListener);
	folder_view_button.setOnClickListener(viewChangeListener);
	file_folder_switcher.setOnClickListener(viewChangeListener);
	drawer_button = (Button) findViewById(R.id.drawer_button);
	drawer_layout = (FrameLayout) findViewById(R.id.drawer_layout);
	hide_encryption = (TextView) findViewById(R.id.unhideencryption);
	hide_encryption.setOnClickListener(hide_button_click);
	// If the colour state list cannot be loaded from XML, the exception is swallowed and both hide
	// buttons keep their default text colour.
	try {
	    final XmlResourceParser xrp = getResources().getXml(
		    R.color.hidecolor);
	    final ColorStateList csl = ColorStateList.createFromXml(
		    getResources(), xrp);
	    hide_unhide_text.setTextColor(csl);
	    hide_encryption.setTextColor(csl);
	} catch (Exception e) {

	}

	// Opening the drawer switches to encryption mode and closing it switches back to normal mode.
	drawer_button.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (drawer_layout.isShown()) {
		    hideDrawer();
		} else {
		    showDrawer();
		}
	    }
	});
    }

    /**
     * Restores the file and folder controls and sets normal mode. NORMAL_HIDE_DATA and savetype
     * are always changed together here and in showDrawer.
     */
    private void hideDrawer() {
	drawer_button.setBackgroundResource(R.drawable.button_drawer);
	drawer_layout.setVisibility(View.GONE);
	file_folder_layout.setVisibility(View.VISIBLE);
	file_layout.setVisibility(View.VISIBLE);
	folder_layout.setVisibility(View.VISIBLE);
	file_folder_switcher.setVisibility(View.VISIBLE);
	NORMAL_HIDE_DATA = true;
	savetype = "normal";
    }

    /**
     * The file and folder controls are made INVISIBLE rather than GONE, so they keep their space
     * while the drawer is open.
     */
    private void showDrawer() {
	drawer_button.setBackgroundResource(R.drawable.button_drawer2);
	drawer_layout.setVisibility(View.VISIBLE);
	file_folder_layout.setVisibility(View.GONE);
	file_layout.setVisibility(View.INVISIBLE);
	folder_layout.setVisibility(View.INVISIBLE);
	file_folder_switcher.setVisibility(View.INVISIBLE);
	NORMAL_HIDE_DATA = false;
	savetype = "encryption";
    }

    /**
     * Decides whether a hide may start, sets action to "hide" and starts HideData, or else shows a
     * toast or a feature dialog. Audio needs a selection, and encryption mode allows at most 5
     * audio items. For images and videos, limits depend on the mode, on
     * DataHandler.isGalleryBundleEnable and on GalleryDataManager's results.
     */
    private void hideDataClick() {

	if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    if (maudioAdopter.getSelected() > 0 && mDataList.size() > 0) {
		if (!NORMAL_HIDE_DATA) {
		    if (maudioAdopter.getSelected() > 5) {
			Toast.makeText(this,
				"Cannot hide more than 5 Audios at a time.",
				Toast.LENGTH_SHORT).show();
		    } else {
			action = "hide";
			new HideData().execute("");
		    }
		} else {
		    action = "hide";
		    new HideData().execute("");
		}
	    } else {
		Toast.makeText(this, "Please select some data.",
			Toast.LENGTH_SHORT).show();
	    }
	} else {
	    if (mAdopterView.getSelected() > 0 && mDataList.size() > 0) {
		if (!NORMAL_HIDE_DATA) {
		    // When this check is false, encryption mode allows at most 5 images or 1 video; for
		    // example 6 selected images open ShowFeatureDialog5 and nothing is hidden.
		    if (!dataHandler.isGalleryBundleEnable(GalleryLoderActivity.this)) {
			if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
			    if (mAdopterView.getSelected() > 5) {
				showDialogs
					.ShowFeatureDialog5(GalleryLoderActivity.this,
						AppPrompt.hidder_res_text2);
			    } else {
				action = "hide";
				new HideData().execute("");
			    }
			} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
			    if (mAdopterView.getSelected() > 1) {
				showDialogs
					.ShowFeatureDialog5(GalleryLoderActivity.this,
						AppPrompt.hidder_res_text2);
			    } else {
				action = "hide";
				new HideData().execute("");
			    }
			}
		    } else {
			if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
			    // When bundle mode is enabled, the hide starts only while
			    // GalleryDataManager.getImagehideData returns at most 1 for this selection.
			    if (GalleryDataManager.getImagehideData(mAdopterView.getSelected(), 
				    dbh, "encryption") <= 1) {
				action = "hide";
				new HideData().execute("");
			    } else {
				showDialogs
					.ShowFeatureDialog4(GalleryLoderActivity.this,
						AppPrompt.hidder_res_text);
			    }
			} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
			    if (GalleryDataManager.getVideohideData(mAdopterView.getSelected(), 
				    dbh, "encryption") <= 1) {
				action = "hide";
				new HideData().execute("");
			    } else {
				showDialogs
					.ShowFeatureDialog4(GalleryLoderActivity.this,
						AppPrompt.hidder_res_text);
			    }
			}
		    }
		} else {
		    if (!dataHandler.isGalleryBundleEnable(GalleryLoderActivity.this)) {
			action = "hide";
			new HideData().execute("");
		    } else {
			if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
			    if (viewType.equalsIgnoreCase("folderview")) {
				// In folder view the count passed on is the total number of files in the checked
				// folders, from getTotalFolderFile, not the number of checked folders.
				if (GalleryDataManager.getImagehideData(GalleryDataManager.getTotalFolderFile(chkStatus, 
					mDataList, getContentResolver(), MEDIA_DATA), dbh, "normal") <= 100) {
				    action = "hide";
				    new HideData().execute("");
				} else {
				    showDialogs
					    .ShowFeatureDialog4(GalleryLoderActivity.this,
						    AppPrompt.hidder_res_text);
				}
			    } else {
				if (GalleryDataManager.getImagehideData(mAdopterView.getSelected(), 
					dbh, "normal") <= 100) {
				    action = "hide";
				    new HideData().execute("");
				} else {
				    showDialogs
					    .ShowFeatureDialog4(GalleryLoderActivity.this,
						    AppPrompt.hidder_res_text);
				}
			    }
			} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
			    if (viewType.equalsIgnoreCase("folderview")) {
				if (GalleryDataManager.getVideohideData(GalleryDataManager.getTotalFolderFile(chkStatus, 
					mDataList, getContentResolver(), MEDIA_DATA), dbh, "normal") <= 5) {
				    action = "hide";
				    new HideData().execute("");
				} else {
				    showDialogs
					    .ShowFeatureDialog4(GalleryLoderActivity.this,
						    AppPrompt.hidder_res_text);
				}
			    } else {
				if (GalleryDataManager.getVideohideData(mAdopterView.getSelected(), 
					dbh, "normal") <= 5) {
				    action = "hide";
				    new HideData().execute("");
				} else {
				    showDialogs
					    .ShowFeatureDialog4(GalleryLoderActivity.this,
						    AppPrompt.hidder_res_text);
				}
			    }
			}
		    }
		}
	    } else {
		Toast.makeText(this, "Please select some data.",
			Toast.LENGTH_SHORT).show();
	    }
	}

    }

    /**
     * With managed dialogs the activity calls this only the first time each id is shown and reuses
     * the dialog afterwards. So myprogress and progressDialog are created once, and each is shown
     * here on its first use.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
	Dialog mdialog = null;
	switch (id) {
	    case DIALOG_BACKUP_PROGRESS:
		myprogress = new Myprogress(this, R.style.Transparent);
		myprogress.setCancelable(false);
		myprogress.setCanceledOnTouchOutside(false);
		myprogress.show();
		mdialog = myprogress;
		break;
	    case DIALOG_WAITING_PROGRESS:
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Loading data");
		progressDialog.setMessage("Processing...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		mdialog = progressDialog;
		break;

	    default:
		break;
	}
	return mdialog;
    }

    /**
     * HideData runs hideData off the UI thread between a progress dialog opened in onPreExecute
     * and the result dialog in onPostExecute.
     */
    class HideData extends AsyncTask<String, Void, Void> {
	@Override
	protected Void doInBackground(String... params) {
	    hideData();
	    return null;
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // showDialog creates myprogress on first use, so setMax below always has a dialog to work
	    // on.
	    showDialog(DIALOG_BACKUP_PROGRESS);
	    if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		if (viewType.equalsIgnoreCase("folderview")
			&& !isFolderClick) {
		    // On the folder list the maximum is the number of files in the checked folders,
		    // matching the per-file progress in hidefolderData.
		    myprogress.setMax(GalleryDataManager.getTotalFolderFile(chkStatus, 
			    mDataList, getContentResolver(), MEDIA_DATA));
		} else {
		    myprogress.setMax(maudioAdopter.getSelected());
		}
	    } else {
		if (viewType.equalsIgnoreCase("folderview")
			&& !isFolderClick) {
		    myprogress.setMax(GalleryDataManager.getTotalFolderFile(chkStatus, 
			    mDataList, getContentResolver(), MEDIA_DATA));
		} else {
		    myprogress.setMax(mAdopterView.getSelected());
		}
	    }
	}

	@Override
	protected void onPostExecute(Void result) {
	    super.onPostExecute(result);
	    int MAX = 0;
	    if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		MAX = selected;
		// Both branches set the final progress to selected before the dialog is dismissed.
		myprogress.setProgress(MAX);
	    } else {
		MAX = selected;
		myprogress.setProgress(MAX);

	    }
	    dismissDialog(DIALOG_BACKUP_PROGRESS);

	    hidePrompt(MAX);

	}
    }

    /**
     * The prompt is built with an empty message; CustomView chooses its content from
     * LONGCLICK_PROMPT.
     */
    private void showLongClickPrompt() {
	CustomView customView = new CustomView(this, R.style.ThemeWithCorners,
		CustomView.LONGCLICK_PROMPT, "");
	customView.show();
    }

    /**
     * Shows the spinner, sleeps two seconds in the background and returns its argument unchanged.
     * On the UI thread "load" then triggers a full getGalleryData and any other value triggers
     * refreshMediaData. Callers must pass at least one argument.
     */
    private class Waiting extends AsyncTask<String, Void, String> {

	@Override
	protected void onPreExecute() {

	    showDialog(DIALOG_WAITING_PROGRESS);
	    super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
	    try {
		Thread.sleep(2000);

	    } catch (Exception e) {

	    }
	    return params[0];
	}

	@Override
	protected void onPostExecute(String result) {
	    dismissDialog(DIALOG_WAITING_PROGRESS);
	    if (result.equals("load")) {
		getGalleryData();
	    } else {
		// The thumbnail cache is cleared before the refresh so thumbnails of hidden items are not
		// reused.
		thumbNailLoder.clearCache();
		refreshMediaData();
	    }
	    super.onPostExecute(result);
	}
    }
}
