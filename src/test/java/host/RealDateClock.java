package host;

import android.os.SystemClock;

import java.time.Instant;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric host setting (registered in META-INF/services; outside the app's instrumented packages): the device's clock shows today's date
 * when a test starts, not Robolectric's 1970, so the dates the app stores and compares are real
 * ones; a test still moves it on with Robolectric's clock.
 */
public class RealDateClock implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// Runs before each test's application state is set up, so the app's first reading of the
		// clock already gives today's date.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
	}
}
