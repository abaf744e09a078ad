/*
 * Robolectric tests that drive the lock screens directly: DoubleDoor turns ticked rows into a
 * digit code saved through DataHandler, V2_Password_Page reads that code and asks for each door in
 * turn, DialCodeReceiver brings a stealth-hidden launcher back, and V2AdvancedOption checks its
 * hint fields before saving. Each test first writes the stored locks and flags it needs into
 * DataHandler, then builds the activity so that it reads them in its setup. The shared DataHandler
 * and AppDriver fields are created fresh for each test, and AppDriver is kept only for the storage
 * it prepares.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mig.app.gallery.AppDriver;
import mig.app.gallery_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The double-door code rules, the unlock's two steps, the dial code and the password manager's checks. */
@RunWith(RobolectricTestRunner.class)
public class DoubleDoorStealthRulesTest {

	private final AppDriver storage = new AppDriver(); // a mounted, empty external storage
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DataHandler data = new DataHandler(ctx);

	/**
	 * Writes all five locks in one call; the string "no data" marks a lock as unset, which is why
	 * the second test finds the pattern row disabled.
	 */
	private void locks(String pin, String pattern, String gv, String pin2, String pattern2) {
		data.setPrimaryPIN(ctx, pin);
		data.setPrimaryPattern(ctx, pattern);
		data.setPrimaryGV(ctx, gv);
		data.setSecondaryPIN(ctx, pin2);
		data.setSecondaryPattern(ctx, pattern2);
	}

	/**
	 * The activity is built after the locks and codes are stored, so its setup sees them when it
	 * enables and ticks its rows.
	 */
	private DoubleDoor doubleDoor() {
		return Robolectric.buildActivity(DoubleDoor.class).setup().get();
	}

	@Test
	public void doubleDoorSavesOnlyWholeCombinationsAsTheirCodes() {
		locks("1234", "123", "open sesame", "5678", "456");
		data.setDoubdleDoor(ctx, "no data");
		DoubleDoor dd = doubleDoor();
		// voice with a second door but without a PIN or pattern is refused
		dd.findViewById(R.id.dd_p_gv).performClick();
		// Voice plus a secondary PIN with no primary PIN or pattern is the refused case.
		dd.findViewById(R.id.dd_s_pin).performClick();
		dd.findViewById(R.id.dd_ok).performClick();
		// A refused save leaves the screen open, keeps the old code and shows an alert.
		assertFalse(dd.isFinishing());
		assertEquals("no data", data.getDoubleDoor(ctx));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// pattern + voice + second PIN: "342"; the first save also switches the double door on
		dd.findViewById(R.id.dd_p_pattern).performClick();
		// The taps toggle rows, so voice and the secondary PIN are still ticked; adding the
		// pattern gives "342", where 4 is the secondary PIN as in "14" below.
		dd.findViewById(R.id.dd_ok).performClick();
		assertTrue(dd.isFinishing());
		assertEquals("342", data.getDoubleDoor(ctx));
		assertTrue(data.getIsDoubleDoor(ctx));

		// the stored code ticks its rows again; PIN replaces pattern, second pattern replaces second PIN
		data.setIsDoubleDoor(ctx, false);
		// The double door is switched off before reopening, so the assertion after the save shows
		// whether a later save switches it back on.
		dd = doubleDoor();
		assertEquals(View.VISIBLE, dd.findViewById(R.id.dd_p_pattern_ck).getVisibility());
		dd.findViewById(R.id.dd_p_gv).performClick();
		dd.findViewById(R.id.dd_p_pin).performClick();
		dd.findViewById(R.id.dd_s_pattern).performClick();
		dd.findViewById(R.id.dd_ok).performClick();
		// "15" is primary PIN plus secondary pattern, so the tap on the voice row cleared its tick
		// and the pattern and second-PIN ticks were replaced.
		assertEquals("15", data.getDoubleDoor(ctx));
		// a later save only replaces the code
		assertFalse(data.getIsDoubleDoor(ctx));
	}

