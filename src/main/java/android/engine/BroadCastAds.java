/*
 * Shows a full-screen promotional page whose layout and content come from an XML response fetched
 * from a URL built from the screen size and Config values. onCreate shows a progress dialog and
 * then takes one of two paths. It either reuses static data already loaded, or starts a thread
 * that fetches and parses the XML, splits the image links and downloads each bitmap. Either path
 * then calls performTaskAfterParsing on the UI thread, which picks one of five layouts from the
 * numeric type and wires its views. Data is shared through static fields of this class and of
 * BroadCastParser, so it outlives a single activity instance. A 10-second timer dismisses the
 * dialog and finishes the activity if no page was shown by then.
 */
package android.engine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

public class BroadCastAds extends Activity {
	NetHandler netHandler;
	ProgressDialog pd = null;
/**
 * Pairs of image URL and click URL from getImageDetail; index i matches bitmapList[i]. Static, so
 * a later launch can reuse them.
 */
static	String[][] imgValues=null;
	ProgressDialog pDialog=null;
	String broadCastUrl = "";
	String broadResponse = null;
	BroadCastDetail broadDetail_obj;
	Config config;	

	 String broadType = null;
		 String broadId = null;
		 String broadText = null;
		 String broadImgLink = null;
		 String broadBtnLink = null;
		 String broadBtnText = null;
		 String broadHeader = null;
		 /**
		  * Downloaded images, parallel to imgValues by index; an entry is null when its download
		  * returned null.
		  */
		 static Bitmap[] bitmapList=null;
		static int themeType=0;
	/**
	 * Set once a layout is displayed; the timeout finishes the activity only while this is still
	 * false.
	 */
	boolean isPageShown =false;
	Runnable rn = new Runnable() {
		public void run() {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The dialog appears before any network work and also starts the 10-second timeout.
		showProgressDialog();
		MainMenu.ask_password = false;
		
		config = new Config(this);
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth(); 
	    int height = display.getHeight(); 
		 
		// The query carries pid, the screen width and height in pixels, osid 2, and the file type
		// and duc from Config.
		broadCastUrl="http://ads.broadcast-host.example/V4/masterdetail/broadcast.php?pid="+config.getPID()+"&W="+width+"&H="+height+"&osid=2&filetype="+config.getFTYPE()+"&duc="+config.getDUC();
	
		// A fixed XML string showing the tags the parser reads. The fetch path replaces it with
		// the network response before parsing, and the cached path does not read it.
		broadResponse="<root><broadcasttype>2</broadcasttype><broadcastid>9wq0ho</broadcastid><broadcastheader>BroadCast Header</broadcastheader><broadcasttext>broadcast text is here</broadcasttext><broadcastimagelink>http://ads.broadcast-host.example/broadcast_upload/img1.jpg#http://www.google.com</broadcastimagelink><broadcastbuttontext>Get Now</broadcastbuttontext><broadcastbuttonlink>http://www.google.com</broadcastbuttonlink></root>";
		 netHandler = new NetHandler(this);
		System.out.println("Broad Inside Values are: "+BroadCastParser.BROAD_TYPE+"---"+BroadCastParser.isBroadDataLoaded+"--"+bitmapList);
		// Cached path: bitmaps exist, the stored type is not "NA" and the parser flag is set.
		// BROAD_TYPE is compared with equals, so it is expected to be non-null here.
		if(bitmapList!=null&& !BroadCastParser.BROAD_TYPE.equals("NA")&&BroadCastParser.isBroadDataLoaded){
			performTaskAfterParsing();
		}else{
		// Runs off the UI thread because it makes blocking calls, one for the XML and one for each
		// image.
		Runnable rn = new Runnable() {
			public void run() {
				 
				BroadCastParser.isBroadDataLoaded=false;		
				broadResponse=netHandler.getMasterDataFrmUrl(broadCastUrl);
				doParsingWorkForBanner(broadResponse);
				// BROAD_IMGLINK is overwritten only when the parsed value is non-empty, so an
				// earlier value can be split here.
				imgValues=getImageDetail(BroadCastParser.BROAD_IMGLINK);
				if(imgValues!=null&&imgValues.length>0){	
					// One slot per image entry; a failed download leaves null, which makes the
					// image themes finish.
					bitmapList=new Bitmap[imgValues.length];
					for(int index=0;index<bitmapList.length;index++){	
						bitmapList[index]=netHandler.getImageFromUrl(imgValues[index][0]);
					}
				}
				// Views may only be changed on the UI thread, so the page is built there after the
				// downloads.
				runOnUiThread(new Runnable() {
					public void run() {
						performTaskAfterParsing();
					}
				});
			}
		};
		new Thread(rn).start();
		}
	}
	
	private void performTaskAfterParsing(){	
		 // Missing or "NA" types call finish(). Execution still continues with the previous static
		 // themeType, because finish takes effect only after this method returns. A non-numeric
		 // type makes parseInt throw NumberFormatException.
		 if(BroadCastParser.BROAD_TYPE!=null&&!BroadCastParser.BROAD_TYPE.equals("")&&!BroadCastParser.BROAD_TYPE.equals("NA")){
		    	themeType=Integer.parseInt(BroadCastParser.BROAD_TYPE);
		    }
		    else{
		    	finish();
		    }
		    
		    // Types 1 to 5 each get their own layout; any other number, e.g. 7, falls back to
		    // layout 1.
		    switch(themeType){
		    	case 1:
		    		setContentView(R.layout.engine_broadcast1);
		    		break;
		    	case 2:
		    		setContentView(R.layout.engine_broadcast2);
			    	break;
		    	case 3:
		    		setContentView(R.layout.engine_broadcast3);
		    		break;
		    	case 4:
		    		setContentView(R.layout.engine_broadcast4);
		    		break;
		    	case 5:
		    		setContentView(R.layout.engine_broadcast5);
		    		break;
		    	default:
		    		setContentView(R.layout.engine_broadcast1);
		    		break;
		    }    
		    initForAll(themeType);
		    isPageShown = true;
	         // Nulling pd after dismissing it makes onDestroy skip the dialog.
	         if (pd != null && pd.isShowing()) {
	 			pd.dismiss();
	 			pd=null;
	 		}
	}
	
	private void initForAll(int themeType) {
		 // Uses the same mapping as the layout switch, so the view ids looked up exist in the
		 // layout just set.
		 switch(themeType){
	    	case 1:
	    		initForTheme1();
	    		break;
	    	case 2:
	    		initForTheme2();
	    		break;
	    	case 3:
	    		initForTheme3();
	    	break;
	    	case 4:
	    		initForTheme4();
	    		break;
	    	case 5:
	    		initForTheme5();
	    		
	    		break;
	    	default:
	    		initForTheme1();
	    		break;
	    }	
	}
	
	/**
	 * Header, text and button label come from the parser statics, and the image is the first
	 * bitmap. Tapping the image opens its click URL and the button opens BROAD_BTNLINK; both then
	 * finish.
	 */
	private void initForTheme1(){
		TextView tv_DetailForImg=(TextView)findViewById(R.id.tv_headerText);	
		TextView serverText=(TextView)findViewById(R.id.tv_serverbased);	
		Button btnDownload=(Button)findViewById(R.id.btn_download);	
		Button btn_cancel=(Button)findViewById(R.id.btn_cancel);	
		ImageView img=(ImageView)findViewById(R.id.iv_broad1);	
		tv_DetailForImg.setText(BroadCastParser.BROAD_HEADER);
		 serverText.setText(BroadCastParser.BROAD_TEXT);
		 btnDownload.setText(BroadCastParser.BROAD_BTNTEXT);
		 Bitmap bmp=null;
		 if (bitmapList != null&& bitmapList.length >0) {
			 bmp = bitmapList[0];
		 }
		 if(bmp!=null){
			 img.setImageBitmap(bmp);
		 }else{
			 // Without a first bitmap the activity finishes, although the listeners below are
			 // still attached.
			 finish();
		 }
		 img.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {			    	
			        // imgValues[0][1] is the first entry's click URL, or the button link when that
			        // entry had no '#'.
			        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgValues[0][1]));
			        startActivity(myIntent);
			        finish();
			    }});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {				    		  
			        finish();
			    }});
			 
			 btnDownload.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BroadCastParser.BROAD_BTNLINK));
					        startActivity(myIntent);
				        finish();
				    }});
		
	}
	/**
	 * Text and button as in theme 1, plus one clickable banner row per imgValues entry, added to
	 * ln_bannerLayout.
	 */
	private void initForTheme2(){
		TextView tv_DetailForImg=(TextView)findViewById(R.id.tv_headerText);	
		TextView serverText=(TextView)findViewById(R.id.tv_serverbased);	
		Button btnDownload=(Button)findViewById(R.id.btn_download);	
		Button btn_cancel=(Button)findViewById(R.id.btn_cancel);	
	
		tv_DetailForImg.setText(BroadCastParser.BROAD_HEADER);
		 serverText.setText(BroadCastParser.BROAD_TEXT);
		 btnDownload.setText(BroadCastParser.BROAD_BTNTEXT);
		 
			 
			 btnDownload.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BroadCastParser.BROAD_BTNLINK));
					        startActivity(myIntent);
				        finish();
				    }});
			 btn_cancel.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {				    		  
				        finish();
				    }});
		 
		 LinearLayout bannerLayout=(LinearLayout)findViewById(R.id.ln_bannerLayout);
		// imgValues must be non-null here. An exception building one row is logged and the loop
		// moves on to the next index.
		for (int index = 0; index < imgValues.length; index++) {
			try {
				bannerLayout.addView(getLayout(index));								
			} catch (Exception ep) {
				Log.e("Error Broad:",ep.getMessage());
			}
		} 
	}
	
	/**
	 * Same views, data and click targets as theme 1, applied to the theme 3 layout.
	 */
	private void initForTheme3(){
		TextView tv_DetailForImg=(TextView)findViewById(R.id.tv_headerText);	
		TextView serverText=(TextView)findViewById(R.id.tv_serverbased);	
		Button btnDownload=(Button)findViewById(R.id.btn_download);	
		Button btn_cancel=(Button)findViewById(R.id.btn_cancel);	
		ImageView img=(ImageView)findViewById(R.id.iv_broad1);	
		 tv_DetailForImg.setText(BroadCastParser.BROAD_HEADER);
		 serverText.setText(BroadCastParser.BROAD_TEXT);
		 btnDownload.setText(BroadCastParser.BROAD_BTNTEXT);
		 Bitmap bmp=null;
		 if (bitmapList != null&& bitmapList.length >0) {
			 bmp = bitmapList[0];
		 }
		 if(bmp!=null){
			 img.setImageBitmap(bmp);
		 }else{
			 finish();
		 }
		 
		 img.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {			    	
			        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgValues[0][1]));
			        startActivity(myIntent);
			        finish();
			    }});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {				    		  
			        finish();
			    }});
			 
			 btnDownload.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BroadCastParser.BROAD_BTNLINK));
					        startActivity(myIntent);
				        finish();
				    }});
	}
	
	
	/**
	 * Text and button only; this theme shows no image.
	 */
	private void initForTheme4(){
		TextView tv_DetailForImg=(TextView)findViewById(R.id.tv_headerText);	
		TextView serverText=(TextView)findViewById(R.id.tv_serverbased);	
		Button btnDownload=(Button)findViewById(R.id.btn_download);	
		Button btn_cancel=(Button)findViewById(R.id.btn_cancel);	
	
		tv_DetailForImg.setText(BroadCastParser.BROAD_HEADER);
		 serverText.setText(BroadCastParser.BROAD_TEXT);
		 btnDownload.setText(BroadCastParser.BROAD_BTNTEXT);
		 
			 
			
			 btn_cancel.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {				    		  
				        finish();
				    }});
			 btnDownload.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BroadCastParser.BROAD_BTNLINK));
					        startActivity(myIntent);
				        finish();
				    }});
		 
		
	}
	
	/**
	 * Image and two buttons only; BROAD_BTNTEXT is not applied, so the button keeps the label from
	 * its layout.
	 */
	private void initForTheme5(){
		
		 Button btnDownload=(Button)findViewById(R.id.btn_download);	
			Button btn_cancel=(Button)findViewById(R.id.btn_cancel);	
			ImageView img=(ImageView)findViewById(R.id.iv_broad1);	
			 Bitmap bmp=null;
			 if (bitmapList != null&& bitmapList.length >0) {
				 bmp = bitmapList[0];
			 }
			 if(bmp!=null){
				 img.setImageBitmap(bmp);
			 }else{
				 finish();
			 }

			 img.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {			    	
			        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgValues[0][1]));
			        startActivity(myIntent);
			        finish();
			    }});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {				    		  
			        finish();
			    }});
			 
			 btnDownload.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {	
				    	 Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BroadCastParser.BROAD_BTNLINK));
					        startActivity(myIntent);
				        finish();
				    }});
	}
	
	
	
	String imgLink=null;
	 /**
	  * Null or empty input only logs. Otherwise the non-empty parsed fields are copied into
	  * BroadCastParser statics, and empty tags leave the earlier static values in place.
	  */
	 public void doParsingWorkForBanner(String returnValue) {
			
			if (returnValue != null && !returnValue.equals("")) {
				// Every '&' is escaped so URLs with query strings parse as XML; "a.php?x=1&y=2"
				// becomes "a.php?x=1&amp;y=2". Text already written as &amp; becomes &amp;amp;.
				String xml = returnValue.replace("&", "&amp;");
				System.out.println("<<inside horr Borad= " + xml);
				BroadCastParser my_parser = new BroadCastParser("getBroadXML");
				my_parser.parse(xml);		

				broadDetail_obj = my_parser.getbannerDetail();	
				// If the parser returns null, the instance fields keep the values from an earlier
				// call, and those are what get copied below.
				if (broadDetail_obj != null) {
					broadType=broadDetail_obj._type;
					broadId=broadDetail_obj._id;
					broadText=broadDetail_obj._text;
					broadImgLink=broadDetail_obj._imglink;
					broadBtnLink=broadDetail_obj._btnlink;
					broadBtnText=broadDetail_obj._btntext;
					broadHeader=broadDetail_obj._header;
				}
				 
				if(broadType!=null&&!broadType.equals("")){ 
					BroadCastParser.BROAD_TYPE=broadType;
				}
				if(broadId!=null&&!broadId.equals("")){ 
					BroadCastParser.BROAD_ID=broadId;
				}
				
				if(broadHeader!=null&&!broadHeader.equals("")){ 
					BroadCastParser.BROAD_HEADER=broadHeader;
				}
				
				if(broadText!=null&&!broadText.equals("")){ 
					BroadCastParser.BROAD_TEXT=broadText;
				}
				if(broadImgLink!=null&&!broadImgLink.equals("")){ 
					BroadCastParser.BROAD_IMGLINK=broadImgLink;
				}
				if(broadBtnText!=null&&!broadBtnText.equals("")){ 
					BroadCastParser.BROAD_BTNTEXT=broadBtnText;
				}
				if(broadBtnLink!=null&&!broadBtnLink.equals("")){ 
					BroadCastParser.BROAD_BTNLINK=broadBtnLink;
				}
			 
				System.out.println("Values are: "+broadType+"--"+broadId);
				
			} else {
				System.out.println("No server response for banner>>>");
				
			}
		}

	
	
	// Entries are separated by "@", each entry is "imageUrl#clickUrl"; one with no clickUrl opens the button link.
	private String[][] getImageDetail(String imgdetail) {
		System.out.println("Image detail: "+imgdetail);
		String[][] images = null;	
		String []data=imgdetail.split("@");
		if(data.length>1){
			images=new String[data.length][2];
			for(int i=0;i<data.length;i++){
				String []singleImgDetail=data[i].split("#");
				images[i][0] =singleImgDetail[0]; 
				images[i][1] =singleImgDetail.length>1 ? singleImgDetail[1] : BroadCastParser.BROAD_BTNLINK; 
				System.out.println("Broad Img: " + images[i][0] + "---"
						+ images[i][1]);
			}
		}else{
			// A single entry is kept only when the whole string is longer than 10 characters. So
			// "img.jpg" returns null and no bitmaps are downloaded.
			if(imgdetail.length()>10){
				images=new String[1][2];
				String []singleImgDetail=data[0].split("#");
				images[0][0] =singleImgDetail[0]; 
				images[0][1] =singleImgDetail.length>1 ? singleImgDetail[1] : BroadCastParser.BROAD_BTNLINK;
			}
		}
	return images;
	}
	
	
	
	 /**
	  * Builds a 50dp-high row holding a 35dp-high image stretched with FIT_XY. Each call
	  * overwrites imgLink, so after the loop it holds the last row's link.
	  */
	 private View getLayout(int position) {
			imgValues[position][0].toString();
			imgLink = imgValues[position][1].toString();
			 
			System.out.println("BroadCast Banner Links: " + imgLink);
			Bitmap bmp = bitmapList[position];
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, scaledValue(50));
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, scaledValue(35));
			LinearLayout ln = new LinearLayout(this);

			 
			ln.setLayoutParams(p);
			// The row's index is stored as its tag; the click handler parses it back to find the
			// right click URL, independent of imgLink.
			ln.setTag(position);
			ImageView img = new ImageView(this);
			if (bmp != null) {
				img.setImageBitmap(bmp);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(p1);
			}else{
				// With a null bitmap the activity finishes, but the row is still returned, showing
				// an empty image.
				finish();
			}
			ln.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					System.out.println("ID is: "+Integer.parseInt(v.getTag()+"")+"");
					 int whichClickedNumber=Integer.parseInt(v.getTag()+"");
					 String bannerLink=imgValues[whichClickedNumber][1].toString();
					System.out.println("BroadCast Banner Links: " + "clicked: "
							+ bannerLink);
				 
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(bannerLink));
						startActivity(myIntent);
						finish();
				 
				}
			});

			ln.addView(img);
			return ln;
		}
	 
	 /**
	  * Converts dp to pixels, rounding to nearest: at density 1.5, 35 gives 52.5 + 0.5 = 53.0, so
	  * 53 pixels.
	  */
	 public int scaledValue(int value) {
			float scale = this.getResources().getDisplayMetrics().density;
			int pixel = (int) (value * scale + 0.5f);
			return pixel;
		}
	
	protected void onResume() {
		super.onResume();
		 System.out.println("Onresume broadcast");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pending timeout so it cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	 public void showProgressDialog(){
	     	// Indeterminate and not cancelable by the user. It is closed by
	     	// performTaskAfterParsing, the timeout or onDestroy.
	     	pd = ProgressDialog.show(this,"Processing", "Please wait..", true,false);
	     	pd.show();	
	     	timerDelayRemoveDialog(10000,pd);
	     }
	     Handler handler = new Handler();
	     /**
	      * After time milliseconds (10000, i.e. 10 seconds, from showProgressDialog), dismisses d.
	      * It also finishes the activity if no page has been shown yet.
	      */
	     public void timerDelayRemoveDialog(long time, final Dialog d){
	         handler.postDelayed(new Runnable() { 
	              public void run() {
	            	  System.out.println("Inside canceld dialog "+String.valueOf(d));
	                  if(d!=null){d.dismiss();}
	                  if(!isPageShown){
	                	  isPageShown=false;
	                	  finish();
	                	
	                  }
	              }
	          }, time); 
	    }
}
