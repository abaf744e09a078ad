/*
 * Shows a full-screen expandable list of apps whose names, descriptions, prices, ratings, icon and
 * screenshot URLs and buy links all come from EngineIO, indexed by group position. onCreate fills
 * a static icon array with a default bitmap, starts initIcons to download the real icons on a
 * background thread, and then attaches the list adapter. After each download the thread posts to
 * handler, which runs on the main thread and attaches a new adapter, so rows redraw with the icons
 * fetched so far. Each group row shows icon, name, short text, price and stars; expanding it
 * reveals one detail view whose button opens the app's buy link.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import mig.app.gallery_pro.R;

public class UpgradedApps extends Activity {

	Bitmap defaultIcon;
	/**
	 * Static, so it is shared by every instance of this screen, and onCreate replaces it with a
	 * fresh array each time. The download thread writes its entries and getGroupView reads them.
	 */
	static Bitmap[] icon;
	Resources resources;
	Button cancel;
	ExpandableListView upgradedAppsList;
	EngineIO engineIO;
	
	LayoutInflater layoutInflater;
	NetHandler netHandler;

	Vector<String> appName = new Vector<String>();
	Vector<String> appIcon = new Vector<String>();
	Vector<String> SmallDesc = new Vector<String>();
	Vector<String> longDesc = new Vector<String>();
	Vector<String> screenShot1 = new Vector<String>();
	Vector<String> screenShot2 = new Vector<String>();
	
	
	/**
	 * Created on the main thread when the activity is constructed, so its messages are handled
	 * there. Each message attaches a new adapter, which makes getGroupView read the latest entries
	 * of icon.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		
		layoutInflater=getLayoutInflater();
		engineIO=new EngineIO(UpgradedApps.this);
		netHandler=new NetHandler(UpgradedApps.this);

		resources=getResources();
		defaultIcon = BitmapFactory.decodeResource(resources, R.drawable.android_icon);
		// Sized by the upgraded-app count and filled with the default icon first, so getGroupView
		// has a bitmap for every index before any download finishes or when one fails.
		icon=new Bitmap[engineIO.getUpgradedAppCount()];
		for(int i=0;i<icon.length;i++)
		{
			icon[i]=defaultIcon;
		}
		// Started before upgradedAppsList is looked up. This works because the handler's messages
		// are only processed after onCreate has returned on the main thread.
		initIcons();
		
		upgradedAppsList = (ExpandableListView) findViewById(R.id.ExpandableListView_upgraded_apps);
		upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));

		cancel=(Button)findViewById(R.id.Button_cancel_upgraded_app);
		/******** Getting Extras from the Intent ***************/
		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry an AppState string. "Entry" labels the button Back and
		// "Exit" labels it Exit, while any other value keeps the layout's label; in every case the
		// button just finishes this activity.
		String appState = extras.getString("AppState");
		if (appState.equals("Entry")) {
			cancel.setText("Back");
		} else if (appState.equals("Exit")) {
			cancel.setText("Exit");
		}
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    finish();
			}
		});
	}

	/**
	 * Downloads one icon per app in order and posts an empty message after each one, whether or
	 * not it succeeded; a null bitmap keeps the default at that index. With 3 apps the handler
	 * gets 3 messages and the adapter is replaced 3 times.
	 */
	public void initIcons() {
		(new Thread() {
			public void run() {
				super.run();

				for (int i = 0; i < engineIO.getUpgradedAppCount(); i++) {
					Bitmap bmp = netHandler.getImageFromUrl(engineIO.getAppIcon().get(i));
					if(bmp!=null)
					{
						icon[i]=bmp;
					}
					System.out.println("gettinng " + i + " icon");
					handler.sendEmptyMessage(0);

				}

			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}

	
	/**
	 * Adapts EngineIO's per-app lists to the ExpandableListView: group position i is app i in
	 * every list and in icon. Those lists must therefore have at least as many entries as
	 * getAppName(), which sets the group count.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context context;

		public MyExpandableListAdapter(Context c) {
			context = c;
			// Only the length is set here; no entries are assigned, so getGroup yields null for
			// every position.
			groups=new String[engineIO.getAppName().size()];
		}

		private String[] groups;

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each app expands to exactly one child, the detail view built in getChildView.
			return 1;
		}

		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, as returned by getGroupId and getChildId.
			return true;
		}

		/**
		 * Builds a text row 64 pixels high with 36 pixels of left padding and the text vertically
		 * centred.
		 */
		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 64);
			TextView textView = new TextView(UpgradedApps.this);
			textView.setTextSize(20f);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 0, 0, 0);

			return textView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a new detail view on every call instead of reusing convertView, then fills
			// it from the EngineIO lists at groupPosition.
			View v=layoutInflater.inflate(R.layout.engine_upgraded_file2, null);
			Button buyButton=(Button)v.findViewById(R.id.Button_buy_upgraded_app);
			WebView iconWebView=(WebView)v.findViewById(R.id.webview_icon);
			WebView screenShot1WebView=(WebView)v.findViewById(R.id.webview_ss1);
			WebView screenShot2WebView=(WebView)v.findViewById(R.id.webview_ss2);
			TextView appNameTextView=(TextView)v.findViewById(R.id.TextView_upgraded_app_name);
			TextView smallDescTextView=(TextView)v.findViewById(R.id.TextView_upgraded_app_sdesc);
			TextView longDescTextView=(TextView)v.findViewById(R.id.TextView_upgraded_app_ldesc);
			
			
			buyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					
				    // groupPosition is final so the listener can capture it. The buy link at that
				    // index is opened with ACTION_VIEW, which lets the system pick an app that
				    // handles the URI.
				    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(engineIO.getUpgradedAppBuyLinks().get(groupPosition)));
				    startActivity(intent);
				}
			});
			
			
			// The icon and both screenshots are shown by loading a small HTML page whose img tag
			// points at the remote URL, at fixed sizes of 50x50 for the icon and 150x200 for each
			// screenshot.
			String summary="<html><body><img src='"+engineIO.getAppIcon().get(groupPosition)+"' width=50 height=50></body></html>";
			iconWebView.loadData(summary, "text/html", "utf-8");
			iconWebView.setWebViewClient(new HelloWebViewClient());
			
			summary="<html><body><img src='"+engineIO.getScreenShot1().get(groupPosition)+"' width=150 height=200></body></html>";
			screenShot1WebView.loadData(summary, "text/html", "utf-8");
			screenShot1WebView.setWebViewClient(new HelloWebViewClient());
			
			summary="<html><body><img src='"+engineIO.getScreenShot2().get(groupPosition)+"' width=150 height=200></body></html>";
			screenShot2WebView.loadData(summary, "text/html", "utf-8");
			screenShot2WebView.setWebViewClient(new HelloWebViewClient());
			
			appNameTextView.setText(engineIO.getAppName().get(groupPosition));
			smallDescTextView.setText(engineIO.getSmallDesc().get(groupPosition));
			longDescTextView.setText(engineIO.getLongDesc().get(groupPosition));

			return v;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

				// Builds a fresh RelativeLayout row each time: icon at the left, name to its
				// right, short text under the name, price at the right edge and a 50-wide star
				// image under the price.
				RelativeLayout layout = null;
				try {
					layout=new RelativeLayout(context);
					layout.setPadding(0, 5, 0, 5);
					//group data layout
					RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
					RelativeLayout.LayoutParams iconlayout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					
					ImageView imageView=new ImageView(context);
					// Ids 1 to 5 are set so the RIGHT_OF and BELOW rules can refer to these views
					// inside the layout.
					imageView.setId(1);
					imageView.setPadding(5, 0, 0, 0);
					imageView.setImageBitmap(icon[groupPosition]);
					layout.addView(imageView,iconlayout);

					RelativeLayout.LayoutParams text1layout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					text1layout.addRule(RelativeLayout.RIGHT_OF,imageView.getId());

					TextView textView1=new TextView(context);
					textView1.setText(engineIO.getAppName().get(groupPosition));
					textView1.setTextColor(Color.BLACK);
					textView1.setTextSize(20);
					textView1.setPadding(5, 0, 0, 0);
					textView1.setTypeface(Typeface.SERIF);
					textView1.setId(2);

					RelativeLayout.LayoutParams text2Layout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					text2Layout.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
					text2Layout.addRule(RelativeLayout.BELOW,textView1.getId());
					layout.addView(textView1,text1layout);

					TextView textView2=new TextView(context);
					String desc=engineIO.getSmallDesc().get(groupPosition);
					// Cuts the short text to 18 characters and always appends an ellipsis: "Edit
					// photos quickly now" becomes "Edit photos quickl...", while "Fast" becomes
					// "Fast...".
					if(desc.length()>18)
					{
						desc=desc.substring(0, 18);
					}
					textView2.setText(desc+"...");
					textView2.setPadding(5, 0, 0, 0);
					textView2.setId(3);
					textView2.setTextColor(Color.BLACK);
					layout.addView(textView2,text2Layout);

					RelativeLayout.LayoutParams text3layout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					text3layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					TextView textView3=new TextView(context);
					// A price starting with "0", such as "0.00", is shown as Free. Any other text,
					// and a null entry, goes to setText unchanged.
					if(engineIO.getPrice().get(groupPosition)!=null)
					{
						if(engineIO.getPrice().get(groupPosition).startsWith("0"))
						{
							textView3.setText("Free");
						}
						else
						{
							textView3.setText(engineIO.getPrice().get(groupPosition));
						}
					}
					else
					{
						textView3.setText(engineIO.getPrice().get(groupPosition));
					}
					textView3.setPadding(0, 5, 5, 0);
					textView3.setTextColor(Color.BLACK);
					textView3.setId(4);
					layout.addView(textView3, text3layout);

					RelativeLayout.LayoutParams starlayout = new RelativeLayout.LayoutParams(
							50,RelativeLayout.LayoutParams.WRAP_CONTENT);
					starlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					starlayout.addRule(RelativeLayout.BELOW,textView3.getId());
					ImageView starimageView=new ImageView(context);
					starimageView.setId(5);
					starimageView.setPadding(0, 0, 5, 0);
					// Ratings 0 to 5 pick the matching star image. Any other number leaves the
					// image empty, and text that is not a number throws, so the row ends without it.
					if(Integer.parseInt(engineIO.getRating().get(groupPosition))==1)
					{
						starimageView.setImageResource(R.drawable.star1);
					}
					else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==2)
					{
						starimageView.setImageResource(R.drawable.star2);
					}
					else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==3)
					{
						starimageView.setImageResource(R.drawable.star3);
					}
					else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==4)
					{
						starimageView.setImageResource(R.drawable.star4);
					}
					else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==5)
					{
						starimageView.setImageResource(R.drawable.star5);
					}
					else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==0)
					{
						starimageView.setImageResource(R.drawable.star0);
					}
					layout.addView(starimageView,starlayout);

				} catch (Exception e) {
					e.printStackTrace();
					return layout;
				}
				return layout;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
