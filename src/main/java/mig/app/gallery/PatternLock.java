/*
 * Full-screen unlock screen that asks the user to draw a pattern over a three-by-three grid of
 * dots and compares it with a stored code. Touch events only record the finger position, and
 * MyPatternView.onDraw does the hit-testing, collects the touched dot indices in arrayList and
 * draws the lines. On finger lift, reset turns the indices into a digit string and goNext compares
 * it with the "password" preference; the "data" intent extra chooses where a match leads and when
 * lifecycle and key events close the screen. A wrong pattern starts a Timer whose steps, posted
 * through handler, replay the pattern in red while stop_active blocks input.
 */
package mig.app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.engine.FullAds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mig.app.gallery_pro.R;

public class PatternLock extends Activity  
{

	
	/**
	 * Intent extra compared against "0" to "3"; it selects the unlock target in goNext, the ad
	 * counting in onCreate and the finishing rules in onPause and onKeyDown.
	 */
	String data;
	EngineIO engineIO; 
	AddManager addManager;
	Bitmap bitmap;
	MyPatternView myPatternView;
	Canvas myCanvas;
	/**
	 * Top-left corners of the nine dot images, indexed 0 to 8 row by row; every MyPatternView
	 * constructor rewrites these shared arrays.
	 */
	float vertex_xaxis[];
	float vertex_yaxis[];
	Bitmap unselected_circle;
	Bitmap selected_circle;
	Bitmap wrong_circle;
	SharedPreferences pattern_prf;
	SharedPreferences orignal_password;
	String password_data="4587";
	public static boolean ads_c = false;
	Button remove_ads;
	Button forgot;
	LinearLayout linearLayout;
	/**
	 * True while the wrong-pattern replay runs: onTouchEvent ignores input and onDraw paints the
	 * red replay branch instead of the grid.
	 */
	boolean stop_active = false;
	int timer_count = 1;
	Timer timer;
	Galleryservice galleryservice;
	boolean ok_press = false;
	boolean remove_click = false;
	public boolean extra_protection = false;
	/**
	 * Digits of the last finished stroke, each dot index plus one, built in reset; dots 0, 4, 8
	 * give "159".
	 */
	String lock_data="";
	Paint paint;
	boolean fg_click=false;
	boolean is_intent= false;
	/**
	 * Attempt counter starting at 1 and raised by each wrong pattern in goNext.
	 */
	int count = 1;

	
	/* Posts one step of the wrong-pattern animation to the UI thread */
	public class MyTimer extends TimerTask
	{		
		public void run() 
		{
			handler.post(wrongPatternStep);
		}
	}	
	
	
	/**
	 * Dot indices in the order they joined the current stroke; cleared by reset after each lift.
	 */
	ArrayList<Integer> arrayList = new ArrayList<Integer>();
	ArrayList<Integer> matchList = new ArrayList<Integer>();
	ArrayList<Integer> temparrayList = new ArrayList<Integer>();
	/**
	 * Line width, set in onCreate from the display height.
	 */
	public float draw_width = 35;
		
