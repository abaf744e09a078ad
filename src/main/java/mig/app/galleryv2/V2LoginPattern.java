/*
 * Runs a full-screen screen where the user draws a lock pattern on a three-by-three grid twice,
 * and saves it once both drawings agree. The inner MyPatternView turns touch events into a stored
 * position that onDraw hit-tests against the nine cells. Touched cell indices go into the
 * activity's shared arrayList, and getMiddleSelection fills in a cell jumped over between two
 * picks. When the finger lifts after at least one hit, reset turns the list into a digit string
 * and counts the attempt: the first needs four or more cells and the second must equal it. A match
 * calls goNext, which stores the string through DataHandler as the primary or secondary pattern,
 * marks the pattern enabled and closes the activity.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mig.app.gallery_pro.R;

/**
 * Fields are shared by the activity and its inner view: arrayList is the live selection, lock_data
 * the last drawing as digits, and entered_pin_1, entered_pin_2 and entered_times track the two
 * drawings of a round.
 */
public class V2LoginPattern extends Activity {
	/**
	 * Static, so it keeps its value across instances and starts true; goNext reads it to choose
	 * primary or secondary storage.
	 */
	public static boolean set_primary_pattern = true;

	LinearLayout login_pattern_add;
	MyPatternView myPatternView;
	/**
	 * Hidden folder on external storage, computed once when the class loads.
	 */
	public static String passfolderpath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/.androiddatapt1/";
	/**
	 * Security file that onCreate reads and setSecurity and createExtenalFile overwrite; its text
	 * is split on "//".
	 */
	public static String originalpath = passfolderpath + "/" + "SECURITY_FILE_NAME";
	File file;
	EditText pin1, pin2, hint_qn, hint_ans;
	Button submit, cancel;
	/**
	 * getsec holds the raw security file text and getsec2 its parts split on "//"; e.g. "a//a"
	 * splits into two "a" entries.
	 */
	String getsec, getsec2[];
	SharedPreferences password, hitquestion, hintanswer;

	Button login_next;

	LinearLayout login_s_1, login_s_2;
	EditText login_pin_1, login_pin_2;
	boolean view_is_added = false;
	boolean fg_click = false;
	String lock_data = "";
	boolean is_intent = false;
	int count = 1;
	/**
	 * Cell indices 0 to 8 of the current drawing in touch order; onDraw appends,
	 * getMiddleSelection reads the last entry, reset clears it.
	 */
	ArrayList<Integer> arrayList = new ArrayList<Integer>();
	ArrayList<Integer> matchList = new ArrayList<Integer>();

