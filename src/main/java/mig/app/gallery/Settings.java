/*
 * Lets the user set the gallery lock's secret as a 4–6 character PIN or as a pattern drawn on a
 * 3×3 grid, and also set a hint question and answer and an auto-lock delay. onCreate wires buttons
 * that show one of five panels at a time. The save handlers validate input, store values in
 * private SharedPreferences, and write "secret//question//answer" to a file on external storage
 * through setSecurity. The inner MyPatternView hit-tests touches while drawing, and its reset()
 * compares two drawings before saving. MainMenu.ads_clicked is set to true before deliberate exits
 * so that onResume does not redirect to EnterPassword3, and onPause always finishes the activity.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mig.app.gallery_pro.R;

public class Settings extends Activity {

	public static String passfolderpath = "";
	public static String originalpath = "";

	static {
		// Computed once when the class loads, so both paths follow the external storage root at
		// that moment.
		passfolderpath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.androiddatapt1/";
		// passfolderpath already ends in "/", so this path contains a double slash. setSecurity
		// overwrites this file on every save.
		originalpath = passfolderpath + "/SECURITY_FILE_NAME";

	}

	private Context context;
	EditText setting_password, pin2;
	TextView pattern_text;
	RelativeLayout pattern_lock_set_1;
	LinearLayout pattern_lock_set_2;
	EditText setting_hnt_qn, setting_hnt_ans;
	CheckBox pattern_enable;
	ScrollView settings_layout, auto_lock_layout;
	RelativeLayout setting_password_rec, setting_mode_selection;
	SharedPreferences new_password, pattern_prf, sp_auto_lock, new_question,
			new_answer, user_details;
	Vibrator vibrator;
	String password_text, password_text2, hint_qn_text, hint_ans_text,
			pattern_1 = "", pattern_2 = "";

	Intent intent;
	Button setting_save, setting_cancel, bt_password_settings,
			bt_auto_lock_settings, go_pin, go_pattern, go_hint,
			setting_hint_reset, set_hint_save;
	Canvas myCanvas;
	/**
	 * Counts completed pattern drawings in the current attempt: 1 means the first drawing was
	 * accepted and a confirming redraw is awaited, and 2 triggers the comparison. It is reset to 0
	 * on a short or mismatched pattern and when the pattern panel is opened.
	 */
	int pattern_draw_times = 0;

	/**
	 * Digits of the stroke just finished, built by reset() from 1-based dot numbers.
	 */
	String lock_data = "";
	AddManager addManager;

	ArrayList<Integer> matchList = new ArrayList<Integer>();
	/**
	 * Dot indices (0–8, row-major) in the order they were joined in the current stroke. onDraw
	 * draws the connecting lines from it, and reset() clears it after each stroke.
	 */
	ArrayList<Integer> arrayList = new ArrayList<Integer>();
	ArrayList<Integer> temparrayList = new ArrayList<Integer>();
	String qes = "", ans = "";
	/**
	 * Thickness of the pattern lines. onCreate overwrites it before MyPatternView's constructor
	 * reads it into the Paint.
	 */
	public float draw_width = 35;

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window myWindow = getWindow();
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.settings2);
		Display display2 = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Integer arithmetic on the screen height gives 2% of it, for example 800 px → 1600/100 =
		// 16 px line width.
		draw_width = (display2.getHeight() * 2) / 100;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
