/*
 * Holds shared limits, the file extension and storage paths, plus two mutable flags that other
 * code reads and writes as app-wide state. Each path is computed once, when the class is first
 * loaded, from the external storage directory, and ends in a slash so a file name can be appended
 * directly.
 */
package mig.gallerloder;

import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

public class AppConstent {
	public final static int MAX_NORMAL_IMAGE=100;
	public final static int MAX_NORMAL_VIDEO=5;
	
	public final static int MAX_INSENE_IMAGE=1;
	public final static int MAX_INSENE_VIDEO=1;
	
	public static final int MIN_SDCARD_SIZE	= 10;
	

	public static final String EXTENSION = ".mig";
	public static final String PRIVATE_CAMERA="privatecamera";
	public static final String PRIVATE_VALUE="privatevalue";
	
	public static String SYSTEM_FOLDER_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.SystemDataPlus/";
	
public final static String IMAGE_PATH = Environment
		.getExternalStorageDirectory().getAbsolutePath()
		+ "/.SystemDataPlus/.Data1/";
public final static String VIDEO_PATH = Environment
		.getExternalStorageDirectory().getAbsolutePath()
		+ "/.SystemDataPlus/.Data3/";
public final static String AUDIO_PATH = Environment
		.getExternalStorageDirectory().getAbsolutePath()
		+ "/.SystemDataPlus/.Data2/";

public final static String NORMAL_FILE_PATH = Environment
.getExternalStorageDirectory().getAbsolutePath() + "/.SystemDataPlus/.NormalHidden/";

/**
 * These subfolders are all built from NORMAL_FILE_PATH, so changing that base moves them too.
 */
public final static String NORMAL_IMAGE_FILE_PATH = NORMAL_FILE_PATH+"Image/";
public final static String NORMAL_VIDEO_FILE_PATH = NORMAL_FILE_PATH+"Video/";
public final static String NORMAL_AUDIO_FILE_PATH = NORMAL_FILE_PATH+"Audio/";
public final static String FIRST_TIME_USER = NORMAL_FILE_PATH+"FIRST/";

public final static int ENCRYPTION_IMAGE_LIMIT = 5;
public final static int ENCRYPTION_VIDEO_LIMIT = 1;
/**
 * AudioAdopter multiplies this by 3 when capping selections, giving 15.
 */
public final static int ENCRYPTION_AUDIO_LIMIT = 5;
	
	/**
	 * Static and non-final, so every reader sees the last value any code set.
	 */
	public static boolean copyingData = false;
	public static boolean from_unhide_section = false;
	
	 static public final String RECOVERY_PATH=Environment
				.getExternalStorageDirectory().getAbsolutePath()+"/Recovery";
	 
	 /**
	  * The image and video projections list the same seven columns in the same order, so a cursor
	  * from either can be read with the same column positions.
	  */
	 public static final String[] projectionImage = new String[] { Media._ID,
		Media.DISPLAY_NAME, Media.DATA, Media.DATE_TAKEN,
		Media.MIME_TYPE, Media.BUCKET_ID,
		Media.BUCKET_DISPLAY_NAME };
	 
	 public static final String[] projectionVideo = new String[] { Video.VideoColumns._ID,
		Video.VideoColumns.DISPLAY_NAME, Video.VideoColumns.DATA, Video.VideoColumns.DATE_TAKEN,
		Video.VideoColumns.MIME_TYPE, Video.VideoColumns.BUCKET_ID,
		Video.VideoColumns.BUCKET_DISPLAY_NAME };
	 
	 public static final String LAST_UNHIDE_PATH = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/.SystemDataPlus/.LastData1/";
}