	SharedPreferences sp_count;
	SharedPreferences sp_old_count;
	SharedPreferences sp_times;
	SharedPreferences sp_old_times;
	/**
	 * Read from four preference files and used only by the full-screen ad countdown in onCreate.
	 */
	int old_count,old_times,new_count,new_times;
	Vibrator vibrator;
			
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 	WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		myPatternView = new MyPatternView(this);		
		// getExtras() must be non-null and "data" present, since data is dereferenced throughout
		// the class.
		data = getIntent().getExtras().getString("data");
		orignal_password = getSharedPreferences("password", Context.MODE_PRIVATE);
		System.out.println("PTL getting original password");
		setContentView(R.layout.pt_lock);
		sp_count = this.getSharedPreferences("count", Context.MODE_PRIVATE);
		sp_times = this.getSharedPreferences("times", Context.MODE_PRIVATE);
		sp_old_count = this.getSharedPreferences("old_count", Context.MODE_PRIVATE);
		sp_old_times = this.getSharedPreferences("old_times", Context.MODE_PRIVATE);
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Integer arithmetic truncates before the float assignment: a 1280 px tall display gives
		// 2560 / 100 = 25.
		draw_width = display.getHeight()*2/100;
		System.out.println("hight = "+display.getHeight()+"and fhiht "+draw_width);
		System.out.println("Sp count = "+sp_count.getInt("count", 0));
		System.out.println("Sp times = "+sp_times.getInt("times", 0)+"and data "+data);
		System.out.println("Sp old_count = "+sp_old_count.getInt("old_count", 0));
		System.out.println("Sp old_times = "+sp_old_times.getInt("old_times", 0));
		old_count = sp_old_count.getInt("old_count", 0);
		old_times = sp_old_times.getInt("old_times", 0);
		new_count = sp_count.getInt("count", 0);
		new_times = sp_times.getInt("times", 0);
		// Runs only for data "0" while old_times < new_times: each launch raises old_count until
		// it reaches new_count, and on that launch old_count returns to 0, old_times rises and
		// FullAds opens. With new_count 2, new_times 1 and both old values 0, launches one and two
		// raise old_count to 2, launch three shows the ad, and old_times becomes 1, which stops
		// further ads.
		if(data.equalsIgnoreCase("0")){
		if(old_times < new_times){
			if(old_count >= new_count){				
				old_times++;
				SharedPreferences.Editor editor = sp_old_count.edit();
		        editor.putInt("old_count", 0);
		        editor.commit();
		        SharedPreferences.Editor editor1 = sp_old_times.edit();
		        editor1.putInt("old_times", old_times);
		        editor1.commit();
				Intent ifull = new Intent(getApplicationContext(), FullAds.class);
				ifull.putExtra("FROM", "NAVIGATION");
				startActivity(ifull);
			}
			else{
				old_count++;
				SharedPreferences.Editor editor = sp_old_count.edit();
		        editor.putInt("old_count", old_count);
		        editor.commit();
			}
		}
		}
	    addManager = new AddManager(this);
		engineIO=new EngineIO(getApplicationContext());	
		linearLayout = (LinearLayout)findViewById(R.id.pattern_view);
		// This second instance is the one placed on screen; its constructor reassigns bitmap,
		// myCanvas, paint and the vertex arrays shared with the instance created at the top of
		// onCreate.
		linearLayout.addView(new MyPatternView(getApplicationContext()));	
		ImageView title = (ImageView)findViewById(R.id.title_bar);
		Display display1 = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Title bar is fixed at 150 px on displays taller than 900 px.
		if(display1.getHeight() > 900)
			title.getLayoutParams().height = 150;
		