	Vibrator vibrator;
	Button login_pattern_lock, login_pin_ok, login_pin_reset, login_pinlock;
	LinearLayout login_pattern_layout, login_pin_layout;
	SharedPreferences orignal_password;
	String entered_pin_1, entered_pin_2;
	String store_pin, store_qn, store_ans;
	/**
	 * Drawings counted in the current round: 0 before any, 1 after a valid first drawing, 2 while
	 * the second is compared; reset and onPause return it to 0.
	 */
	int entered_times = 0;
	String data;
	ArrayList<Integer> temparrayList = new ArrayList<Integer>();
	TextView login_pattern_text;
	DataHandler dataHandler;
	// canvas last handed to the pattern view's onDraw
	Canvas macanvas;
	// offscreen canvas backed by the pattern view's bitmap
	Canvas myCanvas;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.v2_loginpattern);

		MainMenu.ask_password = false;

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		dataHandler = new DataHandler(getApplicationContext());
		// Line thickness scales with screen height: an 800-pixel display gives 800*2/100 = 16 in
		// integer math. It must be set before MyPatternView is built at the end of onCreate,
		// because its constructor copies draw_width into the paint; otherwise the field default of
		// 35 applies.
		draw_width = display.getHeight() * 2 / 100;

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		LinearLayout title = ((LinearLayout) findViewById(R.id.title_bar));
		Display d = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// On displays taller than 900 pixels the title bar is forced to 150 pixels high.
		if (d.getHeight() > 900) {
			title.getLayoutParams().height = 150;
		}

		// The folder is created before the file is opened so a later write has a parent directory;
		// without mounted storage file stays null.
		createFolder();
		if (isSdCardPresent()) {
			file = new File(originalpath);
		}

		// If the file exists it is read twice, kept whole in getsec and split in getsec2; without
		// storage getsec2 becomes the one-element array {"2"}, and with storage but no file both
		// stay null.
		if (file != null) {
			if (file.exists()) {
				getsec = getSecutiry();
				getsec2 = this.getSecutiry().split("//");
				System.out.println("File Exists");
			}
		} else {
			getsec2 = "2".split("//");
			System.out.println("File Not Exists");
		}


		pin1 = ((EditText) findViewById(R.id.pin_1));
		pin2 = ((EditText) findViewById(R.id.pin2));
		hint_qn = ((EditText) findViewById(R.id.new_hint_question));
		hint_ans = ((EditText) findViewById(R.id.new_hint_answer));
		submit = ((Button) findViewById(R.id.new_submit_ok));
		cancel = ((Button) findViewById(R.id.new_submit_cancel));
		password = this.getSharedPreferences("password", Context.MODE_PRIVATE);
		hitquestion = this.getSharedPreferences("hitquestion", Context.MODE_PRIVATE);
		hintanswer = this.getSharedPreferences("hintanswer", Context.MODE_PRIVATE);


		login_next = ((Button) findViewById(R.id.login_next));
		login_s_1 = ((LinearLayout) findViewById(R.id.login_s1));
		login_s_2 = ((LinearLayout) findViewById(R.id.login_s2));
		login_pin_1 = ((EditText) findViewById(R.id.login_pin_1));
		login_pin_2 = ((EditText) findViewById(R.id.login_pin_2));
		login_pin_ok = ((Button) findViewById(R.id.login_pin_ok));
		login_pin_reset = ((Button) findViewById(R.id.login_pin_reset));
		login_pattern_add = ((LinearLayout) findViewById(R.id.login_pt_add));

		login_pattern_text = ((TextView) findViewById(R.id.login_pattern_text));
		login_pinlock = ((Button) findViewById(R.id.login_pinlock));
		login_pattern_lock = ((Button) findViewById(R.id.login_pattern));

		login_pattern_layout = ((LinearLayout) findViewById(R.id.login_pattern_layout));
		login_pin_layout = ((LinearLayout) findViewById(R.id.login_pin_layout));


		login_pattern_layout.setVisibility(View.VISIBLE);
		login_pin_layout.setVisibility(View.INVISIBLE);

		login_pattern_text.setText("Draw your lock pattern");
		// A fresh round starts with no drawings counted and empty strings to compare.
		entered_times = 0;
		entered_pin_1 = "";
		entered_pin_2 = "";

		// The grid view is added last so draw_width is already scaled.
		login_pattern_add.addView(new MyPatternView(
				getApplicationContext()));

	}

	/**
	 * Shows a note with the given message and one Ok button that only dismisses it; show does not
	 * block, so the caller continues at once.
	 */
	public void showPrompt(String message) {
		System.out.println("show prompt");
		AlertDialog alert2 = new AlertDialog.Builder(V2LoginPattern.this)
				.create();
		System.out.println("setting title");
		alert2.setTitle("Note:");
		alert2.setMessage(message);
		alert2.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		alert2.show();
	}



	/**
	 * Checks two typed PINs in order: both non-empty, the first 4 to 6 characters, and both equal
	 * ignoring case. The first failing rule shows its message and returns false; e.g. "12345" and
	 * "12346" fail only the last check, which also clears pin1 and pin2, while "1234" twice
	 * returns true.
	 */
	public boolean checkLogin(String n_pin1, String n_pin2) {
		boolean flag = false;
		if (n_pin1.equalsIgnoreCase("")) {
			showPrompt("Please enter PIN.");
		} else if (n_pin2.equalsIgnoreCase("")) {
			showPrompt("Please Re-enter PIN.");
		} else if ((n_pin1.length() > 6) || (n_pin1.length() < 4)) {
			showPrompt("Password must be between 4-6 characters.");
		} else if (!n_pin1.equalsIgnoreCase(n_pin2)) {
			showPrompt("Pins do not match, please re-enter the PIN.");
			pin1.setText("");
			pin2.setText("");
		} else
			flag = true;
		return flag;
	}

	/**
	 * Overwrites the security file with "a//a", which onCreate later splits into two "a" parts;
	 * any exception is ignored and nothing is reported.
	 */
	public void createExtenalFile() {
		try {
			File f = new File(V2LoginPattern.originalpath);
			FileOutputStream fos = new FileOutputStream(f);
			fos.write("a//a".getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}


	/**
	 * Returns true only when the external storage state equals MEDIA_MOUNTED; read-only or removed
	 * storage gives false.
	 */
	public static boolean isSdCardPresent() {
		String storageState = Environment.getExternalStorageState();
		return storageState != null ? Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) : false;
	}

	/**
	 * Creates only the last directory level and only when it is absent.
	 */
	public void createFolder() {
		File f = new File(passfolderpath);

		if (!f.exists()) {
			f.mkdir();
		}
	}

	/**
	 * Replaces the security file with the given text and returns true only when the write
	 * completed; flush and close run in finally even after a failed write, and their errors do not
	 * change the result.
	 */
	private boolean setSecurity(String settings) {
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(originalpath);
			fos.write(settings.getBytes());
			flag = true;
			System.out.println("settting flag true");
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e1) {

				}
			}

		}
		return flag;
	}

	/**
	 * Reads the security file into a string with the platform default charset, sizing the buffer
	 * by available(); returns null if opening or reading throws.
	 */
	private String getSecutiry() {
		FileInputStream fis = null;
		String value = null;
		try {
			File f = new File(originalpath);
			fis = new FileInputStream(f);
			byte b[] = new byte[fis.available()];
			while (fis.read(b) > 0)
				;
			value = new String(b);
		} catch (Exception e) {

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}

		}
		return value;
	}


	/**
	 * Requires a non-blank question of at most 30 characters and a non-blank answer of at most 10;
	 * lengths count the untrimmed text, so "  ab" counts as 4. Only the first failing rule is
	 * shown.
	 */
	public boolean checkHint(String question, String hanswer) {
		boolean flag = false;

		if (question.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint question.");
		} else if (hanswer.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint answer.");
		} else if ((question.length() > 30)) {
			showPrompt("Hint question must be between 0-30 characters.");
		} else if ((hanswer.length() > 10)) {
			showPrompt("Hint answer must be between 0-10 characters.");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Stroke width for grid lines; onCreate replaces this default with 2% of display height.
	 */
	public float draw_width = 35;

	/**
	 * Draws the grid and the path through picked cells, and does the hit-testing inside onDraw, so
	 * cells are selected only when a touch event triggers invalidate.
	 */
	public class MyPatternView extends View {

		// last touch position
		float tx = -100;
		float ty = -100;
		// offscreen bitmap of 320x480 drawn first on every frame
		protected Bitmap bitmap = Bitmap.createBitmap(320, 480,
				Bitmap.Config.ARGB_8888);
		// this bitmap holds the selected pictures both rows & columns
		protected Bitmap selected_circle = BitmapFactory.decodeResource(
				getResources(), R.drawable.select_circle);
		// this bitmap hold the unselected pictures of both rows & columns
		protected Bitmap unselected_circle = BitmapFactory.decodeResource(
				getResources(), R.drawable.unselect_circle);
		// this display object sets width & Height
		Display display;
		// we get screen width & height
		float width, height;
		// we get the width & height of a single unselected picture for two
		// reasons so that we can place the unselect,selct Pics properly matched
		// for each cell.
		// we also get it to draw the path inside the pics
		float vertexWidth, vertexHeight;
		// top-left x,y position of each of the 9 cells
		float[] vertex_xaxis, vertex_yaxis;
		// this boolean holds selected pictures positions
		boolean vertex_boolean[];
		/**
		 * One paint serves bitmaps and lines; it starts white with round caps, and once a trailing
		 * segment is drawn it stays blue, as nothing sets it back.
		 */
		Paint paint;
		// it draws path
		float startX, startY, tempX, tempY, moveX, moveY, endX, endY;
		boolean isReset;
		// to avoid setting the temp path values again & again
		boolean isEndPoint;
		// index of the last selected cell
		int tempVertex;
		// automatic path selection pic
		int[] setPattern;

		/**
		 * Points the activity's myCanvas at the blank bitmap, reads screen and circle sizes and
		 * lays out the grid; the paint copies draw_width as it is at this moment.
		 */
		public MyPatternView(Context ctx) {
			super(ctx);

			// our main canvas width is 320 as says above so w give here width &
			// depth and height is 480.
			myCanvas = new Canvas(bitmap);

			display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();

			// Half the circle size in integer division before widening to float, so a 75-pixel
			// circle gives 37; a cell's top-left plus these halves is its centre, used for every
			// line.
			vertexWidth = unselected_circle.getWidth() / 2;
			vertexHeight = unselected_circle.getHeight() / 2;


			// Cell i sits in row i/3 and column i%3. Columns start near a quarter, half and three
			// quarters of the width, shifted by -20, +10 and +30; for width 480 and vertexWidth 40
			// they are 60, 210 and 350.
			vertex_xaxis = new float[] {
					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30,

					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30,

					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30,

			};

			// Rows start near 1/8, 1/8+1/6 and 1/4+1/5 of the height; for height 800 and
			// vertexHeight 40 they are 60, about 193.3 and 320.
			vertex_yaxis = new float[] {
					height / 8 - vertexHeight,
					height / 8 - vertexHeight,
					height / 8 - vertexHeight,

					height / 8 + height / 6 - vertexHeight,
					height / 8 + height / 6 - vertexHeight,
					height / 8 + height / 6 - vertexHeight,

					height / 4 + height / 5 - vertexHeight,
					height / 4 + height / 5 - vertexHeight,
					height / 4 + height / 5 - vertexHeight
			};


			// setPattern marks cells taken while the path is being extended (1 = taken) and
			// vertex_boolean marks cells shown as selected; reset clears both.
			setPattern = new int[9];
			vertex_boolean = new boolean[vertex_xaxis.length];

			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(draw_width);
		}

		/**
		 * Paints the background bitmap and nine empty circles, then tests the touch point against
		 * each cell. Before a first hit a hit records the start cell; afterwards a hit extends the
		 * path from tempVertex and a miss draws a segment from the last cell's centre to the
		 * finger. Last it joins each consecutive pair in arrayList.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			macanvas = canvas;

			canvas.drawBitmap(bitmap, 0, 0, paint);
			for (int i = 0; i < vertex_xaxis.length; i++) {
				canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
						vertex_yaxis[i], paint);
			}
			if (!isEndPoint) {
				for (int i = 0; i < 9; i++) {
					// The hit box spans the full circle from its top-left, inclusive at both
					// edges; the -100 position set on lift matches no cell.
					if (tx >= vertex_xaxis[i]
							&& tx <= vertex_xaxis[i]
									+ unselected_circle.getWidth()) {
						if (ty >= vertex_yaxis[i]
								&& ty <= vertex_yaxis[i]
										+ unselected_circle.getHeight()) {
							tempVertex = i;
							vertex_boolean[i] = true;
							isEndPoint = true;
							startX = vertex_xaxis[i] + vertexWidth;
							startY = vertex_yaxis[i] + vertexHeight;

							tempX = vertex_xaxis[i] + vertexWidth;
							tempY = vertex_yaxis[i] + vertexHeight;
							System.out.println("adding here 1 ");
							// Vibration happens only for a newly added cell, and only when
							// DataHandler reports vibration on for this activity.
							if (!arrayList.contains(i)) {
								arrayList.add(i);
								if (dataHandler
										.getVibrator(V2LoginPattern.this)) {
									vibrator.vibrate(100);
								}
							}
						}
					}
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i],
								vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
								vertex_yaxis[i], paint);
					}
				}
			} else {


				for (int i = 0; i < 9; i++) {
					if (tx >= vertex_xaxis[i]
							&& tx <= vertex_xaxis[i]
							+ unselected_circle.getWidth()) {
						if (ty >= vertex_yaxis[i]
								&& ty <= vertex_yaxis[i]
								+ unselected_circle.getHeight()) {
							// Extends the path to cell i only if it is not taken yet. If the
							// average of the previous and new cells' corners exactly equals some
							// cell's corner, that cell counts as jumped over and is selected
							// first; only an exact float match counts.
							if (setPattern[i] == 0 && !vertex_boolean[i]) {
								float xaxis = (vertex_xaxis[tempVertex] + vertex_xaxis[i]) / 2f;
								float yaxis = (vertex_yaxis[tempVertex] + vertex_yaxis[i]) / 2f;
								for (int j = 0; j < 9; j++) {
									if (xaxis == vertex_xaxis[j]
											&& yaxis == vertex_yaxis[j]) {
										if (!arrayList.contains(j))
											arrayList.add(j);
										vertex_boolean[j] = true;
										setPattern[j] = 1;
										break;
									}
								}
								System.out.println("adding here 2 ");

								setPattern[i] = 1;
								vertex_boolean[i] = true;

								endX = vertex_xaxis[i] + vertexWidth;
								endY = vertex_yaxis[i] + vertexHeight;
								tempX = vertex_xaxis[i] + vertexWidth;
								tempY = vertex_yaxis[i] + vertexHeight;
								startX = vertex_xaxis[tempVertex] + vertexWidth;
								startY = vertex_yaxis[tempVertex] + vertexHeight;

								// The new cell becomes the anchor for the next segment and for the
								// trailing line.
								tempVertex = i;
							}
							// Cell i is not yet in arrayList here, since the block above only
							// flags it. getMiddleSelection compares i with the last appended cell
							// and may return a jumped-over cell as text, appended before i; e.g.
							// last 0 then 2 with 1 unpicked adds 1 and then 2.
							if (!arrayList.contains(i)) {
								String locked_data_2 = getMiddleSelection(i);
								System.out.println("Locked getting data "+locked_data_2);
								if (locked_data_2 == "nodata") {
									arrayList.add(i);
									if (dataHandler
											.getVibrator(V2LoginPattern.this)) {
										vibrator.vibrate(100);
									}
								} else {



									vertex_boolean[Integer.parseInt(locked_data_2)] = true;
									arrayList.add(Integer.parseInt(locked_data_2));
									arrayList.add(i);
									System.out.println("printing data "+arrayList);
									if (dataHandler
											.getVibrator(V2LoginPattern.this)) {
										vibrator.vibrate(100);
									}

								}

							}
						}
					} else {
						// Outside this cell's column, the finger position becomes the end of the
						// trailing line from the last cell's centre.
						moveX = tx;
						moveY = ty;
						paint.setColor(Color.rgb(70, 180, 221));
						canvas.drawLine(tempX, tempY, moveX, moveY, paint);
					}
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i],
								vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
								vertex_yaxis[i], paint);
					}
				}
			}
			// draw lines between the selected points

			int size = arrayList.size();
			// The path is rebuilt from arrayList on each frame, so the drawn lines follow the
			// stored order, including any filled-in middle cell.
			if (size > 1) {
				for (int i = 0; i < size - 1; i++) {
					float lineStartX = vertex_xaxis[arrayList.get(i)]
							+ vertexWidth;
					float lineStartY = vertex_yaxis[arrayList.get(i)]
							+ vertexHeight;

					float lineEndX = vertex_xaxis[arrayList.get(i + 1)]
							+ vertexWidth;
					float lineEndY = vertex_yaxis[arrayList.get(i + 1)]
							+ vertexHeight;
					canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
				}
			}
		}

		/**
		 * Runs when the finger lifts after at least one hit. Each cell adds one digit, its index
		 * plus one, so cells 0, 4, 8, 5 give "1596". A first drawing shorter than 4 digits gets a
		 * toast and is not counted; an equal second drawing calls goNext, while a different one
		 * restarts the round. It then clears the path, sets coordinates to -100 and clears
		 * setPattern and vertex_boolean.
		 */
		private void reset() {
			// build the pattern string from the selected points (1-based)
			lock_data = "";
			for (int a = 0; a < arrayList.size(); a++) {
				temparrayList.add(arrayList.get(a) + 1);
				lock_data = lock_data + (arrayList.get(a) + 1);
			}

			System.out.println("Locked data = " + lock_data);
			temparrayList.clear();

			entered_times++;
			// More than 3 digits means at least four cells, since each cell adds exactly one
			// digit.
			if (entered_times == 1) {
				entered_pin_1 = lock_data;
				if (entered_pin_1.length() > 3)
					login_pattern_text.setText("Redraw your lock pattern");
				else {
					entered_times = 0;
					Toast.makeText(getApplicationContext(),
							"Minimum 4 dots required to set pattern.",
							Toast.LENGTH_LONG).show();
				}

			}
			// Reached only on the second counted lift, because the branch above leaves
			// entered_times at 1 or 0.
			if (entered_times == 2) {
				entered_pin_2 = lock_data;

				System.out.println("entered_pin_1 " + entered_pin_1);
				System.out.println("entered_pin_2 " + entered_pin_2);
				if (entered_pin_1.equals(entered_pin_2)) {
					goNext();
				} else {
					entered_times = 0;
					entered_pin_1 = "";
					entered_pin_2 = "";
					Toast.makeText(getApplicationContext(),
							"Pattern doesn't match", Toast.LENGTH_LONG).show();
					login_pattern_text.setText("Draw your lock pattern");
				}

			}
			tempX = -100;
			tempY = -100;
			moveX = -100;
			moveY = -100;
			startX = -100;
			startY = -100;
			endX = -100;
			endY = -100;
			arrayList.clear();

			setPattern = new int[9];
			isEndPoint = false;
			for (int i = 0; i < vertex_boolean.length; i++) {
				vertex_boolean[i] = false;
			}

		}

		/**
		 * Returns true when arrayList and matchList have the same length and the same entry at
		 * each position, checked in order; two empty lists also give true.
		 */
		private boolean isPass() {
			boolean flag = false;
			int size = arrayList.size();
			int maxSize = matchList.size();
			if (size == maxSize) {
				for (int i = 0; i < size; i++) {
					if (matchList.get(i) != arrayList.get(i)) {
						return flag;
					}
				}
				return true;
			}
			return flag;
		}

		/**
		 * Only stores the point; selection happens in onDraw after invalidate.
		 */
		private void touchStart(float x, float y) {

			tx = x;
			ty = y;
		}

		private void touchMove(float x, float y) {

			tx = x;
			ty = y;
		}

		/**
		 * A lift with no cell hit changes nothing, so a stray tap does not count as a drawing;
		 * otherwise the point moves off-grid before reset so the next frame selects nothing.
		 */
		private void touchUp() {
			System.out.println("On Touch Up " + isEndPoint);
			if (isEndPoint) {
				tx = -100;
				ty = -100;
				reset();
				invalidate();
			}
		}

		/**
		 * Returning true for every event keeps this view the gesture's target so move and up
		 * events keep arriving; a cancel is handled like a lift and counts as a drawing.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				System.out.println("In To action can");
				touchUp();
				invalidate();
				break;
			}
			return true;
		}
	}
	/**
	 * For the newly touched cell and the last cell in arrayList, on the grid numbered 0 1 2 / 3 4
	 * 5 / 6 7 8, returns as text the index of the cell straight between them if it is not yet
	 * picked, else "nodata". E.g. 6 after 2 gives "4"; 4 always gives "nodata", as it has no
	 * branch. arrayList must be non-empty, since its last entry is read.
	 */
	public String getMiddleSelection(int current_data) {
		
		// getting data for 9 cells because if user doent select middlel one it will display
		// middle one 
		
		int selectedlast = 0;
		System.out.println("getting to check "+current_data);
		System.out.println("getting to check  size "+arrayList.size());
		// alldata is the same list object as arrayList, not a copy.
		ArrayList<Integer> alldata = arrayList;
		if (current_data == 0) {
			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 2) {
				if (alldata.contains(1) == false) {
					return "1";
				}
			} else if (selectedlast == 6) {
				if (alldata.contains(3) == false) {
					return "3";
				}
			} else if (selectedlast == 8) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			}
		} else if (current_data == 3) {
			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 5) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			}
		} else if (current_data == 6) {

			System.out.println("Locked data 2 " +alldata);
			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 0) {
				if (alldata.contains(3) == false) {
					return "3";
				}
			} else if (selectedlast == 2) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			} else if (selectedlast == 8) {
				if (alldata.contains(7) == false) {
					return "7";
				}
			}
		} else if (current_data == 1) {
			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 7) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			}
		} else if (current_data == 7) {

			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 1) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			}
		} else if (current_data == 2) {

			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 0) {
				if (alldata.contains(1) == false) {
					return "1";
				}
			} else if (selectedlast == 6) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			} else if (selectedlast == 8) {
				if (alldata.contains(5) == false) {
					return "5";
				}
			}
		} else if (current_data == 5) {

			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 3) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			}
		} else if (current_data == 8) {

			selectedlast = alldata.get(alldata.size() - 1);
			if (selectedlast == 0) {
				if (alldata.contains(4) == false) {
					return "4";
				}
			} else if (selectedlast == 2) {
				if (alldata.contains(5) == false) {
					return "5";
				}
			} else if (selectedlast == 6) {
				if (alldata.contains(7) == false) {
					return "7";
				}
			}
		}
		// "nodata" means no data found we can select
		return "nodata";
	}

	

	/**
	 * Stores the first drawing's digit string, which equals the second by now, and marks the
	 * pattern enabled before closing; finish only schedules closing, so the flag after it is still
	 * set.
	 */
	public void goNext() {
		store_pin = entered_pin_1;
		setpatternEnabele(true);
		if (set_primary_pattern) {
			dataHandler.setPrimaryPattern(V2LoginPattern.this, ""+store_pin);
		} else
		dataHandler.setSecondaryPattern(V2LoginPattern.this, ""+store_pin);
		this.finish();
		MainMenu.ask_password = false;

	}

	/**
	 * Hides the soft keyboard attached to the given view's window.
	 */
	public void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Writes "on" or "off" under the key pattern_enable in a preferences file of the same name;
	 * commit writes before returning.
	 */
	public void setpatternEnabele(boolean enable) {
		SharedPreferences pat = getSharedPreferences("pattern_enable", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = pat.edit();
		if (enable)
			editor2.putString("pattern_enable", "on");
		else
			editor2.putString("pattern_enable", "off");

		editor2.commit();

	}

	/**
	 * Leaving the screen restarts the round: the count returns to 0, so a half-entered pattern
	 * must be drawn twice again. Any exception in these steps is ignored.
	 */
	@Override
	protected void onPause() {
		try {
			login_pin_2.setText("");
			login_pin_1.setText("");
			entered_times = 0;
			login_pattern_text.setText("Draw your lock pattern");

			super.onPause();
		} catch (Exception e) {
		}
	}
}
