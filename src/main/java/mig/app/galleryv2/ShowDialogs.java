/*
 * Builds and shows full-screen, title-less dialogs in a transparent style, and keeps the text they
 * display as public static strings. showExitDialog is the shared small notice: it shows one title,
 * one body text and an optional image, and it closes when its OK button is released. The five
 * ShowFeatureDialog variants each inflate a different feature layout and wire the same set of
 * buttons. Every r_ button calls showExitDialog with a matching description and title, so a tap
 * opens a notice on top of the feature dialog, which stays open. The buy and info buttons start
 * the V2_InApp and Call_I activities instead, and a clickable parent row expands or collapses its
 * child section.
 */
package mig.app.galleryv2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mig.app.gallery_pro.R;

/**
 * The methods read only their own Context parameter and never the context field. The feature
 * methods create a fresh ShowDialogs only to reach the shared strings.
 */
public class ShowDialogs {
    Context context;

    public static int TOP = 1;
    public static int MIDDLE = 2;
    public static int BOTTOM = 3;

    public static String MISSEDREMINDER = "";

    /**
     * These text bodies are public, static and non-final, so any class can replace them at run
     * time. The feature buttons read them when clicked, so the next notice shows the current
     * value.
     */
    public static String Bronze = "You guys are our Gold Friends! We made Super Efforts to Develop "
            + " this App keeping you in mind. When you Purchase any Feature, "
            + " you reward us with your Appreciation and Love & We Love that. Thankyou!";
    public static String BronzeTITLE = "Gold";

    public static String InsaneTITLE = "Insane Mode";

    /**
     * This string holds HTML markup: a font tag and br line breaks. showExitDialog runs a body
     * through Html.fromHtml only when it equals this string, ignoring case. This text therefore
     * renders styled, while every other string is shown as literal characters, tags included.
     */
    public static String Insane = "<font color=red>      Encryption + Hiding.      </font><br/>Highly Secure. Protects you in case someone<br/>tries to copy Data to a PC or any other method        to break open your files.    <br/>After using 'Insane Mode' to further Encrypt your Data, the Data can only be opened by you using Gallery Locker App! This takes some time for processing but provides you Extreme Security.";

    public static String NormalTITLE = "Normal Hiding";

    public static String Normal = "Normal Hiding mode is normally safe and very fast, but it simply hides the files which a Geek could try and explore or use Hacking to view your Photos and Videos. This can be useful on the move and you can further secure these files into 'Insane Mode' later at your ease.";

    public static String GoldTITLE = "Gold";

    public static String Gold = " You guys are our Gold Friends! We made Super Efforts to Develop this App keeping you in mind. When you Purchase 'Gallery Lock App', you reward us with your Appreciation and Love. And we Love that. Thank you! :)";

    public static String PlatinumTITLE = "Platinum";

    public static String Platinum = "You Guys are our Platinum Friends! High Fliers, Cost doesn't matter but Security does and you only mean Business. The HI-Tech of this App belong to You. When you Purchase the 'Gallery Lock PRO' App, you only Inspire us further to keep up with our Intensive R&D to create Hi-Tech and Hi-End stuff like this. Thank you! :) We would love to delight you further with Newer Innovations that you Deserve in Future!";

    /**
     * These feature descriptions pair by name with the *_Title fields below. A feature dialog
     * button passes one description as SubTitle and its title as Title to showExitDialog, always
     * with Id -1, so each notice shows with no image.
     */
    public static String Apps_Locker = "Lock your native & downloaded apps with powerful protection of Apps Locker.";

    public static String Voice_Lock = "Secure your apps & data by setting your voice as password.";

    public static String Settings_Lock = "Prevent force stop of Gallery Lock in 'App Manager' & also secure all your 'Settings' options.";

    public static String Double_Door_Protection = "Secure your apps & data by setting a combination of any two out of the three lock options, i.e. PIN, Pattern, & Voice.";

    public static String Stealth_Mode = "Hides icon of the app from app page, so no one can uninstall it! Dial *#007# & (icon)call to open the app.";

