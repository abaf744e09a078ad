/*
 * Shows a full-screen tutorial as pages in a ViewFlipper, opening at the page picked by the "Id"
 * intent extra. Swipes move between pages. A touch listener compares the x positions at press and
 * release to choose a direction, plays a pair of slide animations, and calls changeNoti to update
 * the page dots. prevStartUp and nextStartUp block a second swipe in the same direction until the
 * listener on the running out animation sets the flag again. The checkbox flips the "tutorial"
 * boolean in the default shared preferences, and the skip button closes the activity.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import mig.app.gallery_pro.R;

public class showtutorail extends Activity {

	private ViewFlipper tut_flip;
	private ImageView crcl1_img, crcl2_img, crcl3_img, crcl4_img, crcl5_img;
	private CheckBox dont_show_chk;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Button skip_btn;
	private LinearLayout lay_indicator;
	private RelativeLayout lay_button;

	/**
	 * True when a backward swipe may start. It is cleared when one starts and set again when that
	 * swipe's out animation ends, or when a forward swipe's out animation starts or repeats.
	 */
	private boolean prevStartUp = true;
	/**
	 * The forward-swipe twin of prevStartUp. It is cleared by a forward swipe and set again by its
	 * out animation's end, or by a backward swipe's out animation starting or repeating.
	 */
	private boolean nextStartUp = true;
	/**
	 * _x1/_y1 hold the press point and _x2/_y2 the release point. CurrentImage is the 1-based page
	 * number given to changeNoti. total bounds forward swipes, so the last reachable child index
	 * is total - 1 = 3.
	 */
	private int _y1, _y2, _x1, _x2, CurrentImage = 1, total = 4,
			current_prompt_id = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showtuto);
		// init must run first, because ShowTutorial and the listeners below use the views it looks
		// up.
		init();
		// Clears the static MainMenu.ask_password flag while the tutorial is showing.
		MainMenu.ask_password = false;
		// With no extras, getExtras() is null and the call throws. finish() only schedules the
		// close, so the rest of onCreate still runs with current_prompt_id left at 0.
		try {
			current_prompt_id = getIntent().getExtras().getInt("Id");
		} catch (Exception e) {
			finish();
		}
		System.out.println("<<<<<<<< current_prompt_id" + current_prompt_id);
		ShowTutorial(current_prompt_id);

		tut_flip.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("<<<<<<Touch");
				// Only press and release matter; moves are ignored. Returning true for every
				// event, ACTION_DOWN included, keeps the rest of the gesture coming to this
				// listener.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					_x1 = (int) event.getX();
					_y1 = (int) event.getY();
					System.out.println("<<<<Action down at " + _x1 + " " + _y1);
					break;

				case MotionEvent.ACTION_UP:
					_x2 = (int) event.getX();
					_y2 = (int) event.getY();

					System.out.println("<<<<Action Up at " + _x2 + " " + _y2
							+ "X1 " + _x1);

					// A release to the right of the press goes back a page. For example, a press
					// at x=100 and a release at x=300 goes back. Equal x values do nothing.
					if (_x1 < _x2) {
						System.out.println("<<<<Hiii pre"
								+ tut_flip.getDisplayedChild());
						// On the first child a backward swipe is ignored.
						if (tut_flip.getDisplayedChild() == 0) {

						} else {
							System.out.println("<<<<< Try Display prevStartUp"
									+ prevStartUp);
							Animation inAnim = inFromLeftAnimation();
							Animation outAnim = outToRightAnimation();

							// When this out animation ends it sets prevStartUp again, so the next
							// backward swipe can run only after this slide finishes.
							outAnim
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {

											nextStartUp = true;
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {

											nextStartUp = true;
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {

											prevStartUp = true;

										}
									});

							if (prevStartUp) {
								System.out.println("<<<<< Display");
								// CurrentImage is lowered before changeNoti so the dot matches the
								// page now coming in.
								CurrentImage--;

								prevStartUp = false;

								tut_flip.setInAnimation(inAnim);
								tut_flip.setOutAnimation(outAnim);
								tut_flip.showPrevious();
								changeNoti(CurrentImage);

							}

						}

					} else if (_x1 > _x2) {
						System.out.println("<<<<Hiii next"
								+ tut_flip.getDisplayedChild());
						// A forward swipe is ignored once the displayed child index is total - 1,
						// which is 3.
						if (tut_flip.getDisplayedChild() == (total - 1)) {

						} else {
							System.out.println("<<<<< Try Display nextStartUp"
									+ nextStartUp);
							Animation animationFromRigth = inFromRightAnimation();
							Animation OutToLeft = outToLeftAnimation();
							OutToLeft
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {

											prevStartUp = true;
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
											prevStartUp = true;
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											System.out
													.println("animation completed");

											nextStartUp = true;
										}
									});

							System.out.println("123 next startup is "
									+ nextStartUp);
							// If the last forward slide is still running, nextStartUp is false and
							// this swipe is dropped, with no page or dot change.
							if (nextStartUp) {
								CurrentImage++;

								nextStartUp = false;
								tut_flip.setInAnimation(animationFromRigth);
								tut_flip.setOutAnimation(OutToLeft);
								tut_flip.showNext();
								changeNoti(CurrentImage);

							}

						}
					}
					break;
				}
				return true;
			}
		});

		// The listener ignores isChecked and instead flips the stored value, reading "tutorial"
		// with a default of true. If the value is stored as true or not set, it writes false and
		// shows check1. Otherwise it writes true and shows check2.
		dont_show_chk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (preferences.getBoolean("tutorial", true)) {
							dont_show_chk
									.setButtonDrawable(R.drawable.check1);

							// commit() writes to storage at once, before the listener returns.
							editor.putBoolean("tutorial", false);
							editor.commit();

						} else {
							dont_show_chk
									.setButtonDrawable(R.drawable.check2);

							editor.putBoolean("tutorial", true);
							editor.commit();
						}
					}
				});
		skip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Resets every dot to scroll2, then marks the dot for currentImage with scroll1. A value
	 * outside 1 to 5 leaves all dots reset.
	 */
	private void changeNoti(int currentImage) {
		crcl1_img.setBackgroundResource(R.drawable.scroll2);
		crcl2_img.setBackgroundResource(R.drawable.scroll2);
		crcl3_img.setBackgroundResource(R.drawable.scroll2);
		crcl4_img.setBackgroundResource(R.drawable.scroll2);
		// the fifth indicator is never looked up in init()
		if (crcl5_img != null)
			crcl5_img.setBackgroundResource(R.drawable.scroll2);

		switch (currentImage) {
		case 1:
			crcl1_img.setBackgroundResource(R.drawable.scroll1);
			break;
		case 2:
			crcl2_img.setBackgroundResource(R.drawable.scroll1);
			break;
		case 3:
			crcl3_img.setBackgroundResource(R.drawable.scroll1);
			break;
		case 4:
			crcl4_img.setBackgroundResource(R.drawable.scroll1);
			break;
		case 5:
			if (crcl5_img != null)
				crcl5_img.setBackgroundResource(R.drawable.scroll1);
			break;

		default:
			break;
		}

	}
 
	/**
	 * Looks up the views, hides the dot row and the button row, and disables the flipper.
	 * ShowTutorial makes the button row visible again for ids 0 to 7.
	 */
	private void init() {
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

		tut_flip = (ViewFlipper) findViewById(R.id.flip_tut);
		crcl1_img = (ImageView) findViewById(R.id.img_crcl1);
		crcl2_img = (ImageView) findViewById(R.id.img_crcl2);
		crcl3_img = (ImageView) findViewById(R.id.img_crcl3);
		crcl4_img = (ImageView) findViewById(R.id.img_crcl4);
		dont_show_chk = (CheckBox) findViewById(R.id.chk_dont_show);
		skip_btn = (Button) findViewById(R.id.btn_skip);
		lay_indicator = (LinearLayout) findViewById(R.id.lay_indicator);
		lay_button = (RelativeLayout) findViewById(R.id.lay_button);
		lay_indicator.setVisibility(View.GONE);
		lay_button.setVisibility(View.GONE);
		tut_flip.setEnabled(false);
	}

	/**
	 * The slide starts one parent width to the right (+1.0) and ends at its own place (0.0), with
	 * no vertical move, over 500 ms. It speeds up toward the end.
	 */
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Slides the outgoing page from its place to one parent width left, over 500 ms with the same
	 * easing.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * The reverse of inFromRightAnimation: the slide starts one parent width to the left.
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Slides the outgoing page one parent width to the right, pairing with inFromLeftAnimation for
	 * backward swipes.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Ids 0 and 1 both open child 0. Any id n from 1 to 7 opens child n - 1, so id 3 opens child
	 * 2. Other ids leave the page unchanged and the button row hidden.
	 */
	private void ShowTutorial(int id) {

		System.out.println("<<<<<<<< Show Tutorial" + id);

		switch (id) {
		case 0:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(0);
			break;
		case 1:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(0);
			break;
		case 2:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(1);
			break;
		case 3:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(2);
			break;
		case 4:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(3);
			break;
		case 5:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(4);
			break;

		case 6:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(5);
			break;

		case 7:
			lay_button.setVisibility(View.VISIBLE);
			tut_flip.setDisplayedChild(6);
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the stored "tutorial" flag, which is true when it has never been written.
	 */
	private boolean isShown() {
		return preferences.getBoolean("tutorial", true);
	}

}
