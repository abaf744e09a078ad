package mig.gallerloder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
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
import mig.myprogress.Row;

/**
 * Lists the files GalleryLoderActivity has hidden, one media type at a time, either those hidden in
 * normal mode ("Mode_Type" true: renamed to "<stem>.mig" under NORMAL_*_FILE_PATH) or those hidden
 * in encrypted mode ("Mode_Type" false: encrypted copies under IMAGE_PATH, VIDEO_PATH or
 * AUDIO_PATH). Checked files can be unhidden back to the path stored in their DBHandler2 row, and
 * normal files can be shifted to encrypted mode. Each restored path is written to the last-unhide
 * file that LastUnhideGallery reads.
 */
public class HideGalleryData extends Activity {
    public static final int DIALOG_BACKUP_PROGRESS = 0;
    /**
     * Select all on a longer list first asks for one range of this many files.
     */
    private static final int PAGE_SIZE = 50;
    private static final String ACTION_UNHIDE = "unhide";
    private static final String ACTION_SHIFT = "shift";

    private GridView mgGridView;
    private ListView mglistView;
    private RelativeLayout root_layout;
    private LinearLayout audio_layout, no_data_layout;
    private TextView count_text_gallery, count_text, image_text, video_text,
	    audio_text, unhide_text, shift_text;
    private EditText searching;
    private CheckBox select_all, audio_select_all;
    private Button media_button, normal_hidden, encryption_hidden, image_button,
	    video_button, audio_button, private_camera, last_unhide;

