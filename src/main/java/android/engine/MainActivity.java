package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's launcher. Sets up the engine's links and, on the first start, the engine's
 * installation time; then it opens the privacy policy until the user
 * has accepted it; once accepted, each start counts one use of the app and opens the splash
 * screen, as PrivacyPolicy does on acceptance.
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The links must be set before anything below uses AppConstants.
		new AppConstants().initURLs(getApplicationContext());
		EngineIO engineIO=new EngineIO(this);
		// 0 means no time is stored yet. It is set on the first start and never overwritten.
		if(engineIO.getInstallationTime()==0)
		{
			engineIO.setInstallationTime(System.currentTimeMillis());
		}

		Intent intent;
		if(!new Engine_SharedPreference(this).getPolicyAccepted())
		{
			intent=new Intent(this,PrivacyPolicy.class);
		}
		else
		{
			// Only starts after acceptance count, so the start that shows the policy is not
			// counted.
			engineIO.setAppUsageCount(engineIO.getAppUsageCount()+1);
			intent=new Intent(this,SpleshScreen.class);
		}
		startActivity(intent);
		// Finished so Back does not return to this launcher, which has no view.
		finish();
	}
}