	@Test
	public void doubleDoorIsNotSwitchedOnAfterTheTrial() {
		locks("1234", "no data", "no data", "5678", "no data");
		data.setDoubdleDoor(ctx, "no data");
		data.setIsDoubleDoor(ctx, false);
		// With the trial expired, even the first save stores the code but leaves the double door
		// off.
		data.set_is_trail_expired(ctx, true);
		DoubleDoor dd = doubleDoor();
		// rows without a stored lock are disabled
		assertFalse(dd.findViewById(R.id.dd_p_pattern).isEnabled());
		dd.findViewById(R.id.dd_p_pin).performClick();
		dd.findViewById(R.id.dd_s_pin).performClick();
		dd.findViewById(R.id.dd_ok).performClick();
		assertEquals("14", data.getDoubleDoor(ctx));
		assertFalse(data.getIsDoubleDoor(ctx));
	}

	@Test
	public void unlockAsksThePrimaryThenTheSecondaryDoorOfTheStoredCode() {
		locks("1234", "no data", "no data", "no data", "456");
		// Code "15" asks for the primary PIN first, then the secondary pattern.
		data.setDoubdleDoor(ctx, "15");
		data.setIsDoubleDoor(ctx, true);
		V2_Password_Page page = Robolectric.buildActivity(V2_Password_Page.class).setup().get();
		assertEquals("Enter you Primary Door Lock", ((TextView) page.findViewById(R.id.v2_pwd_dd_text)).getText().toString());
		assertFalse(page.findViewById(R.id.v2_pwd_bt_pin).isEnabled());
		// While a double door is pending, the PIN and pattern switch buttons are disabled so the
		// lock type of each door cannot be changed.
		assertFalse(page.findViewById(R.id.v2_pwd_bt_pattern).isEnabled());
		((EditText) page.findViewById(R.id.v2_pwd_pin_data)).setText("1234");
		page.findViewById(R.id.v2_pwd_pin_ok).performClick();
		// PIN then pattern: the second step is the pattern pad, the page stays open
		assertFalse(page.isFinishing());
		assertEquals("Enter you Secondary Door Lock", ((TextView) page.findViewById(R.id.v2_pwd_dd_text)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.v2_pwd_pattern_layout).getVisibility());
		// The pattern the page will compare against is the secondary one, "456", not the unset
		// primary.
		assertEquals("456", page.pattern_check_data);
	}

	@Test
	public void onlyTheDialCodeEndsStealthAndOpensTheApp() {
		ComponentName launcher = new ComponentName(ctx, V2AdvancedOption.LAUNCHER);
		V2AdvancedOption.stealthActive(ctx);
		data.setIsStealthMode(ctx, true);
		DialCodeReceiver receiver = new DialCodeReceiver();
		// "*#0070#" starts like the code but is longer, so the launcher stays disabled, stealth
		// stays on and nothing opens.
		receiver.onReceive(ctx, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*#0070#"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, ctx.getPackageManager().getComponentEnabledSetting(launcher));
		assertTrue(data.getIsStealthMode(ctx));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Help also gives the code without its last '#'
		receiver.onReceive(ctx, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*#007"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, ctx.getPackageManager().getComponentEnabledSetting(launcher));
		assertFalse(data.getIsStealthMode(ctx));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(V2AdvancedOption.LAUNCHER, opened.getComponent().getClassName());
	}

	@Test
	public void thePasswordManagerKeepsTheOldHintWhenAFieldIsWrong() {
		data.setHintQuestion(ctx, "My pet");
		data.setHintAnswer(ctx, "rex");
		data.setMailId(ctx, "me@host.example");
		V2AdvancedOption adv = Robolectric.buildActivity(V2AdvancedOption.class).setup().get();
		// The answer is too long, so the save is refused with prompt 5 before the other fields
		// matter.
		adv.hint_qn.setText("First car");
		adv.hint_ans.setText("a very long answer");
		adv.pm_ok.performClick();
		assertEquals(Global_variables.password_rect_prompt_5, message());
		adv.hint_ans.setText("beetle");
		// With the answer fixed, the invalid mail gives prompt 1; neither refused save touches the
		// stored hint.
		adv.email_id.setText("not a mail");
		adv.pm_ok.performClick();
		assertEquals(Global_variables.password_rect_prompt_1, message());
		assertEquals("My pet", data.getHintQuestion(ctx));
		assertEquals("rex", data.getHintAnswer(ctx));
	}

	/**
	 * Reads the message of the latest alert through its shadow, since the dialog keeps no getter
	 * for it.
	 */
	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}
}
