/*
 * Shows a seven-page tutorial in a ViewFlipper that the user pages through with horizontal swipes.
 * A row of seven dot images marks the current page, and the OK button closes the screen. The touch
 * listener records the x position on press and compares it on release. It then moves the flipper
 * one child back or forward with a slide animation and calls changeNoti to re-mark the dots.
 * CurrentImage (1-based) tracks the page alongside the flipper's 0-based displayed child. The
 * flags prevStartUp and nextStartUp are reset from the animation listeners and block a second
 * swipe in the same direction until the running slide ends.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import mig.app.gallery_pro.R;

public class SimpleswippingActivity extends Activity {
	ViewFlipper tut_flip;
	Button swip_ok;
	ImageView crcl1_img, crcl2_img, crcl3_img, crcl4_img, crcl5_img, crcl6_img,
			crcl7_img;
	/**
	 * Gates for each swipe direction: a direction is accepted only while its flag is true; the
	 * flag is cleared when that slide is started and set again by the out-animation's listener.
	 */
	boolean prevStartUp = true, nextStartUp = true;
	/**
	 * Touch coordinates from ACTION_DOWN (_x1, _y1) and ACTION_UP (_x2, _y2); only the x values
	 * decide the swipe direction.
	 */
	int _x1, _y1, _x2, _y2;
	/**
	 * CurrentImage is the 1-based page number passed to changeNoti, so page 1 is flipper child 0;
	 * total must match the flipper's child count and the seven dots, since the last child is
	 * checked as index total - 1.
	 */
	int CurrentImage = 1, total = 7;;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainswip);

		swip_ok = (Button) findViewById(R.id.swip_ok);
		swip_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Clears the shared static flag that SingleDoor.checkPasswordPage reads before deciding
		// whether to open the password page.
		MainMenu.ask_password = false;
		// init must run before the listener is attached, because it looks up tut_flip and the dot
		// views.
		init();
		tut_flip.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				System.out.println("<<<<<<Touch");
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					_x1 = (int) arg1.getX();
					_y1 = (int) arg1.getY();
					System.out.println("<<<<Action down at " + _x1 + " " + _y1);
				}
					break;

				case MotionEvent.ACTION_UP: {
					_x2 = (int) arg1.getX();
					_y2 = (int) arg1.getY();
					System.out.println("<<<<Action Up at " + _x2 + " " + _y2
							+ "X1 " + _x1);

					// A finger moving right (x grew) steps back one page; equal x values match
					// neither branch, so a tap changes nothing. Example: down at 300, up at 120
					// gives _x1 > _x2, a forward step.
					if (_x1 < _x2) {
						/* Left to Right swipe action */
						System.out.println("<<<<Hiii pre"
								+ tut_flip.getDisplayedChild());
						// Child 0 is the first page, so a backward swipe there is ignored.
						if (tut_flip.getDisplayedChild() != 0) {

							System.out.println("<<<<< Try Display prevStartUp"
									+ prevStartUp);

							Animation in = inFromLeftAnimation();
							Animation out = outToRightAnimation();

							// While a backward slide runs, its start re-opens forward swipes and
							// its end re-opens backward ones.
							out.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									nextStartUp = true;
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
									nextStartUp = true;
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									prevStartUp = true;
								}
							});

							// prevStartUp is still false while an earlier backward slide is
							// running, so repeated right swipes during the 500 ms animation are
							// dropped.
							if (prevStartUp) {
								System.out.println("<<<<< Display");
								// Decremented before showPrevious so changeNoti receives the page
								// now being shown.
								CurrentImage--;
								prevStartUp = false;
								tut_flip.setInAnimation(in);
								tut_flip.setOutAnimation(out);
								tut_flip.showPrevious();
								changeNoti(CurrentImage);
							}
						}
					}  else if (_x1 > _x2) {
						/* Right to Left swipe action */
						System.out.println("<<<<Hiii next"
								+ tut_flip.getDisplayedChild());
						// With total 7 the last child is index 6; a forward swipe on it is
						// ignored.
						if (tut_flip.getDisplayedChild() != total - 1) {

							System.out.println("<<<<< Try Display nextStartUp"
									+ nextStartUp);

							Animation in = inFromRightAnimation();
							Animation out = outToLeftAnimation();

							out.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									prevStartUp = true;
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
									prevStartUp = true;
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									System.out.println("animation completed");
									nextStartUp = true;
								}

							});

							System.out.println("123 next startup is "
									+ nextStartUp);

							// Same gate as the backward case: a forward swipe is dropped until the
							// previous forward slide's out-animation has ended.
							if (nextStartUp) {
									CurrentImage++;
									nextStartUp = false;
									tut_flip.setInAnimation(in);
									tut_flip.setOutAnimation(out);
									tut_flip.showNext();
									changeNoti(CurrentImage);
							}

						}
					}

				}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}

				// Returning true consumes the whole gesture, which is what lets ACTION_UP reach
				// this listener after ACTION_DOWN.
				return true;
			}
		});
	}

	/** To change the circular image change */
	private void changeNoti(int CurrentImage) {
		// Every dot is first reset to the unselected drawable, then only the one for the given
		// page gets the selected drawable; a value outside 1..7 leaves all dots unselected.
		crcl1_img.setBackgroundResource(R.drawable.scroll2);
		crcl2_img.setBackgroundResource(R.drawable.scroll2);
		crcl3_img.setBackgroundResource(R.drawable.scroll2);
		crcl4_img.setBackgroundResource(R.drawable.scroll2);
		crcl5_img.setBackgroundResource(R.drawable.scroll2);
		crcl6_img.setBackgroundResource(R.drawable.scroll2);
		crcl7_img.setBackgroundResource(R.drawable.scroll2);
		switch (CurrentImage) {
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
			crcl5_img.setBackgroundResource(R.drawable.scroll1);
			break;

		case 6:
			crcl6_img.setBackgroundResource(R.drawable.scroll1);
			break;

		case 7:
			crcl7_img.setBackgroundResource(R.drawable.scroll1);
			break;
		}
	}

	private void init() {
		tut_flip = (ViewFlipper) findViewById(R.id.flip_tut);

		// circular images
		crcl1_img = (ImageView) findViewById(R.id.img_crcl1);
		crcl2_img = (ImageView) findViewById(R.id.img_crcl2);
		crcl3_img = (ImageView) findViewById(R.id.img_crcl3);
		crcl4_img = (ImageView) findViewById(R.id.img_crcl4);
		crcl5_img = (ImageView) findViewById(R.id.img_crcl5);
		crcl6_img = (ImageView) findViewById(R.id.img_crcl6);
		crcl7_img = (ImageView) findViewById(R.id.img_crcl7);

	}

	private Animation inFromRightAnimation() {

		// Starts one parent width to the right (x offset +1.0 relative to the parent) and ends in
		// place, over 500 ms with accelerating speed; paired with outToLeftAnimation for a forward
		// step.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		// Moves the outgoing page from its place to one parent width left.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {
		// Mirror of inFromRightAnimation: enters from one parent width to the left, used with
		// outToRightAnimation for a backward step.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		// Moves the outgoing page one parent width to the right over the same 500 ms.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
}