    public static String Delay_Prompt = "A delay of 3 seconds will show when you are using app in Limits Mode. Buy anything in the app to remove this delay for a faster access.";

    public static String In_App_Ads = "Buy any feature of the app to remove Ads.";

    public static String Purchase_Feature = "Purchase features through unlock features";

    /**
     * These are the titles shown in the header of the small notice dialog. Each one is passed
     * together with the description field of the same name.
     */
    public static String Purchase_Feature_Title = "Purchase Features";
    public static String Apps_Locker_Title = "Apps Locker";
    public static String Voice_Lock_Title = "Voice Access";
    public static String Settings_Lock_Title = "Settings Lock";
    public static String Double_Door_Protection_Title = "Double Door Protection";
    public static String Stealth_Mode_Title = "Stealth Mode";
    public static String Delay_Prompt_Title = "Delay Prompt";
    public static String In_App_Ads_Title = "In App Ads";

    /**
     * Shows a small notice: Title goes in the header, SubTitle in the body, and Id gives a
     * drawable resource for the image slot, or -1 for none. The dialog is shown before the method
     * returns, and the caller gets no reference to it. Closing is therefore left to the OK button
     * or a normal cancel such as the back key. The Context must be able to host a dialog window,
     * such as an Activity.
     */
    public void showExitDialog(Context context, String SubTitle, String Title,
                               int Id) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        // The no-title feature must be requested before setContentView is called below. A window
        // that already has content throws when a feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while this dialog's window is in front.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialogprompt);
        TextView title = (TextView) dialog.findViewById(R.id.titletextview);
        TextView content = (TextView) dialog
                .findViewById(R.id.contenttextview);