LinearLayout title=(LinearLayout) findViewById(R.id.title_bar);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int height = display.getHeight();
		// On displays taller than 900 px, the title bar is forced to 150 px high.
		if (height > 900) {
			title.getLayoutParams().height = 150;
		}
		/** Pattern Lock **/
		pattern_text = (TextView) findViewById(R.id.pattern_text);
		setting_hnt_qn = (EditText) findViewById(R.id.setting_hint_qn);
		setting_hnt_ans = (EditText) findViewById(R.id.setting_hint_ans);
		pattern_lock_set_1 = (RelativeLayout) findViewById(R.id.pattern_lock_set1);
		setting_password_rec = (RelativeLayout) findViewById(R.id.password_recovery_layout);
		setting_mode_selection = (RelativeLayout) findViewById(R.id.setting_password_layout);
		auto_lock_layout = (ScrollView) findViewById(R.id.auto_lock_layout);
		settings_layout = (ScrollView) findViewById(R.id.password_layout);
		go_pin = (Button) findViewById(R.id.go_pin_lock);
		go_pattern = (Button) findViewById(R.id.go_pattern_lock);
		go_hint = (Button) findViewById(R.id.go_hint);
		setting_hint_reset = (Button) findViewById(R.id.set_hint_reset);
		set_hint_save = (Button) findViewById(R.id.set_hint_save);

		set_hint_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hint_qn_text = setting_hnt_qn.getText().toString();
				hint_ans_text = setting_hnt_ans.getText().toString();

				// Nothing is saved unless both hint fields pass check_hint_blank. That method
				// shows its own dialog on failure.
				if (check_hint_blank(setting_hnt_qn.getText().toString(),
						setting_hnt_ans.getText().toString())) {
					// The stored secret is reused so the security file keeps it next to the new
					// hint. If no secret was ever saved, the literal default "blankdata" is
					// written instead.
					String pass = new_password.getString("password",
							"blankdata").toString();
					
					System.out.println("setting pasword");

					SharedPreferences.Editor ed2 = new_question.edit();
					ed2.putString("hitquestion", "" + hint_qn_text);
					ed2.commit();
					// finish() does not stop this method, so the answer is still committed and the
					// file still written below.
					Settings.this.finish();

					SharedPreferences.Editor ed3 = new_answer.edit();
					ed3.putString("hintanswer", "" + hint_ans_text);
					ed3.commit();

					// For example, PIN 1234 with question "pet" and answer "rex" gives
					// "1234//pet//rex".
					String data = pass + "//" + hint_qn_text + "//"
							+ hint_ans_text;
					setSecurity(data);
					// Marks the exit as intended, so the resume logic does not send the user to
					// the password screen.
					MainMenu.ads_clicked = true;
					Settings.this.finish();
				}
			}
		});

		setting_hint_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setting_hnt_qn.setText("");
				setting_hnt_ans.setText("");

			}
		});

		go_pin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pattern_lock_set_1.setVisibility(RelativeLayout.INVISIBLE);
				setting_password_rec.setVisibility(RelativeLayout.INVISIBLE);
				setting_mode_selection.setVisibility(RelativeLayout.INVISIBLE);
				auto_lock_layout.setVisibility(ScrollView.INVISIBLE);
				settings_layout.setVisibility(ScrollView.VISIBLE);
			}
		});

		go_hint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pattern_lock_set_1.setVisibility(RelativeLayout.INVISIBLE);
				setting_password_rec.setVisibility(RelativeLayout.VISIBLE);
				setting_mode_selection.setVisibility(RelativeLayout.INVISIBLE);
				auto_lock_layout.setVisibility(ScrollView.INVISIBLE);
				settings_layout.setVisibility(ScrollView.INVISIBLE);

			}
		});

		go_pattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pattern_lock_set_1.setVisibility(RelativeLayout.VISIBLE);
				setting_password_rec.setVisibility(RelativeLayout.INVISIBLE);
				setting_mode_selection.setVisibility(RelativeLayout.INVISIBLE);
				auto_lock_layout.setVisibility(ScrollView.INVISIBLE);
				settings_layout.setVisibility(ScrollView.INVISIBLE);
				// Reopening the pattern panel discards any half-finished first drawing, so the
				// two-step confirm always starts over.
				pattern_text.setText("Draw your lock pattern");
				pattern_1 = "";
				pattern_2 = "";
				pattern_draw_times = 0;
			}
		});

		/** Pin Lock **/
		bt_password_settings = (Button) findViewById(R.id.password_settings);
		bt_auto_lock_settings = (Button) findViewById(R.id.time_out_settings);
		// Set while the activity is being created, so the onResume that follows this first start
		// does not redirect to the password screen.
		MainMenu.ads_clicked = true;
		context = this.getApplicationContext();
		addManager = new AddManager(this);
		pattern_prf = getSharedPreferences("pattern_enable", MODE_PRIVATE);
		sp_auto_lock = getSharedPreferences("auto_time", MODE_PRIVATE);
		new_password = getSharedPreferences("password", MODE_PRIVATE);
		new_question = getSharedPreferences("hitquestion", MODE_PRIVATE);
		new_answer = getSharedPreferences("hintanswer", MODE_PRIVATE);
		pin2 = (EditText) findViewById(R.id.setting_pin2);
		setting_password = (EditText) findViewById(R.id.st_enter_password);
		// The hint fields are pre-filled with the stored hint, so saving a PIN or pattern can
		// carry it forward.
		setting_hnt_qn.setText("" + new_question.getString("hitquestion", "")
				.toString());
		setting_hnt_ans.setText("" + new_answer.getString("hintanswer", "")
				.toString());
		user_details = getSharedPreferences("user_details", MODE_PRIVATE);

		setting_save = (Button) findViewById(R.id.save);
		setting_cancel = (Button) findViewById(R.id.cancel);
		setting_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				password_text = setting_password.getText().toString();
				password_text2 = pin2.getText().toString();

				hint_qn_text = setting_hnt_qn.getText().toString();
				hint_ans_text = setting_hnt_ans.getText().toString();

				// PIN rules live in check_black. On success the pattern lock is switched off, so
				// exactly one lock mode is stored as active.
				if (check_black(password_text, password_text2)) {
					setpatternEnabele(false);
					setPassword(password_text);
					MainMenu.ads_clicked = true;
					Toast.makeText(getApplicationContext(),"PIN changed successfully", Toast.LENGTH_LONG).show();

					qes = new_question.getString("hitquestion", "").toString();
					ans = new_answer.getString("hintanswer", "").toString();

					// Writes the new PIN with whatever hint is currently stored, not with the text
					// in the hint fields.
					String data = password_text + "//" + qes + "//" + ans;
					setSecurity(data);
					Settings.this.finish();
					Settings.this.finish();
				}

			}

		});

		setting_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pin2.setText("");
				setting_password.setText("");
				pin2.setText("");
				MainMenu.ads_clicked = true;
			}
		});

		pattern_enable = (CheckBox) findViewById(R.id.pattern_lock);

		// The listener is attached before the initial setChecked below, so restoring the saved
		// state also writes the same value back.
		pattern_enable
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							SharedPreferences pat = getSharedPreferences(
									"pattern_enable", MODE_PRIVATE);
							SharedPreferences.Editor ed1 = pat.edit();
							ed1.putString("pattern_enable", "on");
							ed1.commit();
						}

						else {
							SharedPreferences pat = getSharedPreferences(
									"pattern_enable", MODE_PRIVATE);
							SharedPreferences.Editor ed1 = pat.edit();
							ed1.putString("pattern_enable", "off");
							ed1.commit();
						}
					}
				});

		// Any stored value other than "on", including a missing key, shows the box unchecked.
		if (pattern_prf.getString("pattern_enable", "off").toString()
				.equals("on")) {
			pattern_enable.setChecked(true);
		}

		else {
			pattern_enable.setChecked(false);
		}
		
		

		RadioGroup autoLockGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// Each radio button maps to a delay in minutes. The choice is saved as soon as it is
		// checked; there is no separate save step.
		autoLockGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.auto_nodelay:
					setAutoLockTime(0);
					break;

				case R.id.auto_2:
					setAutoLockTime(2);
					break;

				case R.id.auto_5:
					setAutoLockTime(5);
					break;
				case R.id.auto_10:
					setAutoLockTime(10);
					break;
				case R.id.auto_20:
					setAutoLockTime(20);
					break;
				case R.id.auto_30:
					setAutoLockTime(30);
					break;

				}

			}
		});

		bt_password_settings.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				hideKeyBoard(v);
				// While a PIN, pattern or hint panel is open this button does nothing. Otherwise
				// it clears every text field and shows the mode-selection panel.
				if (pattern_lock_set_1.getVisibility() == RelativeLayout.VISIBLE
						|| settings_layout.getVisibility() == ScrollView.VISIBLE
						|| setting_password_rec.getVisibility() == RelativeLayout.VISIBLE) {

				} else {
					setting_hnt_qn.setText("");
					setting_hnt_ans.setText("");
					setting_password.setText("");
					pin2.setText("");
					bt_password_settings.setBackgroundResource(R.drawable.ok_se);
					bt_auto_lock_settings
							.setBackgroundResource(R.drawable.ok_un);

					bt_password_settings.setTextColor(getResources().getColor(
							R.color.deep_white));
					bt_auto_lock_settings.setTextColor(getResources().getColor(
							R.color.brown));
					pattern_lock_set_1.setVisibility(RelativeLayout.INVISIBLE);
					setting_password_rec
							.setVisibility(RelativeLayout.INVISIBLE);
					setting_mode_selection
							.setVisibility(RelativeLayout.VISIBLE);
					auto_lock_layout.setVisibility(ScrollView.INVISIBLE);
					settings_layout.setVisibility(ScrollView.INVISIBLE);

				}

			}

		});

		bt_auto_lock_settings.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				hideKeyBoard(v);

				setting_hnt_qn.setText("");
				setting_hnt_ans.setText("");
				setting_password.setText("");
				pin2.setText("");
				bt_password_settings.setBackgroundResource(R.drawable.ok_un);
				bt_auto_lock_settings.setBackgroundResource(R.drawable.ok_se);

				bt_password_settings.setTextColor(getResources().getColor(
						R.color.brown));
				bt_auto_lock_settings.setTextColor(getResources().getColor(
						R.color.deep_white));

				// Restores the radio selection from preferences before the auto-lock panel is
				// shown.
				setChecked();
				pattern_lock_set_1.setVisibility(RelativeLayout.INVISIBLE);
				setting_password_rec.setVisibility(RelativeLayout.INVISIBLE);
				setting_mode_selection.setVisibility(RelativeLayout.INVISIBLE);
				auto_lock_layout.setVisibility(ScrollView.VISIBLE);
				settings_layout.setVisibility(ScrollView.INVISIBLE);

			}

		});

		pattern_lock_set_2 = (LinearLayout) findViewById(R.id.pattern_lock_set2);
		// The pattern grid is added here, after the layout has been inflated and the fields it
		// uses (vibrator, draw_width, pattern_text) are set.
		pattern_lock_set_2.addView(new MyPatternView(
				getApplicationContext()));

	}

	/**
	 * Returns true only when both entries are non-empty, the first is 4 to 6 characters long, and
	 * the two match ignoring case. For example, "123" fails the length check, and "1234"/"1235"
	 * clears both fields. Each failure shows a dialog and returns false.
	 */
	public boolean check_black(String pswd, String pswd2) {
		boolean success = false;
		// Empty input is checked first, so the user is asked for the first PIN before the
		// confirmation.
		if (pswd.equals("") || pswd == null) {
			showPrompt("Please enter PIN.");
		} else if (pswd2.equals("") || pswd2 == null) {
			showPrompt("Please Re-enter PIN.");
		}

		else if (pswd.length() > 6 || pswd.length() < 4) {
			showPrompt("Password must be between 4-6 characters.");

		} else if (!pswd.equalsIgnoreCase(pswd2)) {
			showPrompt("Pins do not match, please re-enter the PIN");
			setting_password.setText("");
			pin2.setText("");
		} else
			success = true;
		return success;
	}

	/**
	 * Shows a modal note with a single OK button that dismisses it. Callers keep running, because
	 * show() does not block.
	 */
	public void showPrompt(String msg) {
		System.out.println("show prompt");
		AlertDialog a;

		a = new AlertDialog.Builder(Settings.this).create();
		System.out.println("setting title");
		a.setTitle("Note:");
		a.setMessage(msg);
		a.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		a.show();
	}

	/**
	 * Each resume records the time and then either closes the activity (when MainMenu.kill_app is
	 * set) or, unless the previous exit was marked as intended, opens EnterPassword3 with extra
	 * "data" = "3".
	 */
	protected void onResume() {
		super.onResume();
		MainMenu.setEnd(System.currentTimeMillis());
		System.out.println("settings 1 = " + MainMenu.ads_clicked);
		if (MainMenu.kill_app)
			Settings.this.finish();
		else if (!MainMenu.ads_clicked) {
			Intent intent = new Intent(getApplicationContext(),
					EnterPassword3.class);
			intent.putExtra("data", "3");
			startActivity(intent);
		}
		// The flag is cleared after every resume, so each intended exit must set it again.
		MainMenu.ads_clicked = false;
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) {
			Settings.this.finish();
		}
		// The 5 passed here is handed to AddManager.init; its meaning comes from that class.
		addManager.init(5);
	}

	/**
	 * The text fields are wiped so no PIN or hint text stays in the views after the activity
	 * leaves the foreground.
	 */
	protected void onPause() {
		setting_hnt_qn.setText("");
		setting_hnt_ans.setText("");
		setting_password.setText("");
		pin2.setText("");
		// Every pause ends the activity, so the user cannot return to it with fields still filled.
		finish();
		super.onPause();
		AddManager.activityState = "Paused";
		MainMenu.setStart(System.currentTimeMillis());

	}

	/**
	 * Back from a PIN, pattern or hint panel returns to the mode-selection panel. From any other
	 * panel it closes the activity as an intended exit. The back key always reports false, and
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			if (pattern_lock_set_1.getVisibility() == RelativeLayout.VISIBLE
					|| settings_layout.getVisibility() == ScrollView.VISIBLE
					|| setting_password_rec.getVisibility() == RelativeLayout.VISIBLE) {

				pattern_lock_set_1.setVisibility(RelativeLayout.INVISIBLE);
				setting_password_rec.setVisibility(RelativeLayout.INVISIBLE);
				setting_mode_selection.setVisibility(RelativeLayout.VISIBLE);
				auto_lock_layout.setVisibility(ScrollView.INVISIBLE);
				settings_layout.setVisibility(ScrollView.INVISIBLE);
			}

			else {
				MainMenu.ads_clicked = true;
				Settings.this.finish();

			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * Replaces the file's contents with the given text in the platform's default encoding. It
	 * returns true once the bytes are written and false on any exception, such as a missing
	 * folder. Flush and close run in either case, and their IOExceptions are ignored.
	 */
	private boolean setSecurity(String pass) {
		FileOutputStream written1 = null;

		try {
			written1 = new FileOutputStream(originalpath);

			written1.write(pass.getBytes());
			return true;
		} catch (Exception e) {

			return false;
		} finally {
			if (written1 != null) {
				try {
					written1.flush();
					written1.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * Draws the 3×3 grid and records a pattern from touches. The touch handlers only store the
	 * finger position in tx/ty and invalidate, and onDraw does the hit testing, selection and line
	 * drawing. Lifting the finger after at least one dot was hit hands the stroke to reset().
	 */
	public class MyPatternView extends View {

		/**
		 * -100 places the touch point off-screen, so no dot's box can match before the first touch
		 * or after a reset.
		 */
		float tx = -100;
		float ty = -100;
		float startX;
		float startY;
		float endX;
		float endY;
		float tempX;
		float tempY;
		float moveX;
		float moveY;

		/**
		 * Index of the most recently joined dot. The next segment starts there.
		 */
		int tempVertex;
		boolean isEndPoint;
		boolean isReset;
		Display display;
		Bitmap selected_circle, unselected_circle;

		float width, height;
		float vertexWidth, vertexHeight;
		/**
		 * Fixed 320×480 off-screen bitmap wrapped by the outer myCanvas and painted at the
		 * top-left on every frame.
		 */
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		float[] vertex_xaxis;
		float[] vertex_yaxis;
		/**
		 * vertex_boolean marks dots drawn as selected. setPattern marks dots joined after the
		 * first one and blocks joining them twice in the same stroke.
		 */
		boolean[] vertex_boolean;
		int[] setPattern;
		Paint paint;

		public MyPatternView(Context context) {
			super(context);
			myCanvas = new Canvas(bitmap);
			display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();

			selected_circle = BitmapFactory.decodeResource(getResources(),
					R.drawable.select_circle);
			unselected_circle = BitmapFactory.decodeResource(getResources(),
					R.drawable.unselect_circle);

			// Half the circle image size, used to convert top-left positions to centre points.
			vertexWidth = (unselected_circle.getWidth() / 2);
			vertexHeight = (unselected_circle.getHeight() / 2);

			// Left edges of the three columns, repeated for each row, with index = row*3 + column.
			// For a width of 480 and a half-width of 40, the columns sit at 60, 210 and 350.
			vertex_xaxis = new float[] {
					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30,
					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30,
					width / 4 - vertexWidth - 20,
					width / 2 - vertexWidth + 10,
					width / 2 + width / 4 - vertexWidth + 30 };
			// Top edges of the three rows. For a height of 800 and a half-height of 40, they are
			// 60, about 193 and 320.
			vertex_yaxis = new float[] {
					height / 8 - vertexHeight,
					height / 8 - vertexHeight,
					height / 8 - vertexHeight,
					height / 8 + height / 6 - vertexHeight,
					height / 8 + height / 6 - vertexHeight,
					height / 8 + height / 6 - vertexHeight,
					height / 4 + height / 5 - vertexHeight,
					height / 4 + height / 5 - vertexHeight,
					height / 4 + height / 5 - vertexHeight };

			setPattern = new int[9];
			vertex_boolean = new boolean[vertex_xaxis.length];

			paint = new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The constructor runs after onCreate has set draw_width, so the screen-scaled width
			// applies here.
			paint.setStrokeWidth(draw_width);
			
		}

		// override onDraw()
		@Override
		protected void onDraw(Canvas canvas) {
			// Each frame clears to white, paints the off-screen bitmap and the unselected circles,
			// then re-tests the touch point against every dot's bounding box.
			super.onDraw(canvas);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			int total = vertex_xaxis.length;
			for (int i = 0; i < total; i++) {
				canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
						vertex_yaxis[i], paint);
			}
			// No dot joined yet: the first dot whose box contains the touch becomes the anchor,
			// and it vibrates once when it is first recorded.
			if (isEndPoint == false) {
				for (int i = 0; i < 9; i++) {
					if (tx >= vertex_xaxis[i]
							&& tx <= vertex_xaxis[i] + unselected_circle.getWidth()
							&& ty >= vertex_yaxis[i]
							&& ty <= vertex_yaxis[i] + unselected_circle.getHeight()) {
						tempVertex = i;						
						vertex_boolean[i] = true;
						isEndPoint = true;
						startX = vertex_xaxis[i] + vertexWidth;
						startY = vertex_yaxis[i] + vertexHeight;
						tempX = vertex_xaxis[i] + vertexWidth;
						tempY = vertex_yaxis[i] + vertexHeight;
						if (arrayList.contains(i) == false) {
							arrayList.add(i);
							vibrator.vibrate(100);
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
				// A dot is already anchored: hitting a dot that is not yet used joins it, while
				// every dot the touch misses redraws the live line from the last dot to the
				// finger.
				for (int i = 0; i < 9; i++) {
					if (tx >= vertex_xaxis[i]
							&& tx <= vertex_xaxis[i] + unselected_circle.getWidth()
							&& ty >= vertex_yaxis[i]
							&& ty <= vertex_yaxis[i] + unselected_circle.getHeight()) {
						
						// A dot can be joined only once per stroke. The anchor dot has
						// vertex_boolean set but setPattern unset, so this test still excludes it.
						if(setPattern[i]==0 && vertex_boolean[i]==false){
							float x,y;
							
							// The midpoint of the two dots' top-left corners. A skipped dot is
							// picked up here only when its corner coordinates match this midpoint
							// exactly.
							x = (vertex_xaxis[tempVertex]+vertex_xaxis[i])/2;
							y = (vertex_yaxis[tempVertex]+vertex_yaxis[i])/2;
							for(int l=0;l<9;l++){
								if(x==(vertex_xaxis[l])&& y== (vertex_yaxis[l])){									
									if(arrayList.contains(l)==false){
										arrayList.add(l);						
									}
									vertex_boolean[l]=true;	
									setPattern[l]=1;
									break;
								}
							}
							// The segment now ends at dot i, which becomes the start of the next
							// segment.
							setPattern[i]=1;
							vertex_boolean[i] = true;
							endX = vertex_xaxis[i] + vertexWidth;
							endY = vertex_yaxis[i] + vertexHeight;
							tempX = vertex_xaxis[i] + vertexWidth;
							tempY = vertex_yaxis[i] + vertexHeight;
							startX = vertex_xaxis[tempVertex] + vertexWidth;
							startY = vertex_yaxis[tempVertex] + vertexHeight;		
							tempVertex = i;
						}
						// Before recording i, getMiddleSelection may return a dot lying between i
						// and the last recorded dot. That dot is selected and added first, so the
						// path keeps its order.
						if (arrayList.contains(i) == false) {
							System.out.println("Locked getting data "+getMiddleSelection(i));
							// getMiddleSelection returns the literal "nodata" itself, which is the
							// value this comparison expects.
							if(getMiddleSelection(i)=="nodata"){
								arrayList.add(i);
								vibrator.vibrate(100);
							}
							else{
								vertex_boolean[Integer.parseInt(getMiddleSelection(i))] = true;
								arrayList.add(Integer.parseInt(getMiddleSelection(i)));
								arrayList.add(i);
								System.out.println("printing data");
								vibrator.vibrate(100);
							}
						}
					} else {
						// Rubber-band line from the last joined dot's centre to the finger, in
						// light blue. The paint colour stays blue for later drawing.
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

			// Joins consecutive recorded dots centre to centre. A single dot draws no line.
			int size = arrayList.size();
			if (size > 1) {
				for (int i = 0; i < (size - 1); i++) {
					canvas.drawLine(vertex_xaxis[arrayList.get(i)]
							+ vertexWidth, vertex_yaxis[arrayList.get(i)]
							+ vertexHeight,
							vertex_xaxis[arrayList.get(i + 1)] + vertexWidth,
							vertex_yaxis[arrayList.get(i + 1)] + vertexHeight,
							paint);

				}
			}

		}

		/**
		 * Runs when a stroke ends. It turns the joined dots into a digit string, advances the
		 * two-drawing confirmation and clears the per-stroke state.
		 */
		private void reset() {
			lock_data = "";

			// Dots are stored 1-based, one digit each, so the path 0→4→8 becomes "159".
			for (int i = 0; i < arrayList.size(); i++) {

				temparrayList.add(arrayList.get(i) + 1);
				lock_data = lock_data + (arrayList.get(i) + 1);

			}
			System.out.println(" data recorded");
			
			pattern_draw_times++;
			if (pattern_draw_times == 1) {
				pattern_1 = lock_data;
				// More than 3 digits means at least 4 dots. A shorter first drawing is rejected
				// and the count returns to 0.
				if (pattern_1.length() > 3) {
					pattern_text.setText("Redraw your lock pattern");
				} else {
					pattern_draw_times = 0;
					Toast.makeText(getApplicationContext(),
							"Minimum 4 dots required to set pattern.",
							Toast.LENGTH_LONG).show();
				}
			}

			// Reached only after an accepted first drawing, since a rejected one set the count
			// back to 0 above.
			if (pattern_draw_times == 2) {
				pattern_2 = lock_data;
				// On a match the pattern becomes the stored password with the pattern lock
				// enabled, and the file is written with the current stored hint.
				if (pattern_1.equalsIgnoreCase(pattern_2)) {
					Toast.makeText(getApplicationContext(),
							"Pattern changed successfully",
							Toast.LENGTH_LONG).show();
					setpatternEnabele(true);
					setPassword(pattern_1);
					qes = new_question.getString("hitquestion", "").toString();
					ans = new_answer.getString("hintanswer", "").toString();

					String data = pattern_1 + "//" + qes + "//" + ans;
					setSecurity(data);

					MainMenu.ads_clicked = true;
					Settings.this.finish();
				} else {
					// On a mismatch the user must draw both times again.
					pattern_draw_times = 0;
					pattern_text.setText("Draw your lock pattern");
					Toast.makeText(getApplicationContext(),
							"Pattern doesn't match.",
							Toast.LENGTH_LONG).show();
				}

			}
			temparrayList.clear();

			// Moves every line endpoint off-screen so no stale segment is drawn after the reset.
			tempX = -100;
			tempY = -100;
			moveX = -100;
			moveY = -100;
			startX = -100;
			startY = -100;
			endX = -100;
			endY = -100;

			// Clearing these lets the next stroke start with no dots used.
			arrayList.clear();
			setPattern = new int[9];
			isEndPoint = false;
			for (int i = 0; i < vertex_boolean.length; i++) {
				vertex_boolean[i] = false;
			}
		}
		
		/**
		 * For the dot c being joined and the last recorded dot, it returns, as a string, the index
		 * of the dot lying between them on the grid: for example c = 0 after 8 gives "4", and c =
		 * 2 after 0 gives "1". Other pairs give "nodata". arrayList must not be empty; this holds
		 * whenever onDraw calls it, because an anchor dot is recorded first.
		 */
		public String getMiddleSelection(int c) {
			System.out.println("getting to check "+c);
			System.out.println("getting to check  size "+arrayList.size());
			ArrayList<Integer> alldata = arrayList;
			if (c == 0) {
				if (alldata.get(alldata.size() - 1) == 2) {
					if (!alldata.contains("1"))
						return "1";
				}

				else if (alldata.get(alldata.size() - 1) == 6) {
					if (!alldata.contains("3"))
						return "3";
				}

				else if (alldata.get(alldata.size() - 1) == 8) {
					if (!alldata.contains("4"))
						return "4";
				}
			}

			else if (c == 3) {
				if (alldata.get(alldata.size() - 1) == 5) {
					if (!alldata.contains("4"))
						return "4";
				}
			}

			else if (c == 6) {
				System.out.println("Locked data 2");
				if (alldata.get(alldata.size() - 1) == 0) {
					if (!alldata.contains("3"))
						return "3";
				}

				else if (alldata.get(alldata.size() - 1) == 2) {
					if (!alldata.contains("4"))
						return "4";
				}

				else if (alldata.get(alldata.size() - 1) == 8) {
					if (!alldata.contains("7"))
						return "7";
				}
			}

			else if (c == 1) {
				if (alldata.get(alldata.size() - 1) == 7) {
					if (!alldata.contains("4"))
						return "4";
				}
			}

			else if (c == 7) {
				if (alldata.get(alldata.size() - 1) == 1) {
					if (!alldata.contains("4"))
						return "4";
				}
			}

			else if (c == 2) {
				if (alldata.get(alldata.size() - 1) == 0) {
					if (!alldata.contains("1"))
						return "1";
				}

				else if (alldata.get(alldata.size() - 1) == 6) {
					if (!alldata.contains("4"))
						return "4";
				}

				else if (alldata.get(alldata.size() - 1) == 8) {
					if (!alldata.contains("5"))
						return "5";
				}
			}

			else if (c == 5) {
				if (alldata.get(alldata.size() - 1) == 3) {
					if (!alldata.contains("4"))
						return "4";
				}

			}

			else if (c == 8) {
				if (alldata.get(alldata.size() - 1) == 0) {
					if (!alldata.contains("4"))
						return "4";
				}

				else if (alldata.get(alldata.size() - 1) == 2) {
					if (!alldata.contains("5"))
						return "5";
				}

				else if (alldata.get(alldata.size() - 1) == 6) {
					if (!alldata.contains("7"))
						return "7";
				}

			}

			return "nodata";
		}


		/**
		 * True only when arrayList and matchList have the same length and hold equal entries at
		 * each position. Two empty lists also give true.
		 */
		private boolean isPass() {
			boolean status = false;
			int size = arrayList.size();
			int maxSize = matchList.size();

			if (size == maxSize) {
				for (int i = 0; i < size; i++) {
					if (matchList.get(i) != arrayList.get(i)) {
						return status;
					}
				}
				status = true;
			}

			return status;
		}

		private void touchStart(float x, float y) {
			tx = x;
			ty = y;
		}

		private void touchMove(float x, float y) {
			tx = x;
			ty = y;
		}

		/**
		 * Only a stroke that hit at least one dot is processed. A stroke through empty space
		 * leaves the state untouched.
		 */
		private void touchUp() {
			if (isEndPoint) {
				tx = -100;
				ty = -100;
				
				reset();

				invalidate();
			}
		}

		/**
		 * Returning true for every event, including ACTION_DOWN, keeps move and up events coming
		 * to this view. A cancel is handled like a lift.
		 */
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
	 * Saves the delay in minutes under "auto_time" and zeroes the "ltime" timestamp, so any
	 * earlier timing is restarted.
	 */
	public void setAutoLockTime(int minutes) {
		SharedPreferences l_time = getSharedPreferences("ltime", MODE_PRIVATE);
		SharedPreferences.Editor lt = l_time.edit();
		lt.putLong("ltime", 0);
		lt.commit();
		SharedPreferences.Editor ed = sp_auto_lock.edit();
		ed.putInt("auto_time", minutes);
		ed.commit();

	}

	/**
	 * Reads the saved delay. When nothing has been saved it returns 0, which setChecked shows as
	 * "no delay".
	 */
	public static int geyAutoLockTime(Context context) {
		SharedPreferences sp_LockTime = context.getSharedPreferences(
				"auto_time", Context.MODE_PRIVATE);
		return sp_LockTime.getInt("auto_time", 0);
	}

	/**
	 * Maps the saved minutes to a radio button. When the check state changes, the group listener
	 * fires and saves the same minutes again, which also zeroes ltime.
	 */
	public void setChecked() {
		int minutes = geyAutoLockTime(context);
		if (minutes == 2) {
			RadioButton radio = (RadioButton) findViewById(R.id.auto_2);
			radio.setChecked(true);
		} else if (minutes == 5) {
			RadioButton radio = (RadioButton) findViewById(R.id.auto_5);
			radio.setChecked(true);

		} else if (minutes == 10) {
			RadioButton radio = (RadioButton) findViewById(R.id.auto_10);
			radio.setChecked(true);

		} else if (minutes == 20) {
			RadioButton radio = (RadioButton) findViewById(R.id.auto_20);
			radio.setChecked(true);

		} else if (minutes == 30) {
			RadioButton radio = (RadioButton) findViewById(R.id.auto_30);
			radio.setChecked(true);

		} else {
			// Any value other than 2, 5, 10, 20 or 30, including 0, selects "no delay".
			RadioButton radio = (RadioButton) findViewById(R.id.auto_nodelay);
			radio.setChecked(true);

		}
	}

	/**
	 * Returns true when the trimmed question and answer are both non-empty, the question is at
	 * most 30 characters and the answer at most 10. Lengths are counted before trimming, so a
	 * 31-character question fails. Each failure shows a dialog.
	 */
	public boolean check_hint_blank(String hint_qn, String hint_ans) {
		boolean success = false;
		if (hint_qn.trim().equals("") || hint_qn == null) {

			showPrompt("Please enter question.");

		} 
		else if (hint_ans.trim().equals("") || hint_ans == null) {
			showPrompt("Please enter answer.");
		} 

		else if (hint_qn.length() > 30) {
			showPrompt("Hint question must be between 0-30 characters.");
		} 
		else if (hint_ans.length() > 10) {
			showPrompt("Hint answer must be between 0-10 characters.");
		} 

		else
			success = true;

		return success;
	}

	/**
	 * Writes "on" or "off" under the same key that the check box reads and writes in onCreate.
	 */
	public void setpatternEnabele(boolean pat) {
		SharedPreferences pattern = getSharedPreferences("pattern_enable", MODE_PRIVATE);
		SharedPreferences.Editor ed2 = pattern.edit();
		if (pat) {
			ed2.putString("pattern_enable", "on");
		} 
		else {
			ed2.putString("pattern_enable", "off");
		}

		ed2.commit();
	}

	/**
	 * Stores the PIN digits or the pattern digit string under "password". The same key holds
	 * either kind, and the pattern_enable preference tells them apart.
	 */
	public void setPassword(String password) {
		SharedPreferences.Editor ed1 = new_password.edit();
		ed1.putString("password", "" + password);
		
		ed1.commit();
		System.out.println("setting password");
		
	}

	/**
	 * Hides the soft keyboard attached to the window of the given view.
	 */
	public void hideKeyBoard(View v) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
