/*
 * Runs first-time setup of a lock credential, where the user either types a 4–6 character PIN
 * twice or draws a 3×3 dot pattern twice, and then enters a hint question and answer. On
 * completion it writes the credential, question and answer to three preference files and as
 * "pin//question//answer" to a file on external storage, records whether a pattern was used,
 * starts MainMenu and finishes. On creation it first checks for an earlier setup: if the file
 * splits into at least three parts, or a password is already in preferences, it sends the user to
 * EnterPassword3 instead. The inner pattern view records touched dots in the shared arrayList, and
 * each finger lift hands them to reset(), which drives the draw-and-confirm sequence.
 */
package mig.app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.KeyEvent;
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

public class UserLogin2 extends Activity {

	/**
	 * Directory under the external storage root that holds the security file; it is computed once,
	 * when the class loads.
	 */
	public static String passfolderpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.androiddatapt1/";
	public static String originalpath = passfolderpath+ "/SECURITY_FILE_NAME";
	EditText pin1, pin2, hint_qn, hint_ans;
	Button submit, cancel;
	/**
	 * store_pin holds the credential chosen in the first step, either the typed PIN or the
	 * pattern's digit string, until login_next writes it out.
	 */
	String store_pin, store_qn, store_ans, data;
	/**
	 * Three separate preference files, each storing a single key with the same name as its file.
	 */
	SharedPreferences password, hitquestion, hintanswer;
		
	// File creation
	File file;
	String getsec;
	/**
	 * Parts of the security file split on "//"; it stays null when the file is absent or
	 * unreadable, which sends onCreate to the preference check instead.
	 */
	String[] getsec2;
	
	Button login_next;
	/**
	 * login_s_1 is the hint step and login_s_2 is the credential step; only one of them is visible
	 * at a time.
	 */
	LinearLayout login_s_1, login_s_2;
	
	//for manual pin
	EditText login_pin_1, login_pin_2;
	Button login_pin_ok, login_pin_reset;
		
	//for pattern
	LinearLayout login_pt_add;
	TextView login_pattern_text;
	
	/**
	 * Digit strings of the first and the confirming pattern draw.
	 */
	String entered_pin_1, entered_pin_2;
	
	Button login_pinlock, login_pattern;
	LinearLayout login_pattern_layout, login_pin_layout;
	
	SharedPreferences orignal_password;
	
	//for patern lock
	MyPatternView myPatternView;
	Canvas myCanvas, macanvas;
	
