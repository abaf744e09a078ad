/*
 * Lets the user pick an auto-lock time of 0 to 30 minutes on a seek bar. The stored value is read
 * from DataHandler on create, tracked in seek_value as the bar moves, and written back in onPause,
 * so every way of leaving the screen saves it. The static MainMenu.ask_password is shared with
 * other screens: it is cleared during creation and on back, and set again in onResume after
 * checking whether Lockservice calls for the password page.
 */
package mig.app.galleryv2;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import mig.app.gallery_pro.R;

public class V2_AutoLockSetting extends Activity
{

    SeekBar seekBar;
    TextView seek_bar_position;
    DataHandler dataHandler;
    Lockservice lockservice;
    /**
     * Starts as the stored time, so pausing without touching the bar saves the same value again.
     */
    int seek_value=0;
    AddManager addManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v2_auto_lock_setting2);
        addManager=new AddManager(this);
        dataHandler=new DataHandler(getApplicationContext());
        lockservice=new Lockservice();
        // Cleared here so that the checkPasswordPage call in the first onResume after creation
        // skips the password page.
        MainMenu.ask_password=false;
        seek_value=dataHandler.getAutoLockTime(getApplicationContext());
        seekBar=(SeekBar)findViewById(R.id.v2_seek_bar);
        // Progress counts whole minutes; SeekBar clamps a stored value outside 0 to 30 into that
        // range.
        seekBar.setMax(30);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        seek_bar_position=(TextView)findViewById(R.id.seekbar_position);
        seek_bar_position.setText("     "+dataHandler.getAutoLockTime(getApplicationContext())+" Minutes");
        seekBar.setProgress(dataHandler.getAutoLockTime(getApplicationContext()));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // For example, dragging to 15 stores 15 in seek_value and shows "15 Minutes";
                // nothing is persisted until onPause.
                seek_value=progress;
                seek_bar_position.setText("     "+String.valueOf(progress)+" Minutes");
            }
        });
    }

    protected void onPause()
    {
        System.out.println("going to set seek value "+seek_value);
        dataHandler.setAutoLockTime(getApplicationContext(), seek_value);
        super.onPause();
    }

    protected void onResume()
    {
        // The check must come before the flag is set to true. That way the first resume after
        // onCreate is skipped, and later resumes, such as returning from the background, can open
        // the password page.
        checkPasswordPage();
        MainMenu.ask_password=true;
        AddManager.activityState="Resumed";
        // Either static flag being set closes this screen as soon as it resumes.
        if(UpdateApplication.exitApp||UpdateApplication.installUpdate)
        {
            finish();
        }
        addManager.init(12);
        super.onResume();
    }

    public void checkPasswordPage()
    {
        if(MainMenu.ask_password && lockservice.show_password_dialog(getApplicationContext()))
        {
            Intent intent=new Intent(getApplicationContext(),V2_Password_Page.class);
            startActivity(intent);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Clearing the shared flag before finishing means the next screen's checkPasswordPage
            // sees false, so going back inside the app does not ask for the password.
            MainMenu.ask_password=false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