		remove_ads = (Button)findViewById(R.id.pd_remove_ads);			
		remove_ads.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{			
				// Keeps onPause from finishing this screen while the purchase flow is in front.
				remove_click = true;
				engineIO.handleBuyApp(getApplicationContext());
			}
		});
		MainMenu.ads_clicked = true;
		MainMenu.kill_app = false;

		forgot = (Button)findViewById(R.id.forgot_pwd);	
		forgot.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// ok_press and fg_click keep onPause from finishing this screen while
				// PasswordRecovery is shown.
				ok_press = true;
				MainMenu.kill_app = false;
				fg_click = true;
				Intent ipwd = new Intent(getApplicationContext(),PasswordRecovery.class);
				startActivity(ipwd);
			}
		});
		// The recovery button stays hidden for data "0".
		if(data.equalsIgnoreCase("0"))
		forgot.setVisibility(View.GONE);
		vibrator = ( Vibrator ) getSystemService(  Context.VIBRATOR_SERVICE  ) ;
		
	}
	
	/**
	 * Grid view; its stroke state lives partly in its own fields and partly in the activity's
	 * shared lists and arrays, so the activity and the view must be read together.
	 */
	public class MyPatternView extends View
	{
		/**
		 * Last touch point; -100 lies off the grid, so no dot is hit until a real touch arrives.
		 */
		float tx=-100,ty=-100;
		float startX;
		float startY;
		float moveX;
		float moveY;
		float endX;
		float endY;
		float tempX;
		float tempY;			
		int tempVertex;
		boolean isEndPoint;	
		/**
		 * vertex_boolean picks the selected image for a dot; setPattern marks dots already reached
		 * by a segment so they are not joined again.
		 */
		boolean vertex_boolean[];
		int setPattern[];
		Display display;
		boolean isReset;
		float height,width,vertexWidth,vertexHeight;
	
		public MyPatternView(Context context) 
		{
			super(context);
						
			// Offscreen 320 by 480 bitmap, painted at the view origin on each draw;
			// wrongPatternStep draws into it through myCanvas.
			bitmap = Bitmap.createBitmap(320,480, Bitmap.Config.ARGB_8888);
			selected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.select_circle);
			unselected_circle = BitmapFactory.decodeResource(getResources(), R.drawable.unselect_circle);
			wrong_circle = BitmapFactory.decodeResource(getResources(), R.drawable.wrong);
			myCanvas = new Canvas(bitmap);				
			display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            // Half the dot image size, added to a corner to get the dot centre used for lines.
            vertexWidth = unselected_circle.getWidth()/2;
            vertexHeight = unselected_circle.getHeight()/2;
            
			// Columns sit at width/4 - 20, width/2 + 10 and 3*width/4 + 30, minus the half image
			// width; width 720 with half width 50 gives x = 110, 320, 520.
			vertex_xaxis=new float[]{
					width/4-vertexWidth -20,width/2-vertexWidth+10,(width/2+width/4-vertexWidth+30),
			        width/4-vertexWidth-20,width/2-vertexWidth+10,(width/2+width/4-vertexWidth+30),
			        width/4-vertexWidth-20,width/2-vertexWidth+10,(width/2+width/4-vertexWidth+30)
			        };
			
			 // Rows sit at height/8, height/8 + height/6 and height/4 + height/5, minus the half
			 // image height; height 1200 with half height 50 gives y = 100, 300, 490.
			 vertex_yaxis=new float[]{
					height/8 - vertexHeight,height/8-vertexHeight,height/8-vertexHeight,
					height/8+height/6 - vertexHeight,height/8+height/6-vertexHeight,height/8+height/6-vertexHeight,
					height/4+height/5-vertexHeight,height/4+height/5-vertexHeight,height/4+height/5-vertexHeight
						};
			 
			 setPattern=new int[9];
			 vertex_boolean=new boolean[vertex_xaxis.length];
			 
			 paint = new Paint();
			 paint.setColor(Color.WHITE);
			 paint.setStyle(Paint.Style.FILL);
			 paint.setStrokeCap(Paint.Cap.ROUND);	
			 paint.setStrokeWidth(draw_width);			
			 
			
		}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{		
			super.onDraw(canvas);
			canvas.drawBitmap(bitmap, 0, 0, paint);						
			System.out.println("fsdfsfdsfdfs");
			if(stop_active==false)
			{
				for(int i=0;i<vertex_xaxis.length;i++)
					canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);	
				// Until a dot is hit, the first dot under the finger starts the stroke, and
				// tempX/tempY move to its centre so the trailing line starts there.
				if(isEndPoint == false)
				{								
					for(int i=0;i<9;i++)
					{	
						// A hit means the point lies inside the dot image's bounding box, corner
						// through corner plus image width and height.
						if(tx >= vertex_xaxis[i] && tx <= vertex_xaxis[i]+unselected_circle.getWidth()
								&& ty >= vertex_yaxis[i] && ty <= vertex_yaxis[i]+unselected_circle.getHeight())
						{
							tempVertex=i;			
							vertex_boolean[i]=true;
							isEndPoint = true;
							startX = vertex_xaxis[i]+vertexWidth;
							startY = vertex_yaxis[i]+vertexHeight;								
							tempX = vertex_xaxis[i]+vertexWidth;
							tempY = vertex_yaxis[i]+vertexHeight;
							// The device vibrates only when a dot is newly added, so holding the
							// finger on a dot vibrates once.
							if(arrayList.contains(i)==false)
							{
								arrayList.add(i);
							    vibrator.vibrate(  100  ) ;
							}
						}							
						if(vertex_boolean[i])
							canvas.drawBitmap(selected_circle, vertex_xaxis[i],vertex_yaxis[i], paint);
						else
							canvas.drawBitmap(unselected_circle, vertex_xaxis[i],vertex_yaxis[i], paint);
					}
				}
				else
				{		
					for(int i=0 ;i<9;i++)
					{
						if(tx >= vertex_xaxis[i] && tx <= vertex_xaxis[i]+unselected_circle.getWidth()
								&& ty >= vertex_yaxis[i] && ty <= vertex_yaxis[i]+unselected_circle.getHeight())
						{
							// A new segment is made only to a dot with no segment yet; tempVertex
							// then moves to it so the next segment starts there.
							if(setPattern[i]==0)
							{
								if(vertex_boolean[i] == false)
								{
									// A dot counts as lying between the previous and the new dot
									// only when its corner equals the float midpoint of their
									// corners exactly; such a dot is added before the new one.
									float secX = (vertex_xaxis[tempVertex]+vertex_xaxis[i])/2;
									float secY = (vertex_yaxis[tempVertex]+vertex_yaxis[i])/2;
									for(int j=0;j<9;j++)
									{
										if(secX == vertex_xaxis[j] && secY == vertex_yaxis[j])
										{
											if(arrayList.contains(j)==false)
											{
												arrayList.add(j);
											}
											vertex_boolean[j] = true;
											setPattern[j]=1;
											break;
										}
									}								
									setPattern[i]=1;								
									vertex_boolean[i]=true;
									endX = vertex_xaxis[i] + vertexWidth;
									endY = vertex_yaxis[i] + vertexHeight;
									tempX = endX;
									tempY = endY;
									startX = vertex_xaxis[tempVertex] + vertexWidth;
									startY = vertex_yaxis[tempVertex] + vertexHeight;	
									tempVertex= i;							
								}
							}
							// getMiddleSelection may return, as a digit string, a dot between the
							// last dot and this one; that dot is selected and appended before dot
							// i.
							if(arrayList.contains(i)==false)
							{	
								
								System.out.println("Locked getting data "+ getMiddleSelection(i));
								if(getMiddleSelection(i) == "nodata")
								{
									arrayList.add(i);
									vibrator.vibrate(  100  ) ;										
								}
								else
								{
									vertex_boolean[Integer.parseInt(getMiddleSelection(i))] = true;
									arrayList.add(Integer.parseInt(getMiddleSelection(i)));
									arrayList.add(i);
									System.out.println("printing data "+arrayList);
									vibrator.vibrate(  100  ) ;
								}
								
							}
						}
						else
						{							
							// Runs for every dot the finger is not on, drawing the trailing line
							// from the last dot centre to the finger; the blue colour set here
							// stays on paint for the lines drawn after.
							moveX=tx;
							moveY=ty;
							paint.setColor(Color.rgb(70, 180, 221) );			
							canvas.drawLine(tempX, tempY, moveX, moveY, paint);							
						}
						if(vertex_boolean[i])
							canvas.drawBitmap(selected_circle, vertex_xaxis[i],vertex_yaxis[i], paint);
						else
							canvas.drawBitmap(unselected_circle, vertex_xaxis[i],vertex_yaxis[i], paint);
						
					}
				}
				
				// Joins consecutive entries of arrayList centre to centre, so lines follow
				// selection order rather than grid order.
				int size=arrayList.size();
				if(size>1)
				{
					for(int i=0;i<size-1;i++)
					{
						float c1X = vertex_xaxis[arrayList.get(i)]+vertexWidth;
						float c1Y = vertex_yaxis[arrayList.get(i)]+vertexHeight;
						float c2X = vertex_xaxis[arrayList.get(i+1)]+vertexWidth;
						float c2Y = vertex_yaxis[arrayList.get(i+1)]+vertexHeight;
						canvas.drawLine(c1X, c1Y, c2X, c2Y, paint);
					}
				}
			}
			else
			{
				// Replay branch: each dot whose 1-based digit occurs in lock_data gets the wrong
				// image, so "159" paints dots 0, 4 and 8 red; invalidate then asks for another
				// frame, so the branch repeats while stop_active is true.
				password_data = lock_data;
				System.out.println("invalidate is calling");
				if(password_data.contains("1"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[0],vertex_yaxis[0], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[0],vertex_yaxis[0], paint);
					
				if(password_data.contains("2"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[1],vertex_yaxis[1], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[1],vertex_yaxis[1], paint);
				
				if(password_data.contains("3"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[2],vertex_yaxis[2], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[2],vertex_yaxis[2], paint);
				
				if(password_data.contains("4"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[3],vertex_yaxis[3], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[3],vertex_yaxis[3], paint);
				
				if(password_data.contains("5"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[4],vertex_yaxis[4], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[4],vertex_yaxis[4], paint);
				
				if(password_data.contains("6"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[5],vertex_yaxis[5], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[5],vertex_yaxis[5], paint);
				
				if(password_data.contains("7"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[6],vertex_yaxis[6], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[6],vertex_yaxis[6], paint);

				if(password_data.contains("8"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[7],vertex_yaxis[7], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[7],vertex_yaxis[7], paint);

				if(password_data.contains("9"))
					canvas.drawBitmap(wrong_circle, vertex_xaxis[8],vertex_yaxis[8], paint);
				else
					canvas.drawBitmap(unselected_circle, vertex_xaxis[8],vertex_yaxis[8], paint);
				
				invalidate();
			}						
		}
					
		/**
		 * lock_data must be complete before goNext reads it; the stroke state is cleared only
		 * after goNext has run.
		 */
		private void reset() {
			lock_data = "";
			for (int i = 0; i < arrayList.size(); i++) {
				temparrayList.add(arrayList.get(i) + 1);
				lock_data = lock_data + (arrayList.get(i)+1);
			}
			temparrayList.clear();
			goNext();
			tempX = -100;
			tempY = -100;
			moveX = -100;
			moveY = -100;
			startX = -100;
			startY = -100;
			endX = -100;
			endY = -100;
			arrayList.clear();
			// A new array clears every segment mark for the next stroke.
			setPattern = new int[9];
			isEndPoint = false;
			for (int i = 0; i < vertex_boolean.length; i++)
				vertex_boolean[i] = false;
		}
						
		private boolean isPass()
		{
			boolean isEqual = false;
			int size1 = arrayList.size();
			int size2 = matchList.size();

			if (size1 == size2) {
				for (int i = 0; i < size1; i++) {
					if (matchList.get(i) != arrayList.get(i))
						return isEqual;
				}
				isEqual = true;
			}
			return isEqual;
		}

		/**
		 * Only stores the point; all hit-testing happens in the next onDraw.
		 */
		private void touchStart(float x, float y)
		{
			tx = x;
			ty = y;
		}
		
		private void touchMove(float x, float y) 
		{
			tx = x;
			ty = y;	
		}
		
		/**
		 * Acts only if a stroke has started; moving tx/ty off the grid first keeps the next draw
		 * from hitting a dot again.
		 */
		private void touchUp() 
		{
			if(isEndPoint)
			{							
				tx = -100;
				ty = -100;							
				reset();
				invalidate();	
			}				
		}
		
		/**
		 * Returning true for every event keeps the view receiving the rest of the gesture; CANCEL
		 * is handled like UP, so an interrupted stroke is still checked.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{	
			float x = event.getX();
			float y = event.getY();		
			
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if(stop_active == false)
				{
					this.touchStart(x, y);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(stop_active == false)
				{
					this.touchMove(x, y);
					invalidate();
				}
				break;
				case MotionEvent.ACTION_CANCEL:
					System.out.println("In To action can");
					if(stop_active == false)
					{
						this.touchUp();
						invalidate();
					}
				break;
			case MotionEvent.ACTION_UP:
				if(stop_active == false)
				{
					this.touchUp();
					invalidate();
				}
				
				break;
			}			
			return true;
		}
		
		
	}
	
	/**
	 * Looks at the last entry of arrayList and, for listed pairs of dots on a shared line, returns
	 * the dot between them as a digit string, otherwise "nodata"; with last dot 2 and new dot 0 it
	 * returns "1". arrayList must be non-empty, which holds once a stroke has started.
	 */
	public String getMiddleSelection(int dot)
	{
		System.out.println("getting to check "+dot);
		ArrayList<Integer> alldata = arrayList;
		System.out.println("getting to check  size "+alldata.size());
		if(dot == 0)
		{
			if(alldata.get(alldata.size()-1) == 2)
			{
				if(alldata.contains("1") == false)
				{
					return "1";
				}
			}
			else if(alldata.get(alldata.size()-1) == 6 )
			{
				if(alldata.contains("3") == false)
				{
					return "3";
				}
			}
			else if(alldata.get(alldata.size()-1) == 8 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
		}
		else if(dot == 3)
		{
			if(alldata.get(alldata.size()-1) == 5 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
		}
		else if(dot == 6)
		{
			System.out.println("Locked data 2 "+alldata);
			if(alldata.get(alldata.size()-1) == 0)
			{
				if(alldata.contains("3") == false)
				{
					return "3";
				}
			}
			else if(alldata.get(alldata.size()-1) == 2 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
			else if(alldata.get(alldata.size()-1) == 8 )
			{
				if(alldata.contains("7") == false)
				{
					return "7";
				}
			}
		}
		else if(dot == 1)
		{
			if(alldata.get(alldata.size()-1) == 7 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
		}
		else if(dot == 7)
		{
			if(alldata.get(alldata.size()-1) == 1 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
		}
		else if(dot == 2)
		{		
			if(alldata.get(alldata.size()-1) == 0)
			{
				if(alldata.contains("1") == false)
				{
					return "1";
				}
			}
			else if(alldata.get(alldata.size()-1) == 6 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
			else if(alldata.get(alldata.size()-1) == 8 )
			{
				if(alldata.contains("5") == false)
				{
					return "5";
				}
			}
		}
		else if(dot == 5)
		{
			if(alldata.get(alldata.size()-1) == 3 )
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
		}
		else if(dot == 8)
		{
			if(alldata.get(alldata.size()-1) == 0)
			{
				if(alldata.contains("4") == false)
				{
					return "4";
				}
			}
			else if(alldata.get(alldata.size()-1) == 2 )
			{
				if(alldata.contains("5") == false)
				{
					return "5";
				}
			}
			else if(alldata.get(alldata.size()-1) == 6 )
			{
				if(alldata.contains("7") == false)
				{
					return "7";
				}
			}
		}
		return "nodata";
	}
	
	public void goNext()
	{
		System.out.println("PTL  data "+data);
		// An unset preference yields "empty", which no digit string built by reset can equal.
		if(lock_data.equalsIgnoreCase(orignal_password.getString("password", "empty"))) {
			// On a match, data "0" stores the unlock time in "ltime" and finishes; "1" opens
			// MainMenu, "2" opens Settings, and "3" just finishes.
			if (data.equalsIgnoreCase("0")) {
				System.out.println(" ##**** 2 ");
                is_intent=true;
                MainMenu.kill_app = true;	
				MainMenu.ads_clicked=false;
				SharedPreferences l_time = getSharedPreferences("ltime",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = l_time.edit();
				editor.putLong("ltime", System.currentTimeMillis());
				editor.commit();
				extra_protection = true;
				System.out.println("calling from 2");
				this.finish();
			} else if (data.equalsIgnoreCase("1")) {
				System.out.println("in one here");
				Intent imain = new Intent(getApplicationContext(), MainMenu.class);
				startActivity(imain);
				System.out.println("calling from 3");
				this.finish();
			} else if (data.equalsIgnoreCase("2")) {
				Intent isetting = new Intent(getApplicationContext(), Settings.class);
				startActivity(isetting);
				System.out.println("calling from 4");
				this.finish();
			} else if (data.equalsIgnoreCase("3")) {
				MainMenu.ads_clicked = true;
				System.out.println("calling from 5");
				this.finish();
			}
		}
		else
		{
			// count is raised before the test, so with data other than "0" the fifth wrong pattern
			// (count 6) opens PasswordRecovery instead of the replay and sets count back to 1;
			// with data "0" every wrong pattern plays the replay.
			count++;
			if(!data.equalsIgnoreCase("0"))
			{
				if(count > 5 )
				{
					Intent ipwd = new Intent(getApplicationContext(),PasswordRecovery.class);
					startActivity(ipwd);
					count = 1;
					fg_click = true;
				}
				else
				{
			    	startTimer();
			    	Toast.makeText(getApplicationContext(), " Pattern is incorrect, please try again.", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
		    	 startTimer();
				 Toast.makeText(getApplicationContext(), " Pattern is incorrect, please try again.", Toast.LENGTH_LONG).show();	
			}
		}
	}
	 

    /**
     * Back is consumed here and returns false; other keys reach super, and for "0" or "1" the home
     * key finishes this screen first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean res = false;
	    if  ((keyCode == KeyEvent.KEYCODE_BACK)) 
		{
	    	if(data.equals("3"))
	    	{
	    		MainMenu.kill_app = true;	
				MainMenu.ads_clicked=false;
				System.out.println("calling from 6");
				this.finish();
	    	}
	    	else if(data.equals("2"))
	    	{
	    		MainMenu.ads_clicked=true;
	    		fg_click = true;
	    		System.out.println("calling from 7");
	    		this.finish();
	    	}
	    	else
	    	{
	    		// For data "0" or "1", back sends the user to the home screen instead of the
	    		// screen below.
	    		Intent iHome = new Intent(Intent.ACTION_MAIN);
				iHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				iHome.addCategory(Intent.CATEGORY_HOME);							
				getApplicationContext().startActivity(iHome);
				System.out.println("calling from 8");
				this.finish();
	    	}
    	}
	    else
	    {
	    	if(keyCode == KeyEvent.KEYCODE_HOME)
	    	{
	    		System.out.println("onhome called");
	    		if(data.equalsIgnoreCase("0") || data.equalsIgnoreCase("1"))
	    		{
	    			System.out.println("calling from 9");
	    			this.finish();
	    		}    	
	    	}	
	    	res = super.onKeyDown(keyCode, event);
	    }
	    return res;
    }
	   
    /**
     * Leaving the screen usually closes it: data "1" finishes unless purchase, recovery or
     * ok_press is active; "2" finishes unless recovery was opened; "0" finishes unless purchase or
     * ads_c is set.
     */
    protected void onPause()
	{
		System.out.println("calling on pause = "+data);
		if(ok_press == false)
		{								
		if(data.equalsIgnoreCase("1") && remove_click==false && fg_click == false)
    	{
    		this.finish();
    	}
		}
		// extra_protection is set only by a match with data "0", so every other pause sets
		// password_enable.
		if(extra_protection == false)
			galleryservice.password_enable = true;
		
		addManager.activityState="Paused";		
		if(data.equalsIgnoreCase("2") && fg_click == false)
    	{
			System.out.println("Data geting = "+data);
    		System.out.println("calling from 10");
    		this.finish();
    		MainMenu.ads_clicked = false;    		
    	}
		if(data.equalsIgnoreCase("0") && remove_click==false && ads_c == false)
    	{
			System.out.println("calling from 11");
    		this.finish();
    		MainMenu.ads_clicked = false;    		
    	}
		
		
				
		super.onPause();		
		
	}
		
	protected void onStop()
	{
		System.out.println(" Calling On Stop");

	    super.onStop();
	}
	
	/**
	 * The click flags are cleared on each return so the next pause applies the finishing rules
	 * again; a kill_app set elsewhere closes this screen at once.
	 */
	protected void onResume()
	{
		ads_c = false;
		ok_press = false;
		remove_click=false;
		 System.out.println(" Calling On Resume "+MainMenu.kill_app);
		if(MainMenu.kill_app == true)
	   	{
			 System.out.println("calling from 12");
			 this.finish();
	   	}
		
		 remove_click = false;
		 addManager.activityState = "Paused";

		 addManager.init(20);

		 addManager.displayAdds("no");
		 if(addManager.BackGround_Ads_Referesh >= addManager.BackGround_Ads_Referesh_Max)
				addManager.BackGround_Ads_Referesh = 0;
		 
		 long current_time = System.currentTimeMillis();
		 long time = engineIO.getInstallationTime();
		 long diff = time - current_time;
		 long day_diff = diff/(24 * 60 * 60 * 1000);
		 System.out.println("Time Diffrence = "+day_diff);
			
		 // The remove-ads button is hidden unless purchase is enabled and exit ads are shown.
		 if(!engineIO.getBuyAppEnableStatus() || !addManager.show_exit_ads)
				remove_ads.setVisibility(Button.GONE);	
		 
	    super.onResume(); 	   
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		 System.out.println(" calling On Dest");
	   
	}
	
	Handler handler = new Handler(); 
	/**
	 * A timer is created only when none exists, so a second wrong pattern does not start a second
	 * replay; the first step runs at once, then one every 100 ms.
	 */
	public void startTimer() 
	{    
		if (timer == null)
	    { 
	        timer = new Timer();          
	        timer.schedule(new MyTimer(), 0, 100);
	    }
	}
	
	/**
	 * Clearing the field lets the next startTimer create a new timer.
	 */
	public void stopTimer()
	{
		System.out.println("calling stop timer 1");
		if (timer != null)
	    {
			System.out.println("calling stop timer 2");
	        timer.cancel();
	        timer = null;
	    }
	}
	
	/**
	 * Each step draws one replay frame; from step 17 lock_data is empty so the red dots vanish,
	 * and after step 20 the timer stops and input resumes. timer_count starts at 1 only once and
	 * is reset to 0, so later replays last one step longer (21 steps).
	 */
	Runnable wrongPatternStep = new Runnable() 
	{		
		@Override
		public void run() 
		{	
			stop_active = true;
			System.out.println("invalidate is calling "+timer_count);
			if(timer_count > 16)
				lock_data = "";
			
			// Draws into the offscreen bitmap, which the visible view copies at its origin on its
			// next draw.
			myPatternView.onDraw(myCanvas);
			timer_count ++;			
			if(timer_count > 20)
			{				
				stopTimer();
				timer_count = 0 ;
				stop_active = false; 	
				timer_count = 0;
			}
		}

	};
	
	
	
}