	/**
	 * Stroke width in pixels, replaced in onCreate by 2% of the display height, e.g. 1280 * 2 /
	 * 100 = 25 in integer arithmetic.
	 */
	public float draw_width = 35;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.new_enter_password2);
		
		Display display2 = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		draw_width = (display2.getHeight()*2)/100;
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		  //this will start with keyboard hidden..
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
		LinearLayout title = (LinearLayout) findViewById(R.id.title_bar);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Screens taller than 900 px get a fixed 150 px title bar.
		if (display.getHeight() > 900) {
			title.getLayoutParams().height = 150;
		}

		
		createFolder();
		// The folder is created whether or not storage is mounted, but file is only set when it is
		// mounted.
		if (isSdCardPresent()) {
			file = new File(originalpath);
		}

		// With no card, getsec2 becomes a one-element array and, like a missing file, fails the
		// length > 2 test below, so both cases fall through to the preference check.
		if (file != null) {
			if (file.exists()) {

				getsec = getSecutiry();
				getsec2 = getsec == null ? null : getsec.split("//");

				System.out.println("File Exists");

			}
		} else {
			getsec2 = new String[] { "2" };
			System.out.println("File Not Exists");
		}
		
		//other paswword

		pin1 = (EditText) findViewById(R.id.pin_1);
		pin2 = (EditText) findViewById(R.id.pin2);
		hint_qn = (EditText) findViewById(R.id.new_hint_question);
		hint_ans = (EditText) findViewById(R.id.new_hint_answer);
		submit = (Button) findViewById(R.id.new_submit_ok);
		cancel = (Button) findViewById(R.id.new_submit_cancel);
		password = getSharedPreferences("password", Activity.MODE_PRIVATE);
		hitquestion = getSharedPreferences("hitquestion", Activity.MODE_PRIVATE);
		hintanswer = getSharedPreferences("hintanswer", Activity.MODE_PRIVATE);
		
		login_next = (Button) findViewById(R.id.login_next);
		login_s_1 = (LinearLayout) findViewById(R.id.login_s1);
		login_s_2 = (LinearLayout) findViewById(R.id.login_s2);
		
		login_pin_1 = (EditText) findViewById(R.id.login_pin_1);
		login_pin_2 = (EditText) findViewById(R.id.login_pin_2);
		login_pin_ok = (Button) findViewById(R.id.login_pin_ok);
		login_pin_reset = (Button) findViewById(R.id.login_pin_reset);
		
		login_pt_add = (LinearLayout) findViewById(R.id.login_pt_add);
		login_pattern_text = (TextView) findViewById(R.id.login_pattern_text);
	
		login_pinlock = (Button) findViewById(R.id.login_pinlock);
		login_pattern = (Button) findViewById(R.id.login_pattern);
		login_pattern_layout = (LinearLayout) findViewById(R.id.login_pattern_layout);
		login_pin_layout = (LinearLayout) findViewById(R.id.login_pin_layout);
		
		
		// PIN tab: clears both fields, swaps the visible layout, and the e1/e2 backgrounds mark
		// the active tab.
		login_pinlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				login_pin_1.setText("");
				login_pin_2.setText("");
				
				login_pattern_layout.setVisibility(View.INVISIBLE);
				login_pin_layout.setVisibility(View.VISIBLE);
				
				login_pinlock.setBackgroundResource(R.drawable.e1);
				login_pattern.setBackgroundResource(R.drawable.e2);
				
				hideKeyBoard(v);
			}
		});
		
		
		// Pattern tab: restarts the two-draw sequence; view_is_added keeps repeated taps from
		// adding a second pattern view.
		login_pattern.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				hideKeyBoard(v);
				login_pinlock.setBackgroundResource(R.drawable.e2);
				login_pattern.setBackgroundResource(R.drawable.e1);
				login_pattern_layout.setVisibility(View.VISIBLE);
				login_pin_layout.setVisibility(View.INVISIBLE);
				
				login_pattern_text.setText("Draw your lock pattern"); 
				entered_times = 0;
				entered_pin_1 = "";
				entered_pin_2 = "";
				
				
				if (!view_is_added) {
					login_pt_add.addView(new MyPatternView(getApplicationContext()));
					view_is_added = true;
				}
			}
		});

		login_pin_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_pin_1.setText("");
				login_pin_2.setText("");
			}
		});
		
		// A valid PIN moves to the hint step and records that no pattern is in use.
		login_pin_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pin1 = login_pin_1.getText().toString();
				String pin2 = login_pin_2.getText().toString();
				
				boolean is_pass = checkLogin(pin1, pin2);
					
				if (is_pass) {
					login_s_1.setVisibility(View.VISIBLE);
					login_s_2.setVisibility(View.INVISIBLE);
					
					store_pin = pin1;
					
					setpatternEnabele(false);
				}
				
				
			}
		});
				
		// Final step: after the hint passes checkHint, the credential and hint go to preferences
		// and to the file. For example, PIN 1234, question "pet" and answer "rex" give
		// "1234//pet//rex". createExtenalFile first writes a placeholder, then setSecurity reopens
		// the file without append, so only data remains.
		login_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				boolean is_completed = checkHint(hint_qn.getText().toString(), hint_ans.getText().toString());
				
				if (is_completed) {
					
					store_qn = hint_qn.getText().toString();
					store_ans = hint_ans.getText().toString();
					
					
					SharedPreferences.Editor editor = password.edit();
					editor.putString("password", "" + store_pin);
					editor.commit();  

					 SharedPreferences.Editor editor2 = hitquestion.edit();
					 editor2.putString("hitquestion", "" + store_qn);
					 editor2.commit(); 
					
					 SharedPreferences.Editor editor3 = hintanswer.edit();
					 editor3.putString("hintanswer", "" + store_ans); 
					 editor3.commit();
						
					Toast.makeText(getApplicationContext(), "Login successfully", Toast.LENGTH_SHORT)
							.show();
					
					Intent starter = new Intent(
							getApplicationContext(),
							MainMenu.class);
					startActivity(starter);
	
					
					createExtenalFile();
					String	data = ""+ store_pin
					+ "" + "//" + store_qn + ""
					+ "//" + store_ans + "";								
					
					setSecurity(data);
					 
					finish();
					
				}
				
			}
		});
		
		// Clears the new-user fields only; the login PIN fields are left as they are.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pin1.setText("");
				pin2.setText("");
				hint_qn.setText("");
				hint_ans.setText("");

			}
		});
		
		
		// At least three parts means setup was already done: preferences are restored from the
		// file, and EnterPassword3 opens with extra "1" while this screen closes.
		if (getsec2 != null && getsec2.length > 2) {

			if (getsec2.length > 1) {
				System.out.println("setting getting data =" + getsec2);
				SharedPreferences.Editor editor = password.edit();
				editor.putString("password", "" + getsec2[0]);
				editor.commit();

				SharedPreferences.Editor editor2 = hitquestion.edit();
				editor2.putString("hitquestion", "" + getsec2[1]);
				editor2.commit();

				SharedPreferences.Editor editor3 = hintanswer.edit();
				editor3.putString("hintanswer", "" + getsec2[2]);
				editor3.commit();

				Intent starter = new Intent(
						getApplicationContext(),
						EnterPassword3.class);
				starter.putExtra("data", "1");
				startActivity(starter);
				finish();
			}
		} else {
			// "empty" is the default for an unset key, so any stored password counts as an earlier
			// setup.
			String value = password
			.getString("password", "empty");

			if (!value.equals("empty")) {
				Intent starter = new Intent(
						getApplicationContext(),
						EnterPassword3.class);
				starter.putExtra("data", "1");
				startActivity(starter);
				finish();
			}
		}
		
	}
	
	//show message prompt
	public void showPrompt(String msg) {

		System.out.println("show prompt");
		// One-button modal dialog titled "Note:", used by both validators for every rejection; Ok
		// only dismisses it.
		AlertDialog logindialog = new AlertDialog.Builder(UserLogin2.this).create();

		System.out.println("setting title");
		logindialog.setTitle("Note:");

		logindialog.setMessage(msg);

		logindialog.setButton("Ok", new DialogInterface.OnClickListener() {									   
			@Override												    
			public void onClick(DialogInterface dia, int arg1) {		
				dia.dismiss();
			}							
		});

		logindialog.show();

	}
	
	 
	/**
	 * Set once the pattern view has been added to login_pt_add.
	 */
	boolean view_is_added = false;
	boolean fg_click = false;
	boolean is_intent = false;
	int count = 1;
	
	/**
	 * Back goes to the home screen and finishes this activity instead of returning to the previous
	 * screen; the event is reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			  
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			getApplicationContext().startActivity(i);  
			finish(); 
			   
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	
//	for manual pin
	public boolean checkLogin(String n_pin1, String n_pin2) {

		// Checks in order: first field empty, second field empty, first length outside 4–6, then a
		// case-insensitive match. Since equalsIgnoreCase rejects strings of different length, a
		// passing second PIN is also 4–6 characters, e.g. "12345"/"12345" passes and "123" fails.
		// On a mismatch it also clears the pin1 and pin2 fields.
		boolean is_comleted = false;

		
		if (n_pin1.equalsIgnoreCase("")) {
			showPrompt("Please enter PIN.");
		} 
		
		else if (n_pin2.equalsIgnoreCase("")) {
			showPrompt("Please Re-enter PIN."); 
		}

		else if (n_pin1.length() > 6 || n_pin1.length() < 4) {
			showPrompt("Password must be between 4-6 characters.");
		}
		
		else if (!n_pin1.equalsIgnoreCase(n_pin2)) {
			showPrompt("Pins do not match, please re-enter the PIN.");
			pin1.setText("");
			pin2.setText("");
			
		}

		else {
	
			is_comleted = true;
		}
		
		return is_comleted;
	}

	
	
	public void createExtenalFile() {
		// Truncates the security file and writes a placeholder; any exception is ignored.
		File f = new File(originalpath);
		try {
			FileOutputStream fout = new FileOutputStream(f);
			fout.write("a//a".getBytes());
			fout.close();
		} catch (Exception ex) {

		}

	}

	
	public static boolean isSdCardPresent() {
		// Only MEDIA_MOUNTED counts as present, so read-only storage returns false.
		String state = Environment.getExternalStorageState();
		if (state != null) {
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}
		return false;
	}

	public void createFolder() {
		// mkdir creates only the last directory level and its result is ignored.
		File f = new File(passfolderpath);
		if (!f.exists()) {
			f.mkdir();
		}
	}


	private boolean setSecurity(String s) {
		// Truncates the file and writes s in the platform default charset; the method returns true
		// once the write succeeds, and the stream is flushed and closed in finally.
		boolean flag = false;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(originalpath);
			outputStream.write(s.getBytes());
			flag = true;
			System.out.println("settting flag true");
		} catch (Exception exception) {
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException ioexception) {
				}
			}
		}
		return flag;
	}

	private String getSecutiry() {


		// Returns null on any exception. An empty file yields "", whose split gives one part and
		// so counts as no earlier setup.
		String s = null;
		FileInputStream inputStream = null;
		try {
			File f = new File(originalpath);
			inputStream = new FileInputStream(f);
			// The buffer is sized from available() before reading.
			byte[] readerArray = new byte[inputStream.available()];
			while (inputStream.read(readerArray) > 0) {
			}
			s = new String(readerArray);
		} catch (Exception exception) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioexception) {
				}
			}
		}
		
		 
		return s;
	}

	
	
	//for new user
	public boolean checkHint(String qn, String ans){
		
		// Emptiness is tested on trimmed text but length on the raw text: a question of at most 30
		// characters and an answer of at most 10, so "  rex " (6) passes.
		boolean is_comleted = false;

		
		if (qn.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint question.");  
		} 
		
		else if (ans.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint answer."); 
		}

		else if (qn.length() > 30) {
			showPrompt("Hint question must be between 0-30 characters.");
		}
		
		else if (ans.length() > 10) {
			showPrompt("Hint answer must be between 0-10 characters.");
			
		}

		else {
	
			is_comleted = true;
		}
		
		return is_comleted;
		
	}

	/**
	 * Dot indices 0–8 of the current drawing, in touch order; the grid is row-major, so 0 is
	 * top-left, 4 the centre and 8 bottom-right.
	 */
	ArrayList<Integer> arrayList = new ArrayList<Integer>();
	ArrayList<Integer> matchList = new ArrayList<Integer>();
	ArrayList<Integer> temparrayList = new ArrayList<Integer>();
	
	/**
	 * Completed draws in the current sequence: 0, 1 after the first draw, 2 at confirmation.
	 */
	int entered_times = 0;
	
	
	public String getMiddleSelection(int current_data){
		// Given the dot being entered and the last recorded dot, returns as a string the index of
		// the dot lying between them on a straight row, column or diagonal, e.g. entering 2 after
		// 0 gives "1"; other pairs give "nodata". It reads the last element, so arrayList must not
		// be empty.
		System.out.println("getting to check "+ current_data);
		System.out.println("getting to check  size "+ arrayList.size());
		
		ArrayList<Integer> alldata = arrayList;
		
		if(current_data==0){
			if(alldata.get(alldata.size()-1) == 2){
				if(!alldata.contains("1")){
					return "1";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 6){
				if(!alldata.contains("3")){
					return "3";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 8){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			} 
			
			
			
		}else if(current_data==3){
			if(alldata.get(alldata.size()-1) == 5){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			} 
			
		}else if(current_data==6){
			
			System.out.println("Locked data 2");

			if(alldata.get(alldata.size()-1) == 0){
				if(!alldata.contains("3")){
					return "3";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 2){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 8){
				if(!alldata.contains("7")){
					return "7";
				} 
				
			} 
			
		}else if(current_data==1){
			
			if(alldata.get(alldata.size()-1) == 7){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			} 
			
		}else if(current_data==7){
		
			if(alldata.get(alldata.size()-1) == 1){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			} 
				
		}else if(current_data==2){
			if(alldata.get(alldata.size()-1) == 0){
				if(!alldata.contains("1")){
					return "1";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 6){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 8){
				if(!alldata.contains("5")){
					return "5";
				} 
				
			} 
		}else if(current_data==5){
			
			if(alldata.get(alldata.size()-1) == 3){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			} 
			
		}else if(current_data==8){
		
			if(alldata.get(alldata.size()-1) == 0){
				if(!alldata.contains("4")){
					return "4";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 2){
				if(!alldata.contains("5")){
					return "5";
				} 
				
			}else if(alldata.get(alldata.size()-1) == 6){
				if(!alldata.contains("7")){
					return "7";
				} 
				
			} 
		}
		
		return "nodata";
		
	}
	
	
	public void goNext(){
		
		// The confirmed pattern's digit string becomes the credential, the pattern flag is set
		// "on" and the hint step is shown.
		store_pin = entered_pin_1;
		setpatternEnabele(true);
		
		login_s_1.setVisibility(View.VISIBLE);
		login_s_2.setVisibility(View.INVISIBLE);
	
	}
	
	public void hideKeyBoard(View v){
		// Hides the soft keyboard for the window that holds v.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public void setpatternEnabele(boolean b){
		
		// commit() writes the flag synchronously before the method returns.
		SharedPreferences pat = getSharedPreferences("pattern_enable", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = pat.edit();
		
		if(b){
			editor2.putString("pattern_enable", "on"); 
		}else{
			editor2.putString("pattern_enable", "off"); 
		}
		 
		 editor2.commit();
		
	}
	
	/**
	 * Digit string of the last draw with each index plus one, so the dots read 1–9; e.g. indices
	 * 0, 1, 2, 5 give "1236".
	 */
	String lock_data = "";
	
	/**
	 * Draws the nine-dot grid and does all hit-testing in onDraw; the touch handlers only store
	 * the finger position and request a redraw.
	 */
	public class MyPatternView extends View {

		/**
		 * Latest touch point; -100 parks it outside every dot.
		 */
		float tx = -100, ty = -100;
		Bitmap bitmap;
		float width, height, vertexWidth, vertexHeight;
		Bitmap selected_circle; 
		Bitmap unselected_circle;
		Display display;
		float[] vertex_xaxis;
		float[] vertex_yaxis;
		
		int setPattern[];
		boolean vertex_boolean[];
		
		private boolean isEndPoint, isReset;
		float startX, startY, endX, endY, moveX, moveY, tempX, tempY;
		int tempVertex;
		Paint paint;
		
		public MyPatternView(Context context) {
			super(context);
			bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
			
			myCanvas = new Canvas(bitmap); 
			selected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.select_circle);
			unselected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.unselect_circle);
			display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			
			// Half the circle size, added to a dot's top-left position to get its centre.
			vertexWidth = unselected_circle.getWidth() / 2;
			vertexHeight = unselected_circle.getHeight() / 2;
			// Column positions near the left quarter, middle and three-quarter marks with fixed
			// offsets; e.g. width 720 and a 100 px circle give 110, 320, 520.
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

			// Row positions; e.g. height 1280 and a 100 px circle give 110, about 323.3 and 526.
			vertex_yaxis = new float[] {
					
										height / 8 - (vertexHeight),
										height / 8 - (vertexHeight),
										height / 8 - vertexHeight,
										height / 8 + height / 6 - vertexHeight,
										height / 8 + height / 6 - vertexHeight,
										height / 8 + height / 6 - vertexHeight,
										height / 4 + height / 5 - vertexHeight,
										height / 4 + height / 5 - vertexHeight,
										height / 4 + height / 5 - vertexHeight };
			
			
			
			// One slot per dot: setPattern marks dots joined by a segment, vertex_boolean marks
			// dots drawn as selected.
			setPattern = new int[vertex_xaxis.length];
			vertex_boolean = new boolean[vertex_xaxis.length];
			
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
			// A single Paint is shared by bitmaps and lines, so colour changes made later in
			// onDraw carry into following frames.
			paint.setStrokeWidth(draw_width);
			
		}
		 
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			macanvas = canvas;
			canvas.drawBitmap(bitmap, 0, 0, paint);
			
			
			// Every dot is drawn unselected first; the loops below redraw each one in its current
			// state.
			for (int i = 0; i < vertex_xaxis.length; i++) {
				canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
			}

			// Nothing is started yet: the dot whose box contains the touch becomes the start and
			// tempVertex, is recorded and vibrates once for 100 ms.
			if (!isEndPoint) {
				for (int i = 0; i < vertex_xaxis.length; i++) {
					if (tx >= vertex_xaxis[i] && tx <= (vertex_xaxis[i] + unselected_circle.getWidth())
					   && ty >= vertex_yaxis[i] && ty <= (vertex_yaxis[i] + unselected_circle.getHeight()) ) {
						tempVertex = i;
						vertex_boolean[i] = true;
						isEndPoint = true;
						startX = vertex_xaxis[i] + vertexWidth;
						startY = vertex_yaxis[i] + vertexHeight;
						tempX = vertex_xaxis[i] + vertexWidth;
						tempY = vertex_yaxis[i] + vertexHeight;
						
						System.out.println("adding here 1 ");
						if(!arrayList.contains(i)){
							arrayList.add(i);
							vibrator.vibrate(100);		
						}
						
						
					}
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					}
				}
			} else {
				for (int i = 0; i < vertex_xaxis.length; i++) {

					if (tx >= vertex_xaxis[i] && tx <= (vertex_xaxis[i] + unselected_circle.getWidth())
					 && ty >= vertex_yaxis[i] && ty <= (vertex_yaxis[i] + unselected_circle.getHeight()) ) {
						
						// Entering a dot not yet joined: a dot at exactly the midpoint of the two
						// top-left positions is also marked, then a segment runs from tempVertex
						// to this dot, which becomes the new tempVertex.
						if (setPattern[i] == 0 && !vertex_boolean[i]) {
							
							float x, y;

							x = (vertex_xaxis[tempVertex] + vertex_xaxis[i]) / 2;

							y = (vertex_yaxis[tempVertex] + vertex_yaxis[i]) / 2;

							// select a vertex lying exactly between the previous and the current one
							for (int k = 0; k < vertex_xaxis.length; k++) {

								if (x == vertex_xaxis[k]
										&& y == vertex_yaxis[k]) {
									
									
									if(!arrayList.contains(k)){
										arrayList.add(k);
										
									}
									
									vertex_boolean[k] = true;
									setPattern[k] = 1;
									
									break;

								}
 
							}
							
							System.out.println("adding here 2 ");
							setPattern[i] = 1;
							vertex_boolean[i] = true;
							tempX = endX = vertex_xaxis[i] + vertexWidth;
							tempY = endY = vertex_yaxis[i] + vertexHeight;
							
							startX = vertex_xaxis[tempVertex] + vertexWidth;
							startY = vertex_yaxis[tempVertex] + vertexHeight;
							tempVertex = i;	
							
							
						}
						
						
						// Only new dots are recorded. The == test works because both sides are the
						// same interned literal. Otherwise the skipped middle dot goes in first,
						// e.g. last 0 and entering 8 adds 4 then 8.
						if(!arrayList.contains(i)){
							System.out.println("Locked getting data "+ getMiddleSelection(i));
							
							if(getMiddleSelection(i) == "nodata"){
								arrayList.add(i);	
								vibrator.vibrate(100);	
								
							}else{
								
								vertex_boolean[Integer.parseInt(getMiddleSelection(i))] = true;
								
								arrayList.add(Integer.parseInt(getMiddleSelection(i)));	
								
								arrayList.add(i);	
								System.out.println("printing data");
								vibrator.vibrate(100);	
							}
							
						}
		
					} else {
						// The finger lies outside this dot: a blue rubber-band line runs from the
						// last dot's centre to the finger.
						moveX = tx;
						moveY = ty;
						paint.setColor(Color.rgb(70, 180, 221));
						canvas.drawLine(tempX, tempY, moveX, moveY, paint);
					} 
					if (vertex_boolean[i]) {
						canvas.drawBitmap(selected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					} else {
						canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
					}
					
				}
			}
			
			// Joins consecutive recorded dots centre to centre.
			int size = arrayList.size();
			if(size > 1){
				for (int i = 0; i < size - 1; i++) {
					canvas.drawLine(vertex_xaxis[arrayList.get(i)]
							+ vertexWidth, vertex_yaxis[arrayList.get(i)] + vertexHeight,
							vertex_xaxis[arrayList.get(i + 1)] + vertexWidth,
							vertex_yaxis[arrayList.get(i + 1)] + vertexHeight, paint);
				}
			}
			
		}

		
		private boolean isPass(){
			// True only when arrayList and matchList have the same size and no index holds entries
			// that differ under ==; two empty lists pass.
			boolean is_pass = false;
			int size = arrayList.size();
			int maxSize = matchList.size();
			if (size == maxSize) {
				is_pass = true;
				for (int i = 0; i < size; i++) {
					if (matchList.get(i) == (arrayList.get(i))) {
						is_pass = true;
					} else {
						is_pass = false;
						break;
					}
				}
			} else {
				is_pass = false;
			}
			
			return is_pass;
		}
		
		private void reset(){
			
			
			// Called on each finger lift after a start dot, it turns the draw into lock_data; the
			// string length equals the dot count because each index becomes one digit.
			lock_data = "";
			for (int a = 0; a < arrayList.size(); a++) {
				temparrayList.add(arrayList.get(a) + 1);
				
				lock_data = lock_data + (arrayList.get(a) + 1)+"";
			}
			System.out.println("Locked data set");
			
			temparrayList.clear();
			entered_times++;
		
			// The first draw needs at least 4 dots; e.g. 0, 4, 8 gives "159", so the counter drops
			// back to 0 with a toast.
			if(entered_times == 1){
				
				entered_pin_1 = lock_data;
				
				if(entered_pin_1.length() > 3){
					login_pattern_text.setText("Redraw your lock pattern"); 	
				}else{
					entered_times = 0;
					Toast.makeText(getApplicationContext(), "Minimum 4 dots required to set pattern.", Toast.LENGTH_LONG).show();
				}
				
			}
			
			
			// The second draw must equal the first to finish; otherwise both are cleared and the
			// sequence restarts.
			if(entered_times == 2){
				
				entered_pin_2 = lock_data;
				System.out.println("entered_pin_1 set");
				System.out.println("entered_pin_2 set");
				
				if(entered_pin_1.equals(entered_pin_2)){
					
				
					goNext();
					
					
				}else{
					entered_times = 0;
					entered_pin_1 = "";
					entered_pin_2 = "";
					Toast.makeText(getApplicationContext(), "Pattern doesn't match", Toast.LENGTH_LONG).show();
					login_pattern_text.setText("Draw your lock pattern"); 	
				}
				
			}

			// Parks every coordinate off the grid so no stale line or hit remains after the lift.
			tempX = tempY = endX = endY = moveX = moveY = startX = startY = -100;

			arrayList.clear();

			// A fresh array replaces setPattern, while vertex_boolean is cleared in place.
			setPattern = new int[vertex_xaxis.length];
			isEndPoint = false;

			for (int i = 0; i < vertex_boolean.length; i++) {
				vertex_boolean[i] = false;
			}

			
			
		}
		
		private void touchStart(float x, float y) {

			// Only records the point; onDraw decides what it hits.
			tx = x;
			ty = y;

		}

		private void touchMove(float x, float y) {

			tx = x;
			ty = y;

		}

		private void touchUp() {

			System.out.println("On Touch Up "+isEndPoint);
			// A lift before any dot was hit does nothing. tx and ty are parked before reset so the
			// next frame cannot re-hit a dot.
			if (isEndPoint) {
				tx = ty = -100;
				reset();
				invalidate();
				
				
				
			}

		}

	

		public boolean onTouchEvent(MotionEvent event) {

			// Returning true for every event keeps move and up events coming after the down.
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;

			// A cancelled gesture ends the draw just like a lift.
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
	 * Obtained in onCreate, before any pattern view exists.
	 */
	Vibrator vibrator;

	protected void onPause() {
		// Clears the PIN fields and restarts the pattern sequence; any exception, including one
		// from super.onPause, is swallowed.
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
