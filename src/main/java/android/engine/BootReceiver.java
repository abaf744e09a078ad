/*
 * When a broadcast arrives, reads TempConfig.txt from the app's private storage and compares its
 * trimmed text with "1" and "2". readFile returns the file text, or "NoInfo" on any exception.
 */
package android.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileInputStream;

public class BootReceiver extends BroadcastReceiver
{
	Intent activityIntent;
	Context context;
	
	String tempConfig="TempConfig.txt";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// readFile uses this field to open the file, so it must be set before the call.
		this.context=context;
		String fileType=readFile(tempConfig);
		System.out.println("1 fileType  = "+fileType);
		if(fileType.equals("1"))
		{
			
		}
		else if(fileType.equals("2"))
		{
			
		}
	}

	
	/**
	 * The buffer is sized by available(). A missing file or any read error returns "NoInfo", which
	 * matches neither "1" nor "2".
	 */
	public String readFile(String fileName)
	{
		String readtext="";

		try 
		{
			FileInputStream fIn = context.openFileInput(fileName);
			byte[] input = new byte[fIn.available()];
			// a zero-length buffer always reads 0 bytes, so stop on anything but progress
			while (fIn.read(input) > 0) {
			}
			readtext = new String(input);
			Log.v("Test", "Data from file2  =  " + readtext.trim());
		} catch (Exception e) {
			e.printStackTrace();
			readtext = "NoInfo";
		}
		return readtext.trim();
	}

}
