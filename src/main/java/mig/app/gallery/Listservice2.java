/*
 * Runs as a background service that, once started, polls the running tasks on a timer. It opens
 * ShowPassWordDialog when the last entry in the task list belongs to the contacts package and the
 * 'state' preference is 'on'. The static password_enable flag records the outcome: false when the
 * dialog is launched, and true again once that package is no longer the last entry. onStartCommand
 * returns START_STICKY, so the system restarts the service after killing it, and onDestroy cancels
 * the timer.
 */
package mig.app.gallery;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Listservice2 extends Service{
	public static boolean password_enable = true;
	ArrayList<String> stalkList = new ArrayList<String>();
	SharedPreferences state;
	Timer timer;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		// The timer task reads these preferences on every tick, so they must be loaded before
		// onStartCommand schedules it.
		state = getSharedPreferences( "state",MODE_PRIVATE);
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Polls the running tasks every 6 seconds after a 5 second delay; a new start replaces the earlier timer
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				// Integer.MAX_VALUE asks for the running tasks with no cap on how many come back.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);	
				for(int i=0;i<stalkList.size();i++){
					stalkList.add(taskInfo.get(i).baseActivity.getPackageName());
					System.out.println("Pkg = " +stalkList.get(i));
				}
				for(int i=0;i<taskInfo.size();i++){
					System.out.println("current packge = "+taskInfo.get(i).baseActivity.getPackageName() + " state = " +
							state.getString("state", "off") );
				}
				if(taskInfo.get(taskInfo.size()-1).baseActivity.getPackageName().equals("com.android.contacts") && state.getString("state", "off").equalsIgnoreCase("on")){
					password_enable = false;
					Intent intent = new Intent(Listservice2.this,ShowPassWordDialog.class);
					// The activity is started from a service context, so FLAG_ACTIVITY_NEW_TASK is
					// required.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				if(!(taskInfo.get(taskInfo.size()-1).baseActivity.getPackageName().equals("com.android.contacts"))){
					password_enable = true;
				}
				if(taskInfo.size() > 100){
					taskInfo.clear();
				}
				List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
				for (int i = 0; i < procInfos.size(); i++) {
					List<String> arrList = new ArrayList<String>(Arrays.asList(procInfos.get(i).pkgList));
				}
			}
		},5000,6000);
		
		
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
}
