/*
 * Shows one dialog-style screen that offers buying the app, writing a review or getting more apps,
 * or an update notice, picked by the "fromWhere" extra and the app's usage count. onCreate binds
 * the views and click handlers, then showPrompts fills in the title, message and button labels and
 * sets prompt_type. performAction, actionOnFirst and actionOnSecond later read prompt_type to
 * choose which link to open. Per-prompt counters kept in Engine_SharedPreference decide whether
 * the text is filled in, and performAction writes 4 so that a prompt's text is not filled in on
 * later entries. Messages over 50 characters start collapsed to two lines with a show-more toggle.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.MainMenu;

/**AppsEngine:
 * Class to Show Dialogs to users like Review Dialog and Buy App Dialogs.
 * */
public class CustomizedPrompts extends Activity
{
	TextView reviewTitle;
	TextView reviewMesz,appName;
	TextView firstOption,secondOption;
	Button mainButton,cancelButton,backButton,skip_btn;
	LayoutInflater layoutInflater;
	EngineIO engineIO;
	Engine_SharedPreference persistCounter;
	boolean isExpandable;
	RelativeLayout detailLayout,backLayout;
	ImageView showMore;
	LinearLayout firstOptionLayout;
	/**
	 * rvMessage holds the layout's own message text, because it is read before showPrompts
	 * replaces that text.
	 */
	String fromWhere,rvMessage="";
	/**
	 * Static, so it keeps its value across instances; it is set true whenever showPrompts fills in
	 * a buy, review or more prompt, and nothing in this class sets it back to false.
	 */
	public static boolean adsShowncurntEntry = false;
	/**
	 * Empty until showPrompts picks "BUY", "REVIEW" or "MORE"; it stays empty for the update
	 * notice, so the update notice matches none of the prompt_type branches in the action methods.
	 */
	String prompt_type;
	Config config;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.engine_customizedprompt);
		MainMenu.ask_password=false;
		engineIO= new EngineIO(this);
		config = new Config(this);
		persistCounter =  new Engine_SharedPreference(this);

		reviewTitle = (TextView)findViewById(R.id.reviewTitle);
		reviewMesz =  (TextView)findViewById(R.id.reviewMesz);	
		firstOption = (TextView)findViewById(R.id.firstOption);	
		secondOption= (TextView)findViewById(R.id.secondOption);

		mainButton = (Button)findViewById(R.id.postBtn);
		cancelButton = ( Button) findViewById(R.id.cancelBtn);	
		detailLayout = ( RelativeLayout) findViewById(R.id.detailLayout);
		backLayout = ( RelativeLayout) findViewById(R.id.backLayout);
		backButton = ( Button) findViewById(R.id.backButton);
		firstOptionLayout = ( LinearLayout) findViewById(R.id.firstOptionLayout);

		// The screen starts in the collapsed state, with the back row hidden and the detail row
		// shown.
		backLayout.setVisibility(View.GONE);	

		showMore = ( ImageView) findViewById(R.id.showMoreMessage);
		showMore.setVisibility(View.GONE);

		rvMessage =reviewMesz.getText().toString();
		isExpandable = false;
		prompt_type = "";
		// When the config type is "3", the first option row is hidden, so only the second option
		// can be tapped.
		if(config.getFTYPE().equals("3")){
			firstOptionLayout.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Back returns to the collapsed view: two lines, marquee ellipsis and the
				// show-more arrow, which undoes what the show-more handler did.
				reviewMesz.setMaxLines(2);
				reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
				detailLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.GONE);
				showMore.setVisibility(View.VISIBLE);	
			}});

		mainButton.setOnClickListener(new  View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				performAction();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

		firstOption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				actionOnFirst();
			}
		});

		secondOption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				actionOnSecond();
			}
		});

		// The extra must be present, because getExtras() and getString() are dereferenced
		// directly; "UPDATE" selects the update notice, and any other value falls through to the
		// usage-count prompts.
		fromWhere = getIntent().getExtras().getString("fromWhere").toString();
		showPrompts(fromWhere);

		// This check runs after showPrompts, so it measures the message that was chosen, not the
		// layout default.
		if(reviewMesz.getText().length()>50)
		{
			isExpandable = true;
			detailLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
			showMore.setVisibility(View.VISIBLE);
			reviewMesz.setMarqueeRepeatLimit(1);
			// The show-more listener is only attached when the text is long enough to need it.
			expandableTextView();
		}
	}
	protected void expandableTextView() {
		showMore.setOnClickListener(new  View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//show the full text
				reviewMesz.setMaxLines(6);
				// Clearing the ellipsis lets up to six lines show untruncated.
				reviewMesz.setEllipsize(null);
				detailLayout.setVisibility(View.GONE);
				backLayout.setVisibility(View.VISIBLE);
				showMore.setVisibility(View.GONE);		
			}
		});
	}

	public void showPrompts(String frmWhere)
	{	
		if(frmWhere.equals("UPDATE"))
		{
			reviewTitle.setText("New Version Found");
			reviewMesz.setText(AppConstants.VERSION_TXT);
			mainButton.setText("Get Full App");
			// The update notice has no side options, so the whole bottom row is hidden.
			RelativeLayout optionLayout=(RelativeLayout)findViewById(R.id.bottomOptionLayout);
			optionLayout.setVisibility(View.GONE);
		}
		else
		{
			int appEntrycount = engineIO.getAppUsageCount();
			int buyEntry =Integer.parseInt(AppConstants.ADS_BUY);
			int reviewEntry =Integer.parseInt(AppConstants.ADS_REVIEW);
			int moreEntry =Integer.parseInt(AppConstants.ADS_MORE);	
			////////Show prompt for buy count
			if((appEntrycount==buyEntry) || (appEntrycount==(buyEntry+5)) || (appEntrycount==(buyEntry+10)) )
			{
				prompt_type ="BUY";
				int count_buy = persistCounter.getBuyAppPrompt();
				System.out.println("counter value is:" +prompt_type+" = "+count_buy);
				// Once performAction has stored 4, this test fails and the layout's default texts
				// stay, but prompt_type is still set, so the buttons still open the matching
				// links.
				if(count_buy<=3)
				{
					{
						reviewTitle.setText("Buy App");
						reviewMesz.setText( AppConstants.BUY_TXT);
						mainButton.setText("Buy");
						firstOption.setText("Write a Review");
						secondOption.setText("More Apps");
						// This writes back the same count that was just read.
						persistCounter.setBuyAppPrompt(count_buy);
						adsShowncurntEntry = true;
					}
				}
			}
			////////Show prompt for review count
			else if((appEntrycount==reviewEntry) || (appEntrycount==reviewEntry+5) ||(appEntrycount==reviewEntry+10))
			{
				prompt_type ="REVIEW";
				int count_review = persistCounter.getReviewPromptCount();
				System.out.println("counter value is:" +prompt_type+" = "+count_review);
				if(count_review<=3)
				{
					{
						reviewTitle.setText("Write a Review");
						mainButton.setText("Post Review");
						reviewMesz.setText( AppConstants.REVIEW_TXT);	
						firstOption.setText("Buy App");
						secondOption.setText("More Apps");
						persistCounter.setReviewPromptCount(count_review);
						adsShowncurntEntry = true;
					}
				}
			}
			//////Show prompt for more app
			else if((appEntrycount==moreEntry) || (appEntrycount==moreEntry+5) ||(appEntrycount==moreEntry+10))
			{
				prompt_type ="MORE";
				int count_more = persistCounter.getMoreAppCount();
				System.out.println("counter value is:" +prompt_type+" = "+count_more);
				if(count_more<=3)
				{
					{
						reviewTitle.setText("More Apps");
						mainButton.setText("Get Now");
						reviewMesz.setText( AppConstants.MORE_TXT);
						firstOption.setText("Buy App");
						secondOption.setText("Write a Review");
						persistCounter.setMoreAppCount(count_more);
						adsShowncurntEntry = true;
					}
				}
			}
		}
	}
	protected void performAction() 
	{
		// The buttons never call finish, so the dialog stays open after a link is launched. A null
		// or "NA" URL makes its branch do nothing.
		if(fromWhere.equals("UPDATE") && AppConstants.VERSION_URL!=null &&!AppConstants.VERSION_URL.equals("NA"))
		{
			//redirect to full app
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.VERSION_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("BUY") && AppConstants.BUY_URL!=null &&!AppConstants.BUY_URL.equals("NA"))
		{	
			//set counter to 4 so that it never comes again
			persistCounter.setBuyAppPrompt(4);	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.BUY_URL));
			startActivity(intent);
			
		}
		else if(prompt_type.equals("REVIEW") && AppConstants.REVIEW_URL!=null &&!AppConstants.REVIEW_URL.equals("NA"))
		{	
			persistCounter.setReviewPromptCount(4);
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.REVIEW_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("MORE") && AppConstants.MORE_URL!=null &&!AppConstants.MORE_URL.equals("NA"))
		{
			persistCounter.setMoreAppCount(4);	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.MORE_URL));
			startActivity(intent);
		}
	}
	/**
	 * The first option opens a different link from the main one. BUY opens the review link, and
	 * REVIEW and MORE open the buy link. The guard tests the URL that the option opens.
	 */
	protected void actionOnFirst() 
	{
		if(prompt_type.equals("BUY") && AppConstants.REVIEW_URL!=null &&!AppConstants.REVIEW_URL.equals("NA"))
		{	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.REVIEW_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("REVIEW") && AppConstants.BUY_URL!=null &&!AppConstants.BUY_URL.equals("NA"))
		{	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.BUY_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("MORE") && AppConstants.BUY_URL!=null &&!AppConstants.BUY_URL.equals("NA"))
		{
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.BUY_URL));
			startActivity(intent);
		}
	}
	/**
	 * The second option mirrors the labels set in showPrompts: BUY and REVIEW open the more-apps
	 * link, and MORE opens the review link.
	 */
	protected void actionOnSecond() 
	{
		if(prompt_type.equals("BUY") && AppConstants.MORE_URL!=null &&!AppConstants.MORE_URL.equals("NA"))
		{	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.MORE_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("REVIEW") && AppConstants.MORE_URL!=null &&!AppConstants.MORE_URL.equals("NA"))
		{	
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.MORE_URL));
			startActivity(intent);
		}
		else if(prompt_type.equals("MORE") && AppConstants.REVIEW_URL!=null &&!AppConstants.REVIEW_URL.equals("NA"))
		{
			Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(AppConstants.REVIEW_URL));
			startActivity(intent);
		}

	}

	/**
	 * onResume and onStart only call through to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() 
	{
		super.onStart();

	}

}