        // Concatenating with an empty string turns a null Title into the text "null" instead of
        // failing.
        title.setText("" + Title);
        // SubTitle must not be null, because equalsIgnoreCase is called on it. For example,
        // passing ShowDialogs.Insane renders its font tag as red text and its br tags as line
        // breaks. Passing Normal, which has no tags, shows the string as given.
        if (SubTitle.equalsIgnoreCase(Insane)) {
            content.setText(Html.fromHtml(SubTitle));
        } else {
            content.setText(SubTitle);
        }
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);

        // The value -1 means no image. INVISIBLE hides the image but keeps its space, so the text
        // stays in the same place as when an image is shown. Any other value is applied as the
        // background drawable, not as the image source.
        if (Id == -1) {
            imageView.setVisibility(View.INVISIBLE);
        } else
            imageView.setBackgroundResource(Id);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        // A touch listener drives the OK button instead of a click listener, so the code can swap
        // the pressed and normal drawables itself.
        ok.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                // ACTION_DOWN shows the pressed drawable, and ACTION_CANCEL restores the normal
                // one without closing. ACTION_UP restores the normal drawable and dismisses the
                // dialog. No bounds check is made on ACTION_UP, so once the button is pressed,
                // lifting the finger anywhere closes the dialog. Moves and other actions change
                // nothing.
                switch (action) {

                    case MotionEvent.ACTION_DOWN: {
                        v.setBackgroundResource(R.drawable.ok_s);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        v.setBackgroundResource(R.drawable.ok1);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundResource(R.drawable.ok1);
                        dialog.dismiss();

                        break;
                    }

                }
                // Returning true for every action, including ACTION_DOWN, keeps the rest of the
                // gesture coming to this listener. It also stops the button's own click and
                // pressed-state handling from running.
                return true;// processed

            }
        });

        // The notice is shown at once. When a feature dialog's button opens it, it stacks above
        // that dialog, and dismissing it reveals the feature dialog again.
        dialog.show();
    }

    /**
     * Shows the feature overview from the dialogfeaturemode layout. The ok button cancels it, and
     * info and buy start Call_I and V2_InApp without closing it. Each r_ button opens a
     * showExitDialog that describes one feature. startActivity is called on the given Context
     * without FLAG_ACTIVITY_NEW_TASK, so that Context should be an Activity.
     */
    public void ShowFeatureDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This instance exists only to reach the static strings. The listeners read the strings
        // through it when clicked, so a string changed after the dialog opens still shows its new
        // value.
        final ShowDialogs showDialogs = new ShowDialogs();

        // Every findViewById below searches this layout, so the layout must define each id used
        // here. A missing id returns null, and the matching setOnClickListener call then throws
        // before the dialog is shown.
        dialog.setContentView(R.layout.dialogfeaturemode);

        Button r_2_6 = (Button) dialog.findViewById(R.id.r_2_6);
        Button r_2_7 = (Button) dialog.findViewById(R.id.r_2_7);
        Button r_2_8 = (Button) dialog.findViewById(R.id.r_2_8);
        Button r_2_9 = (Button) dialog.findViewById(R.id.r_2_9);

        Button buy = (Button) dialog.findViewById(R.id.info_buy);
        Button ok = (Button) dialog.findViewById(R.id.info_ok);

        ImageView info = (ImageView) dialog.findViewById(R.id.info);

        // cancel dismisses the dialog and would also run a cancel listener, but none is set here.
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }

        });

        // The started activity opens on top of this dialog, which stays showing. Returning from
        // the activity brings the feature dialog back into view.
        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, Call_I.class);
                context.startActivity(intent);
            }

        });

        // buy starts V2_InApp the same way. Repeated taps start a new activity each time, because
        // no flags are set on the Intent.
        buy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, V2_InApp.class);
                context.startActivity(intent);
            }

        });

        // The r_3_ row covers the purchase, ads and delay notices. Note that r_3_3 here and r_2_6
        // below open the same Delay_Prompt text.
        Button r_3_1 = (Button) dialog.findViewById(R.id.r_3_1);
        Button r_3_2 = (Button) dialog.findViewById(R.id.r_3_2);
        Button r_3_3 = (Button) dialog.findViewById(R.id.r_3_3);
        r_3_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Purchase_Feature,
                        showDialogs.Purchase_Feature_Title, -1);
            }

        });
        r_3_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.In_App_Ads,
                        showDialogs.In_App_Ads_Title, -1);
            }

        });
        r_3_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });

        // The r_2_ buttons show the delay, voice, stealth and double-door notices, each with its
        // image slot hidden.
        r_2_6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });
        r_2_7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Voice_Lock,
                        showDialogs.Voice_Lock_Title, -1);
            }

        });
        r_2_8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Stealth_Mode,
                        showDialogs.Stealth_Mode_Title, -1);
            }

        });
        r_2_9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Double_Door_Protection,
                        showDialogs.Double_Door_Protection_Title, -1);
            }

        });

        // The variable is named wc_parent_2 but looks up wc_parent_3, and wc_child_2 likewise
        // looks up wc_child_3. The ids, not the variable names, are what the layout must contain.
        RelativeLayout wc_parent_2 = (RelativeLayout) dialog
                .findViewById(R.id.wc_parent_3);
        final LinearLayout wc_child_2 = (LinearLayout) dialog
                .findViewById(R.id.wc_child_3);

        // Tapping the parent toggles the child. VISIBLE goes to GONE, which also collapses its
        // space, and GONE or INVISIBLE goes to VISIBLE. For example, a child that starts GONE
        // opens on the first tap and closes on the second.
        wc_parent_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wc_child_2.getVisibility() == View.VISIBLE) {
                    wc_child_2.setVisibility(View.GONE);
                } else {
                    wc_child_2.setVisibility(View.VISIBLE);
                }
            }

        });

        // Nothing is returned, so callers cannot close this dialog themselves. Only its ok button
        // or a cancel such as the back key ends it.
        dialog.show();
    }

    /**
     * Same wiring as ShowFeatureDialog, but it inflates dialogfeaturemode2, which must define the
     * same ids. Creating showDialogs before the window calls changes nothing, because that object
     * touches no window.
     */
    public void ShowFeatureDialog2(Context context) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);

        final ShowDialogs showDialogs = new ShowDialogs();

        // This still comes before setContentView, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialogfeaturemode2);

        Button r_2_6 = (Button) dialog.findViewById(R.id.r_2_6);
        Button r_2_7 = (Button) dialog.findViewById(R.id.r_2_7);
        Button r_2_8 = (Button) dialog.findViewById(R.id.r_2_8);
        Button r_2_9 = (Button) dialog.findViewById(R.id.r_2_9);

        Button buy = (Button) dialog.findViewById(R.id.info_buy);
        Button ok = (Button) dialog.findViewById(R.id.info_ok);

        // info is an ImageView, not a Button, but it takes the same click listener that starts
        // Call_I.
        ImageView info = (ImageView) dialog.findViewById(R.id.info);

        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }

        });

        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, Call_I.class);
                context.startActivity(intent);
            }

        });

        buy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, V2_InApp.class);
                context.startActivity(intent);
            }

        });

        // Same mapping as ShowFeatureDialog: purchase, ads and delay notices on this row. The r_2_
        // buttons then show the delay, voice, stealth and double-door notices.
        Button r_3_1 = (Button) dialog.findViewById(R.id.r_3_1);
        Button r_3_2 = (Button) dialog.findViewById(R.id.r_3_2);
        Button r_3_3 = (Button) dialog.findViewById(R.id.r_3_3);
        r_3_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Purchase_Feature,
                        showDialogs.Purchase_Feature_Title, -1);
            }

        });
        r_3_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.In_App_Ads,
                        showDialogs.In_App_Ads_Title, -1);
            }

        });
        r_3_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });

        // r_2_6 repeats the Delay_Prompt notice of r_3_3, so both buttons open identical dialogs.
        r_2_6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });
        r_2_7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Voice_Lock,
                        showDialogs.Voice_Lock_Title, -1);
            }

        });
        r_2_8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Stealth_Mode,
                        showDialogs.Stealth_Mode_Title, -1);
            }

        });
        r_2_9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Double_Door_Protection,
                        showDialogs.Double_Door_Protection_Title, -1);
            }

        });

        // These lookups also use wc_parent_3 and wc_child_3, so dialogfeaturemode2 must hold both
        // ids or the listener call below throws.
        RelativeLayout wc_parent_2 = (RelativeLayout) dialog
                .findViewById(R.id.wc_parent_3);
        final LinearLayout wc_child_2 = (LinearLayout) dialog
                .findViewById(R.id.wc_child_3);

        wc_parent_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wc_child_2.getVisibility() == View.VISIBLE) {
                    wc_child_2.setVisibility(View.GONE);
                } else {
                    wc_child_2.setVisibility(View.VISIBLE);
                }
            }

        });

        dialog.show();
    }

    /**
     * Like ShowFeatureDialog, but with the dialogfeaturemode3 layout. It also places a
     * caller-supplied message in feature_dialog_text before any buttons are wired.
     */
    public void ShowFeatureDialog3(Context context, String text) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final ShowDialogs showDialogs = new ShowDialogs();

        dialog.setContentView(R.layout.dialogfeaturemode3);
        TextView feature_text = (TextView) dialog
                .findViewById(R.id.feature_dialog_text);
        // Appending through a StringBuilder turns a null text into the four characters "null"
        // instead of throwing. Any other string is shown unchanged and is not parsed as HTML, so
        // "Unlock more" appears exactly as passed.
        feature_text.setText(new StringBuilder().append(text).toString());

        Button r_2_6 = (Button) dialog.findViewById(R.id.r_2_6);
        Button r_2_7 = (Button) dialog.findViewById(R.id.r_2_7);
        Button r_2_8 = (Button) dialog.findViewById(R.id.r_2_8);
        Button r_2_9 = (Button) dialog.findViewById(R.id.r_2_9);

        Button buy = (Button) dialog.findViewById(R.id.info_buy);
        Button ok = (Button) dialog.findViewById(R.id.info_ok);

        ImageView info = (ImageView) dialog.findViewById(R.id.info);

        // ok uses cancel, as in the other feature dialogs. The small notices opened below close
        // through their own OK touch handling instead.
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }

        });

        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, Call_I.class);
                context.startActivity(intent);
            }

        });

        buy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, V2_InApp.class);
                context.startActivity(intent);
            }

        });

        Button r_3_1 = (Button) dialog.findViewById(R.id.r_3_1);
        Button r_3_2 = (Button) dialog.findViewById(R.id.r_3_2);
        Button r_3_3 = (Button) dialog.findViewById(R.id.r_3_3);
        // The same purchase, ads and delay notices are wired here. Each tap creates a new notice
        // dialog, so quick repeated taps stack several copies.
        r_3_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Purchase_Feature,
                        showDialogs.Purchase_Feature_Title, -1);
            }

        });
        r_3_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.In_App_Ads,
                        showDialogs.In_App_Ads_Title, -1);
            }

        });
        r_3_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });

        // r_2_6 again shows Delay_Prompt, the same notice as r_3_3 above.
        r_2_6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });
        r_2_7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Voice_Lock,
                        showDialogs.Voice_Lock_Title, -1);
            }

        });
        r_2_8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Stealth_Mode,
                        showDialogs.Stealth_Mode_Title, -1);
            }

        });
        r_2_9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Double_Door_Protection,
                        showDialogs.Double_Door_Protection_Title, -1);
            }

        });

        // This layout must also hold wc_parent_3 and wc_child_3, even though its visible text
        // comes from the text parameter.
        RelativeLayout wc_parent_2 = (RelativeLayout) dialog
                .findViewById(R.id.wc_parent_3);
        final LinearLayout wc_child_2 = (LinearLayout) dialog
                .findViewById(R.id.wc_child_3);

        wc_parent_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wc_child_2.getVisibility() == View.VISIBLE) {
                    wc_child_2.setVisibility(View.GONE);
                } else {
                    wc_child_2.setVisibility(View.VISIBLE);
                }
            }

        });

        dialog.show();
    }

    /**
     * Same as ShowFeatureDialog3, but with the dialoghidderres layout. The text parameter fills
     * feature_dialog_text there, so that layout must contain the id too.
     */
    public void ShowFeatureDialog4(Context context, String text) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final ShowDialogs showDialogs = new ShowDialogs();

        dialog.setContentView(R.layout.dialoghidderres);
        TextView feature_text = (TextView) dialog
                .findViewById(R.id.feature_dialog_text);
        // Plain text only: a string such as ShowDialogs.Insane would show its tags literally here,
        // because only showExitDialog parses HTML.
        feature_text.setText(new StringBuilder().append(text).toString());

        Button r_2_6 = (Button) dialog.findViewById(R.id.r_2_6);
        Button r_2_7 = (Button) dialog.findViewById(R.id.r_2_7);
        Button r_2_8 = (Button) dialog.findViewById(R.id.r_2_8);
        Button r_2_9 = (Button) dialog.findViewById(R.id.r_2_9);

        Button buy = (Button) dialog.findViewById(R.id.info_buy);
        Button ok = (Button) dialog.findViewById(R.id.info_ok);

        ImageView info = (ImageView) dialog.findViewById(R.id.info);

        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }

        });

        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, Call_I.class);
                context.startActivity(intent);
            }

        });

        // buy stays visible and tappable in this variant, unlike in ShowFeatureDialog5.
        buy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, V2_InApp.class);
                context.startActivity(intent);
            }

        });

        Button r_3_1 = (Button) dialog.findViewById(R.id.r_3_1);
        Button r_3_2 = (Button) dialog.findViewById(R.id.r_3_2);
        Button r_3_3 = (Button) dialog.findViewById(R.id.r_3_3);
        r_3_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Purchase_Feature,
                        showDialogs.Purchase_Feature_Title, -1);
            }

        });
        r_3_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.In_App_Ads,
                        showDialogs.In_App_Ads_Title, -1);
            }

        });
        r_3_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });

        // This repeats the delay notice, so r_2_6 and r_3_3 lead to the same text in this layout
        // as well.
        r_2_6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });
        r_2_7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Voice_Lock,
                        showDialogs.Voice_Lock_Title, -1);
            }

        });
        r_2_8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Stealth_Mode,
                        showDialogs.Stealth_Mode_Title, -1);
            }

        });
        r_2_9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Double_Door_Protection,
                        showDialogs.Double_Door_Protection_Title, -1);
            }

        });

        RelativeLayout wc_parent_2 = (RelativeLayout) dialog
                .findViewById(R.id.wc_parent_3);
        final LinearLayout wc_child_2 = (LinearLayout) dialog
                .findViewById(R.id.wc_child_3);

        // Toggles wc_child_3 between VISIBLE and GONE on each tap, with no animation.
        wc_parent_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wc_child_2.getVisibility() == View.VISIBLE) {
                    wc_child_2.setVisibility(View.GONE);
                } else {
                    wc_child_2.setVisibility(View.VISIBLE);
                }
            }

        });

        // Shown after every listener is attached, matching the other variants.
        dialog.show();
    }

    /**
     * Same as ShowFeatureDialog4, but with the dialoghidderres3 layout, and the buy button is
     * hidden after it is wired.
     */
    public void ShowFeatureDialog5(Context context, String text) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final ShowDialogs showDialogs = new ShowDialogs();

        dialog.setContentView(R.layout.dialoghidderres3);
        TextView feature_text = (TextView) dialog
                .findViewById(R.id.feature_dialog_text);
        // A null text again shows as the word "null".
        feature_text.setText(new StringBuilder().append(text).toString());

        Button r_2_6 = (Button) dialog.findViewById(R.id.r_2_6);
        Button r_2_7 = (Button) dialog.findViewById(R.id.r_2_7);
        Button r_2_8 = (Button) dialog.findViewById(R.id.r_2_8);
        Button r_2_9 = (Button) dialog.findViewById(R.id.r_2_9);

        Button buy = (Button) dialog.findViewById(R.id.info_buy);
        Button ok = (Button) dialog.findViewById(R.id.info_ok);

        ImageView info = (ImageView) dialog.findViewById(R.id.info);

        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }

        });

        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, Call_I.class);
                context.startActivity(intent);
            }

        });

        buy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, V2_InApp.class);
                context.startActivity(intent);
            }

        });

        // GONE removes buy from both layout and touch, so its V2_InApp listener cannot fire while
        // the button stays hidden. The listener remains attached, so making the button visible
        // again would restore the purchase action.
        buy.setVisibility(View.GONE);

        Button r_3_1 = (Button) dialog.findViewById(R.id.r_3_1);
        Button r_3_2 = (Button) dialog.findViewById(R.id.r_3_2);
        Button r_3_3 = (Button) dialog.findViewById(R.id.r_3_3);
        r_3_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Purchase_Feature,
                        showDialogs.Purchase_Feature_Title, -1);
            }

        });
        r_3_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.In_App_Ads,
                        showDialogs.In_App_Ads_Title, -1);
            }

        });
        r_3_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });

        // As in the other variants, r_2_6 opens the Delay_Prompt notice also reached from r_3_3.
        r_2_6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Delay_Prompt,
                        showDialogs.Delay_Prompt_Title, -1);
            }

        });
        r_2_7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Voice_Lock,
                        showDialogs.Voice_Lock_Title, -1);
            }

        });
        r_2_8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context, showDialogs.Stealth_Mode,
                        showDialogs.Stealth_Mode_Title, -1);
            }

        });
        r_2_9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialogs.showExitDialog(context,
                        showDialogs.Double_Door_Protection,
                        showDialogs.Double_Door_Protection_Title, -1);
            }

        });

        RelativeLayout wc_parent_2 = (RelativeLayout) dialog
                .findViewById(R.id.wc_parent_3);
        final LinearLayout wc_child_2 = (LinearLayout) dialog
                .findViewById(R.id.wc_child_3);

        // Same expand and collapse behaviour on wc_child_3. The child's starting visibility comes
        // from dialoghidderres3.
        wc_parent_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (wc_child_2.getVisibility() == View.VISIBLE) {
                    wc_child_2.setVisibility(View.GONE);
                } else {
                    wc_child_2.setVisibility(View.VISIBLE);
                }
            }

        });

        // The dialog opens with buy already hidden, so the user never sees that button in this
        // variant.
        dialog.show();
    }
}