    private Myprogress myprogress;
    boolean[] chkStatus;
    /**
     * The rows of the current mode and media type. mDataList is what the adapter shows: the whole
     * list, or one range of it after a select all on a long list (isSpecialCheck).
     */
    private List<MediaData> fullList = new ArrayList<MediaData>();
    private List<MediaData> mDataList = new ArrayList<MediaData>();
    private HashMap<String, Row> rowMap = new HashMap<String, Row>();
    private boolean isSpecialCheck = false;
    private AdopterView mAdopterView;
    private AudioAdopter maudioAdopter;
    private ThumbNailLoder thumbNailLoder;
    private DesEncrypter encrypter;
    private DBHandler2 dbh;
    DataHandler dataHandler;
    ShowDialogs showDialogs;
    private String MEDIA_DATA = "IMAGE";
    private String THUMB_TYPE = "Image";
    /**
     * true lists the normal hidden files, false the encrypted ones.
     */
    public boolean NORMAL_HIDE_DATA = true;
    /**
     * Restored paths of the running unhide, ";" separated, as LastUnhideGallery parses them.
     */
    private StringBuilder lastUnhide = new StringBuilder();
    private ArrayList<String> restoredFiles = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(R.layout.v2_hidegallery);
	MainMenu.ask_password = false;
	new Lockservice().setAppIsRunning(true);
	dataHandler = new DataHandler(this);
	showDialogs = new ShowDialogs();
	dbh = new DBHandler2(this);
	encrypter = new DesEncrypter();
	mAdopterView = new AdopterView(this);
	maudioAdopter = new AudioAdopter(this);
	thumbNailLoder = new ThumbNailLoder(this);
	// Hidden files have no media store row any more; their thumbnails are read from the database.
	thumbNailLoder.setSection("hide");
	thumbNailLoder.setDataBase(dbh);
	thumbNailLoder.setViewType("File View");
	// Without the extra, the normal hidden files are shown.
	NORMAL_HIDE_DATA = getIntent().getBooleanExtra("Mode_Type", true);
	MEDIA_DATA = getIntent().getExtras().getString("mediaType");
	// setTabs, run at the end of init, sets THUMB_TYPE, which showList hands to the thumbnail
	// loader. It has to run before loadData.
	init();
	loadData();
    }

    private void init() {
	root_layout = (RelativeLayout) findViewById(R.id.root_layout);
	root_layout.setBackgroundResource(R.drawable.back_bg);
	media_button = (Button) findViewById(R.id.media_button);
	normal_hidden = (Button) findViewById(R.id.normal_hidden);
	encryption_hidden = (Button) findViewById(R.id.encryption_hidden);
	media_button.setText(Html.fromHtml("Gallery<br/><small>Files</small>"));
	normal_hidden.setText(Html.fromHtml("Hidden<br/><small>Files</small>"));
	encryption_hidden.setText(Html
		.fromHtml("Encrypted<br/><small>Files</small>"));
	media_button.setOnClickListener(tabButton);
	normal_hidden.setOnClickListener(tabButton);
	encryption_hidden.setOnClickListener(tabButton);

	image_text = (TextView) findViewById(R.id.image_text);
	video_text = (TextView) findViewById(R.id.video_text);
	audio_text = (TextView) findViewById(R.id.audio_text);
	image_button = (Button) findViewById(R.id.image_button);
	video_button = (Button) findViewById(R.id.video_button);
	audio_button = (Button) findViewById(R.id.audio_button);
	image_button.setOnClickListener(mediaChange);
	video_button.setOnClickListener(mediaChange);
	audio_button.setOnClickListener(mediaChange);

	mgGridView = (GridView) findViewById(R.id.gridView1);
	mglistView = (ListView) findViewById(R.id.listView1);
	no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
	count_text_gallery = (TextView) findViewById(R.id.count_image);
	count_text_gallery.setTextColor(getResources().getColor(R.color.deep_white));
	audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
	count_text = (TextView) findViewById(R.id.count_text);
	count_text.setTextColor(getResources().getColor(R.color.deep_white));
	maudioAdopter.setCountText(count_text);
	searching = (EditText) findViewById(R.id.search_edit);
	searching.addTextChangedListener(searchText);
	select_all = (CheckBox) findViewById(R.id.Button_select_all);
	audio_select_all = (CheckBox) findViewById(R.id.checkBox_audio);
	select_all.setOnClickListener(selectAll);
	audio_select_all.setOnClickListener(selectAll);

	unhide_text = (TextView) findViewById(R.id.hide_unhide_text);
	unhide_text.setText(R.string.unhide_button_text);
	unhide_text.setOnClickListener(actionClick);
	shift_text = (TextView) findViewById(R.id.nomal_to_insene);
	shift_text.setText("Move to Encrypted");
	shift_text.setOnClickListener(actionClick);
	// If the colour list cannot be read, both texts keep their default colour.
	try {
	    final XmlResourceParser xrp = getResources().getXml(R.color.hidecolor);
	    final ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
	    unhide_text.setTextColor(csl);
	    shift_text.setTextColor(csl);
	} catch (Exception e) {

	}
	private_camera = (Button) findViewById(R.id.button_add);
	private_camera.setText("Private Camera");
	private_camera.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		startActivity(new Intent(HideGalleryData.this, PrivateCamera.class));
	    }
	});
	last_unhide = (Button) findViewById(R.id.hide_unhide_button);
	last_unhide.setText("Last Unhidden");
	last_unhide.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(HideGalleryData.this, LastUnhideGallery.class);
		intent.putExtra("mediaType", MEDIA_DATA);
		startActivity(intent);
	    }
	});

	mgGridView.setOnItemClickListener(onGridItem);
	mglistView.setOnItemClickListener(onAudioItem);
	setTabs();
    }

    /**
     * Colours the mode tabs and the media buttons for the current NORMAL_HIDE_DATA and MEDIA_DATA,
     * and shows the actions that apply: shifting to encrypted mode only for normal files, the
     * private camera only for normal photos.
     */
    private void setTabs() {
	int green = getResources().getColor(R.color.solid_green);
	int white = getResources().getColor(R.color.deep_white);
	media_button.setTextColor(white);
	normal_hidden.setTextColor(NORMAL_HIDE_DATA ? green : white);
	encryption_hidden.setTextColor(NORMAL_HIDE_DATA ? white : green);
	image_button.setBackgroundResource(R.drawable.images);
	video_button.setBackgroundResource(R.drawable.videos);
	audio_button.setBackgroundResource(R.drawable.aodios);
	image_text.setTextColor(white);
	video_text.setTextColor(white);
	audio_text.setTextColor(white);
	if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
	    THUMB_TYPE = "Image";
	    image_button.setBackgroundResource(R.drawable.image_b_sel);
	    image_text.setTextColor(green);
	} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    THUMB_TYPE = "Video";
	    video_button.setBackgroundResource(R.drawable.video_b_sel);
	    video_text.setTextColor(green);
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    THUMB_TYPE = "Audio";
	    audio_button.setBackgroundResource(R.drawable.audio_b_page);
	    audio_text.setTextColor(green);
	}
	boolean audio = MEDIA_DATA.equalsIgnoreCase("AUDIO");
	audio_layout.setVisibility(audio ? View.VISIBLE : View.GONE);
	select_all.setVisibility(audio ? View.INVISIBLE : View.VISIBLE);
	count_text_gallery.setVisibility(audio ? View.GONE : View.VISIBLE);
	shift_text.setVisibility(NORMAL_HIDE_DATA ? View.VISIBLE : View.GONE);
	private_camera.setVisibility(NORMAL_HIDE_DATA
		&& MEDIA_DATA.equalsIgnoreCase("IMAGE") ? View.VISIBLE : View.GONE);
    }

    private String getSaveType() {
	return NORMAL_HIDE_DATA ? "normal" : "encryption";
    }

    /**
     * Reads the rows of the current mode and media type into fullList and shows them. Each entry
     * keeps its row id as id, so the thumbnail loader and the audio adapter key on the row.
     */
    private void loadData() {
	List<Row> rows = null;
	if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
	    rows = dbh.fetchAllImageRows(getSaveType());
	} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    rows = dbh.fetchAllVideoRows(getSaveType());
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    rows = dbh.fetchAllAudioRows(getSaveType());
	}
	fullList = new ArrayList<MediaData>();
	rowMap.clear();
	if (rows != null) {
	    for (int i = 0; i < rows.size(); i++) {
		Row r = rows.get(i);
		MediaData data = new MediaData();
		data.setId("" + r._Id);
		data.setName(Utility.getData(r.Data, MediaStore.MediaColumns.DISPLAY_NAME));
		data.setPath(Utility.getData(r.Data, MediaStore.MediaColumns.DATA));
		data.setDate(Utility.getData(r.Data, MediaStore.Images.ImageColumns.DATE_TAKEN));
		data.setMime(Utility.getData(r.Data, MediaStore.MediaColumns.MIME_TYPE));
		fullList.add(data);
		rowMap.put(data.getId(), r);
	    }
	}
	// Any reload shows the whole list, leaving a selected range.
	isSpecialCheck = false;
	showList(fullList);
    }

    private void showList(List<MediaData> list) {
	mDataList = list;
	thumbNailLoder.clearCache();
	// A new all-false array of the list's size. Every index of it matches a position in mDataList.
	chkStatus = new boolean[mDataList.size()];
	if (!MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    mgGridView.setVisibility(View.VISIBLE);
	    mglistView.setVisibility(View.GONE);
	    thumbNailLoder.setThumbType(THUMB_TYPE);
	    mAdopterView.setSpecialCheck(isSpecialCheck);
	    mAdopterView.setCheckStatus(chkStatus);
	    mAdopterView.setListItem(mDataList);
	    mAdopterView.setThumbnail(thumbNailLoder);
	    mAdopterView.setViewType("fileview");
	    mAdopterView.setMediaType(MEDIA_DATA);
	    mAdopterView.setModeType(NORMAL_HIDE_DATA);
	    // A tap selects here, so the checkboxes are always shown.
	    mAdopterView.setLongClick(true);
	    mgGridView.setAdapter(mAdopterView);
	} else {
	    mgGridView.setVisibility(View.GONE);
	    mglistView.setVisibility(View.VISIBLE);
	    maudioAdopter.settype("fileview");
	    maudioAdopter.setModeType(NORMAL_HIDE_DATA);
	    maudioAdopter.setListItem(mDataList);
	    // After setListItem, which resets the adapter's count.
	    maudioAdopter.setSpecialCheck(isSpecialCheck);
	    maudioAdopter.setCheckStatus(chkStatus);
	    maudioAdopter.setSelectAll(audio_select_all);
	    mglistView.setAdapter(maudioAdopter);
	}
	no_data_layout.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
	select_all.setChecked(isSpecialCheck);
	audio_select_all.setChecked(isSpecialCheck);
	setCountText();
	// Clearing the search box when a list is shown keeps the query typed for the previous list
	// from staying in the box.
	searching.getText().clear();
    }

    private int getSelected() {
	int value = 0;
	if (chkStatus != null) {
	    for (int i = 0; i < chkStatus.length; i++) {
		if (chkStatus[i]) {
		    value++;
		}
	    }
	}
	return value;
    }

    private void setCountText() {
	count_text_gallery.setText(getSelected() + "/" + mDataList.size());
	count_text.setText(getSelected() + "/" + mDataList.size());
    }

    AdapterView.OnItemClickListener onGridItem = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    AdopterView.ViewHolder holder = (AdopterView.ViewHolder) view.getTag();
	    chkStatus[position] = !chkStatus[position];
	    holder.chk.setChecked(chkStatus[position]);
	    // Unchecking one item clears select all. Checking the last one does not set it again.
	    if (!chkStatus[position]) {
		select_all.setChecked(false);
	    }
	    setCountText();
	}
    };

    /**
     * A tap on an audio row works its checkbox, whose listener in AudioAdopter keeps the count.
     */
    AdapterView.OnItemClickListener onAudioItem = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    AudioAdopter.ViewHolder holder = (AudioAdopter.ViewHolder) view.getTag();
	    holder.chk.performClick();
	}
    };

    TextWatcher searchText = new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // Only the audio list is filtered. The grid ignores the search text.
	    if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		maudioAdopter.getFilter().filter(s);
	    }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
    };

    View.OnClickListener tabButton = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (v == media_button) {
		Intent intent = new Intent(HideGalleryData.this,
			GalleryLoderActivity.class);
		intent.putExtra("mediaType", MEDIA_DATA);
		startActivity(intent);
		finish();
	    } else if (v == normal_hidden && !NORMAL_HIDE_DATA) {
		NORMAL_HIDE_DATA = true;
		setTabs();
		loadData();
	    } else if (v == encryption_hidden && NORMAL_HIDE_DATA) {
		NORMAL_HIDE_DATA = false;
		setTabs();
		loadData();
	    }
	}
    };

    View.OnClickListener mediaChange = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (v == image_button) {
		MEDIA_DATA = "IMAGE";
	    } else if (v == video_button) {
		MEDIA_DATA = "VIDEO";
	    } else if (v == audio_button) {
		MEDIA_DATA = "AUDIO";
	    }
	    // setTabs before loadData for the same reason: it sets THUMB_TYPE for the new media type.
	    setTabs();
	    loadData();
	    Utility.hideKeyBoard(HideGalleryData.this, v);
	}
    };

    /**
     * Checking select all on a list longer than PAGE_SIZE first asks for one range (SpecialSelectAll);
     * the list then shows only that range, all checked. Unchecking goes back to the whole list.
     */
    View.OnClickListener selectAll = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    final CheckBox cb = (CheckBox) v;
	    // With nothing listed, select all cannot stay checked.
	    if (fullList.size() == 0) {
		cb.setChecked(false);
	    } else if (cb.isChecked()) {
		if (!isSpecialCheck && fullList.size() > PAGE_SIZE) {
		    // The box stays unchecked until a range is picked. showList then checks it through
		    // isSpecialCheck.
		    cb.setChecked(false);
		    showRangePrompt();
		} else {
		    checkAll(true);
		}
	    } else if (isSpecialCheck) {
		isSpecialCheck = false;
		showList(fullList);
	    } else {
		checkAll(false);
	    }
	    Utility.hideKeyBoard(HideGalleryData.this, v);
	}
    };

    private void checkAll(boolean value) {
	for (int i = 0; i < chkStatus.length; i++) {
	    chkStatus[i] = value;
	}
	maudioAdopter.setSelected(value ? chkStatus.length : 0);
	if (!MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    mAdopterView.notifyDataSetChanged();
	} else {
	    maudioAdopter.notifyDataSetChanged();
	}
	setCountText();
    }

    private void showRangePrompt() {
	final int total = fullList.size();
	// Ceiling division: 120 files give 3 ranges and 100 give 2.
	int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
	final SpecialSelectAll prompt = new SpecialSelectAll(this,
		R.style.ThemeWithCorners, pages, total);
	prompt.setlistResult(new SpecialSelectAll.Listclickresult() {
	    @Override
	    public void finish(int position) {
		// Range position covers [position * 50, min(position * 50 + 50, total)). With 120 files,
		// position 2 gives 100..120.
		int start = position * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, total);
		isSpecialCheck = true;
		// A copy, so mDataList does not share its backing list with fullList.
		showList(new ArrayList<MediaData>(fullList.subList(start, end)));
		prompt.dismiss();
	    }

	    @Override
	    public void close(String s) {
		prompt.dismiss();
	    }
	});
	prompt.show();
    }

    View.OnClickListener actionClick = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (v == unhide_text) {
		unhideClick();
	    } else if (v == shift_text) {
		shiftClick();
	    }
	    Utility.hideKeyBoard(HideGalleryData.this, v);
	}
    };

    /**
     * Encrypted files take long to decrypt, so at most ENCRYPTION_*_LIMIT of them are unhidden at
     * a time. Normal files are only moved back and have no limit.
     */
    private void unhideClick() {
	int selected = getSelected();
	if (selected <= 0) {
	    Toast.makeText(this, AppPrompt.NO_DATA_SELECT, Toast.LENGTH_SHORT).show();
	} else if (!NORMAL_HIDE_DATA && MEDIA_DATA.equalsIgnoreCase("IMAGE")
		&& selected > AppConstent.ENCRYPTION_IMAGE_LIMIT) {
	    Toast.makeText(this, AppPrompt.ENCRYPTION_IMAGE_UNHIDE, Toast.LENGTH_SHORT).show();
	} else if (!NORMAL_HIDE_DATA && MEDIA_DATA.equalsIgnoreCase("VIDEO")
		&& selected > AppConstent.ENCRYPTION_VIDEO_LIMIT) {
	    Toast.makeText(this, AppPrompt.ENCRYPTION_VIDEO_UNHIDE, Toast.LENGTH_SHORT).show();
	} else if (!NORMAL_HIDE_DATA && MEDIA_DATA.equalsIgnoreCase("AUDIO")
		&& selected > AppConstent.ENCRYPTION_AUDIO_LIMIT) {
	    Toast.makeText(this, AppPrompt.ENCRYPTION_AUDIO_UNHIDE, Toast.LENGTH_SHORT).show();
	} else {
	    new ProcessData(ACTION_UNHIDE, getCheckedRows()).execute("");
	}
    }

    /**
     * Shifting puts files into encrypted mode, so it keeps the same limits as hiding in encrypted
     * mode in GalleryLoderActivity.hideDataClick: a number per run, and with the bundle the
     * GalleryDataManager count.
     */
    private void shiftClick() {
	int selected = getSelected();
	if (selected <= 0) {
	    Toast.makeText(this, AppPrompt.NO_DATA_SELECT, Toast.LENGTH_SHORT).show();
	    return;
	}
	// The audio limit applies whether or not the gallery bundle is enabled.
	if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    if (selected > AppConstent.ENCRYPTION_AUDIO_LIMIT) {
		Toast.makeText(this, AppPrompt.SHIFT_RESTRICTION_AUDIO, Toast.LENGTH_SHORT).show();
	    } else {
		new ProcessData(ACTION_SHIFT, getCheckedRows()).execute("");
	    }
	} else if (!dataHandler.isGalleryBundleEnable(HideGalleryData.this)) {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")
		    && selected > AppConstent.ENCRYPTION_IMAGE_LIMIT) {
		Toast.makeText(this, AppPrompt.SHIFT_RESTRICTION_IMAGE, Toast.LENGTH_SHORT).show();
	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")
		    && selected > AppConstent.ENCRYPTION_VIDEO_LIMIT) {
		Toast.makeText(this, AppPrompt.SHIFT_RESTRICTION_VIDEO, Toast.LENGTH_SHORT).show();
	    } else {
		new ProcessData(ACTION_SHIFT, getCheckedRows()).execute("");
	    }
	} else {
	    int count;
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		count = GalleryDataManager.getImagehideData(selected, dbh, "encryption");
	    } else {
		count = GalleryDataManager.getVideohideData(selected, dbh, "encryption");
	    }
	    // The shift runs only when GalleryDataManager returns 1 or less. Any larger count shows
	    // the feature dialog instead.
	    if (count <= 1) {
		new ProcessData(ACTION_SHIFT, getCheckedRows()).execute("");
	    } else {
		showDialogs.ShowFeatureDialog4(HideGalleryData.this,
			AppPrompt.hidder_res_text);
	    }
	}
    }

    /**
     * Taken on the UI thread, so the worker does not read the check array while it can change.
     */
    private List<Row> getCheckedRows() {
	List<Row> rows = new ArrayList<Row>();
	for (int i = 0; i < chkStatus.length; i++) {
	    if (chkStatus[i]) {
		// Indices follow mDataList, which may be one range of fullList. The row is found by id, so
		// the index into fullList does not matter.
		Row r = rowMap.get(mDataList.get(i).getId());
		if (r != null) {
		    rows.add(r);
		}
	    }
	}
	return rows;
    }

    private String getNormalFolder() {
	if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    return AppConstent.NORMAL_VIDEO_FILE_PATH;
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    return AppConstent.NORMAL_AUDIO_FILE_PATH;
	}
	return AppConstent.NORMAL_IMAGE_FILE_PATH;
    }

    private String getEncryptedFolder() {
	if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    return AppConstent.VIDEO_PATH;
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    return AppConstent.AUDIO_PATH;
	}
	return AppConstent.IMAGE_PATH;
    }

    private String getLastUnhideFile() {
	// One file per media type, for example LAST_UNHIDE_PATH + "unhidepathImage.txt". THUMB_TYPE is
	// set by setTabs.
	return AppConstent.LAST_UNHIDE_PATH + "unhidepath" + THUMB_TYPE + ".txt";
    }

    /**
     * Returns name itself when folder has no such file, else the first free "stem(n).ext",
     * n counting from 0.
     */
    public static String getFreeName(String folder, String name) {
	if (!new File(folder, name).exists()) {
	    return name;
	}
	int idx = name.lastIndexOf('.');
	String stem = idx == -1 ? name : name.substring(0, idx);
	String ext = idx == -1 ? "" : name.substring(idx);
	int n = 0;
	// Counts up from 0: with "a.jpg" and "a(0).jpg" taken, returns "a(1).jpg". A name without a
	// dot gets no extension, as in "a(0)".
	while (new File(folder, stem + "(" + n + ")" + ext).exists()) {
	    n++;
	}
	return stem + "(" + n + ")" + ext;
    }

    /**
     * Puts one hidden file back at the _data path of its row (or a free name beside it when that
     * path is taken again): a normal file is moved back from "<stem>.mig", an encrypted one is
     * decrypted and its hidden copy deleted. Only then is the row deleted and the path added to
     * the last-unhide file (and to restoredFiles, for the media scanner). Runs on the worker thread.
     */
    private boolean unhideRow(Row r) {
	String name = Utility.getData(r.Data, MediaStore.MediaColumns.DISPLAY_NAME);
	String path = Utility.getData(r.Data, MediaStore.MediaColumns.DATA);
	// Without a name or path there is nowhere to restore to, so the row is kept.
	if (name == null || path == null) {
	    return false;
	}
	File original = new File(path);
	File parent = original.getParentFile();
	// Pick the target name before writing anything, so a file that now sits at the original path
	// is never overwritten. With "a.jpg" taken, the file comes back as "a(0).jpg".
	File target = new File(parent, getFreeName(parent.getPath(), original.getName()));
	boolean restored = false;
	// The row's Date field holds the save type, "encryption" or "normal", so this branch decides
	// between decrypting and moving back.
	if (r.Date != null && r.Date.equalsIgnoreCase("encryption")) {
	    // An encrypted copy is stored under its display name, which shiftRow rewrites to the free
	    // name it chose.
	    File hidden = new File(getEncryptedFolder() + name);
	    // A missing hidden copy counts as a failure and leaves the row in place.
	    if (!hidden.exists()) {
		return false;
	    }
	    // Creates the original folder again if it no longer exists, before the decrypted file is
	    // written into it.
	    parent.mkdirs();
	    FileInputStream in = null;
	    FileOutputStream out = null;
	    try {
		in = new FileInputStream(hidden);
		out = new FileOutputStream(target);
		restored = encrypter.decryptFile(in, out);
	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {
		try {
		    if (in != null) {
			in.close();
		    }
		    if (out != null) {
			out.close();
		    }
		} catch (Exception e) {
		}
	    }
	    // A decrypted copy replaces the hidden one only on success. On failure the partial target
	    // is removed and the encrypted copy is kept.
	    if (restored) {
		hidden.delete();
	    } else {
		target.delete();
	    }
	} else {
	    // A normal hidden file is the stem of the display name plus AppConstent.EXTENSION in the
	    // normal folder for this media type.
	    String hiddenPath = getNormalFolder()
		    + Utility.stripExtension(name, ".") + AppConstent.EXTENSION;
	    if (!new File(hiddenPath).exists()) {
		return false;
	    }
	    String targetName = target.getName();
	    int idx = targetName.lastIndexOf('.');
	    restored = Utility.renameFile1(hiddenPath, targetName,
		    idx == -1 ? "" : targetName.substring(idx), parent.getPath());
	}
	// The row is deleted only after the file is back. On any failure above, the row stays, so the
	// file is still listed and can be tried again.
	if (!restored) {
	    return false;
	}
	if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
	    dbh.deleteImageRow(r._Id);
	} else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
	    dbh.deleteVideoRow(r._Id);
	} else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
	    dbh.deleteAudioRow(r._Id);
	}
	restoredFiles.add(target.getPath());
	lastUnhide.append(target.getPath()).append(";");
	new File(AppConstent.LAST_UNHIDE_PATH).mkdirs();
	// The whole file is rewritten after every restored row, so it always holds every path restored
	// so far in this run, even if a later row fails.
	Utility.writeText(lastUnhide.toString(), getLastUnhideFile());
	return true;
    }

    /**
     * Encrypts one normal file into the encrypted folder, under a free name there, and switches
     * its row to encrypted mode (updateImageRow etc.; the display name is the one the encrypted
     * copy is found by). The ".mig" file is deleted only after the row is updated. Runs on the
     * worker thread.
     */
    private boolean shiftRow(Row r) {
	String name = Utility.getData(r.Data, MediaStore.MediaColumns.DISPLAY_NAME);
	if (name == null) {
	    return false;
	}
	String hiddenPath = getNormalFolder() + Utility.stripExtension(name, ".")
		+ AppConstent.EXTENSION;
	if (!new File(hiddenPath).exists()) {
	    return false;
	}
	String folder = getEncryptedFolder();
	new File(folder).mkdirs();
	// A free name in the encrypted folder, so an encrypted copy already stored there under the
	// same display name is not overwritten.
	String newName = getFreeName(folder, name);
	if (!encrypter.encryptFile(hiddenPath, folder + newName)) {
	    return false;
	}
	// The display name is rewritten to that free name because encrypted unhide looks the copy up
	// as getEncryptedFolder() + display name.
	String data = setDataValue(r.Data, MediaStore.MediaColumns.DISPLAY_NAME, newName);
	boolean updated = false;
	try {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		updated = dbh.updateImageRow(data, "encryption", r._Id);
	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		updated = dbh.updateVideoRow(data, "encryption", r._Id);
	    } else if (MEDIA_DATA.equalsIgnoreCase("AUDIO")) {
		updated = dbh.updateAudioRow(data, "encryption", r._Id);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Without the row update the new copy could not be found, so it is removed and the file stays
	// in normal mode with its ".mig" and row intact.
	if (!updated) {
	    new File(folder + newName).delete();
	    return false;
	}
	// Deleted last, so a failure at any step before this leaves the file reachable in one mode or
	// the other.
	new File(hiddenPath).delete();
	return true;
    }

    /**
     * Replaces the value of key in a "key=value;key=value" record, keeping the other pairs.
     */
    private static String setDataValue(String data, String key, String value) {
	// split drops trailing empty strings, so "a=1;b=2;" comes back as "a=1;b=2". When no pair has
	// the key, the pairs are returned unchanged.
	String[] pairs = data.split(";");
	StringBuilder builder = new StringBuilder();
	for (int i = 0; i < pairs.length; i++) {
	    // Every pair that starts with "key=" is replaced, not just the first.
	    if (pairs[i].startsWith(key + "=")) {
		pairs[i] = key + "=" + value;
	    }
	    builder.append(pairs[i]);
	    if (i < pairs.length - 1) {
		builder.append(";");
	    }
	}
	return builder.toString();
    }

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
	    default:
		break;
	}
	return mdialog;
    }

    /**
     * Unhides or shifts the given rows on a worker thread, with the progress dialog, then shows
     * how many went through and reloads the list when that prompt is closed.
     */
    class ProcessData extends AsyncTask<String, Integer, Integer> {
	private String action;
	private List<Row> rows;

	ProcessData(String action, List<Row> rows) {
	    this.action = action;
	    this.rows = rows;
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // Reset for each run, so the last-unhide file lists only the paths of this run.
	    lastUnhide = new StringBuilder();
	    restoredFiles = new ArrayList<String>();
	    showDialog(DIALOG_BACKUP_PROGRESS);
	    // Must come after showDialog, which builds myprogress in onCreateDialog the first time.
	    myprogress.setMax(rows.size());
	}

	@Override
	protected Integer doInBackground(String... params) {
	    int done = 0;
	    for (int i = 0; i < rows.size(); i++) {
		boolean result;
		if (action.equals(ACTION_SHIFT)) {
		    result = shiftRow(rows.get(i));
		} else {
		    result = unhideRow(rows.get(i));
		}
		if (result) {
		    done++;
		}
		// Counts rows tried, failures included, so the bar reaches the max. done counts only the
		// rows that went through.
		publishProgress(i + 1);
	    }
	    return done;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	    myprogress.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
	    super.onPostExecute(result);
	    dismissDialog(DIALOG_BACKUP_PROGRESS);
	    if (action.equals(ACTION_UNHIDE)) {
		// The media scanner adds the restored files back to the media store.
		for (int i = 0; i < restoredFiles.size(); i++) {
		    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			    Uri.fromFile(new File(restoredFiles.get(i)))));
		}
		// One more scan of the external storage root after the per-file scans.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
			+ Environment.getExternalStorageDirectory())));
	    }
	    // With nothing done, the list is reloaded here. Otherwise it is reloaded when the result
	    // prompt is confirmed.
	    if (result > 0) {
		resultPrompt(action, result);
	    } else {
		Toast.makeText(HideGalleryData.this, AppPrompt.FILE_NOT_FOUND,
			Toast.LENGTH_SHORT).show();
		loadData();
	    }
	}
    }

    private void resultPrompt(String action, int MAX) {
	String msg;
	if (action.equals(ACTION_SHIFT)) {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		// A count of exactly 1 takes the single message. Any other count takes the multiple one.
		msg = MAX == 1 ? AppPrompt.SINGLE_IMAGE_SHIFT : AppPrompt.MULTIPLE_IMAGE_SHIFT;
	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		msg = MAX == 1 ? AppPrompt.SINGLE_VIDEO_SHIFT : AppPrompt.MULTIPLE_VIDEO_SHIFT;
	    } else {
		msg = MAX == 1 ? AppPrompt.SINGLE_AUDIO_SHIFT : AppPrompt.MULTIPLE_AUDIO_SHIFT;
	    }
	} else {
	    if (MEDIA_DATA.equalsIgnoreCase("IMAGE")) {
		msg = MAX == 1 ? AppPrompt.SINGLE_IMAGE_UNHIDE : AppPrompt.MULTIPLE_IMAGE_UNHIDE;
	    } else if (MEDIA_DATA.equalsIgnoreCase("VIDEO")) {
		msg = MAX == 1 ? AppPrompt.SINGLE_VIDEO_UNHIDE : AppPrompt.MULTIPLE_VIDEO_UNHIDE;
	    } else {
		msg = MAX == 1 ? AppPrompt.SINGLE_AUDIO_UNHIDE : AppPrompt.MULTIPLE_AUDIO_UNHIDE;
	    }
	}
	final CustomView customMenu = new CustomView(this,
		R.style.ThemeWithCorners, CustomView.MEDIA_DIALOG, MAX + " " + msg);
	customMenu.show();
	customMenu.setCancelable(false);
	customMenu.setDialogResult(new CustomView.OnMyDialogResult() {
	    @Override
	    public void finish(String result) {
		// The prompt cannot be cancelled, so the list is reloaded only through "Ok".
		if (result.equalsIgnoreCase("Ok")) {
		    loadData();
		    customMenu.dismiss();
		}
	    }
	});
    }

    /**
     * Back from PrivateCamera or LastUnhideGallery: the rows may have changed.
     */
    @Override
    protected void onRestart() {
	super.onRestart();
	loadData();
    }

    @Override
    protected void onDestroy() {
	// The loader was given dbh for thumbnails, so its thread is stopped before the database is
	// closed.
	thumbNailLoder.stopThread();
	dbh.close();
	super.onDestroy();
    }
}
