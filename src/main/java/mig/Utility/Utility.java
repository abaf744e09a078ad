package mig.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mig.datahandler.DBHandler2;
import mig.gallerloder.AppConstent;
import mig.gallerloder.DesEncrypter;
import mig.gallerloder.HideGalleryData;
import mig.myprogress.Row;

public class Utility {

	public final static String SINGLE_VIDEO_HIDE = "Video hidden successfully.";
	
	public final static String MULTIPLE_VIDEO_HIDE = "Videos hidden successfully.";
	
	public final static String SINGLE_AUDIO_HIDE = "audio hidden successfully.";
	
	public final static String MULTIPLE_AUDIO_HIDE = "audios hidden successfully.";
	
	public final static String SINGLE_IMAGE_HIDE = "Photo hidden successfully.";
	
	public final static String MULTIPLE_IMAGE_HIDE = "Photos hidden successfully.";
	
	
	public final static String SINGLE_VIDEO_UNHIDE = "Video unhidden successfully.";
	
	public final static String MULTIPLE_VIDEO_UNHIDE = "Videos unhidden successfully.";
	
	public final static String SINGLE_AUDIO_UNHIDE = "audio unhidden successfully.";
	
	public final static String MULTIPLE_AUDIO_UNHIDE = "audios unhidden successfully.";
	
	public final static String SINGLE_IMAGE_UNHIDE = "Photo unhidden successfully.";
	
	public final static String MULTIPLE_IMAGE_UNHIDE = "Photos unhidden successfully.";
	
	/**
	 * Method used to hide keyboard.
	 * @param act
	 * @param v
	 */
	public static void hideKeyBoard(Activity act, View v){
		InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);     
	}
	
	/**
	 * Method used to delete image from external media.
	 * @param contentResolver
	 * @param id
	 */
	public static void deleteImageFromMedia(ContentResolver contentResolver, String id){
		contentResolver.delete(   
				Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),  
				null, null); 
	}
	
	/**
	 * Method used to delete video from external media.
	 * @param contentResolver
	 * @param id
	 */
	public static void deleteVideoFromMedia(ContentResolver contentResolver, String id){
		contentResolver.delete(   
				Uri.withAppendedPath(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),  
				null, null); 

	}
	
	/**
	 * Method used to delete audio from external media.
	 * @param contentResolver
	 * @param id
	 */
	public static void deleteAudioFromMedia(ContentResolver contentResolver, String id){
		contentResolver.delete(   
				Uri.withAppendedPath(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),  
				null, null); 
	}
	
	/**
	 * Method used to split data and return content values object.
	 * @param data
	 * @return
	 */
	public static ContentValues splitData(String data){

		ContentValues contentValues = new ContentValues();
		if(data!= null){
			String[] keyList = data.split(";");
			for(int i=0;i<keyList.length;i++){
				if(keyList[i]!=null){
					String[] temp = keyList[i].split("=");
					String keyName = temp[0];
					String keyValue = "";


					if(temp.length > 1 && temp[1].equals("<NOTHING>") == false){
						keyValue = temp[1];
					}

					contentValues.put(keyName, keyValue);	
				}



			}
			return contentValues;
		}else{
			return contentValues;
		}

	}
	
	/**
	 * Method used to show prompt.
	 * @param context
	 * @param msg
	 */
	public static void showPrompt(Context context, String msg){
		AlertDialog prompt= new AlertDialog.Builder(context).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();	
			}
		});
		prompt.show();
	}
	
	/**
	 * Method used to check status of media scanner scanning .
	 * @param cr
	 * @return
	 */
	public static boolean isMediaScannerScanning(ContentResolver cr) {
		boolean result = false;
		Cursor cursor = cr.query(MediaStore.getMediaScannerUri(), new String[] {
				MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
		if (cursor != null) {
			System.out.println("<< cursor hear");
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				result = "external".equals(cursor.getString(0));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Method used to separate data string.
	 * @param data
	 * @param required
	 * @return
	 */
	public static String getData(String data, String required){
		String[] keyList = data.split(";");
		String s= null;
		for(int i=0;i<keyList.length;i++){
			String[] temp = keyList[i].split("=");
			if(temp.length > 1){
			if(temp[0].equals(required)){
			s= temp[1];
			break;
			}
			}
			
		}
		return s;
	}

	/**
	 * Walks "key=value;" pairs and accumulates them, each re-terminated with ";", into one string.
	 * Every time the key equals required, the accumulated group is closed and added, so each
	 * result ends with the required pair. Pairs after the last match are dropped. Returns null
	 * when data holds no ";".
	 */
	public static ArrayList<String> getContactHideData(String data, String required){
		ArrayList<String> metaData = new ArrayList<String>();
		if(data.indexOf(";")!=-1){
		String[] keyList = data.split(";");
		String []keyName = new String[keyList.length];
		String[]  keyValue = new String[keyList.length];
		String value = "";
		for(int i=0;i<keyList.length;i++){
			String[] temp = (keyList[i].split("="));
			keyName[i] = temp[0];
			// A pair with no "=" or an empty value gets "", so every index has a value.
			if(temp.length==2)
			keyValue[i] = temp[1];
			else
				keyValue[i] = "";
			value+= keyName[i]+"="+keyValue[i] +";";
			 if(keyName[i].equals(required)){
				 metaData.add(value);
				 value="";
			 }	
		}
		return metaData;
		}
		else return null;
	}
	
	/**
	 * Returns two parallel arrays, names at index 0 and values at index 1, with the same length.
	 * Returns null when data holds no ";", even for a single "key=value".
	 */
	public static ArrayList<String[]> getDataFromList(String data){
		if(data.indexOf(";")!=-1){
		String[] keyList = data.split(";");
		String []keyName = new String[keyList.length];
		String[]  keyValue = new String[keyList.length];
		for(int i=0;i<keyList.length;i++){
			String[] temp = (keyList[i].split("="));
			keyName[i] = temp[0];
			if(temp.length==2)
			keyValue[i] = temp[1];
			else
				keyValue[i] = "";	
		}
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(keyName);
		list.add(keyValue);
		return list;
		}
		else return null;
	}

	/**
	 * Method used to get current local time.
	 * @return
	 */
	public static String getCurrentTime() {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yyyy hh:mm");
		Date date = new Date();
		String dateTime = dateFormat.format(date);
		return dateTime;

	}
	
	/**
	 * Return byte array for given bitmap image.
	 * @param bmp
	 * @return
	 */
	public static byte[] bitmaptoByteArray(Bitmap bmp){
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 0 , stream);
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}
	
	/**
	 * Method used to create necessaary folder for storing media file.
	 */
	public static void createFolders(){
		File file = new File(AppConstent.SYSTEM_FOLDER_PATH);
		if (!file.exists())
		{
			file.mkdir();
		}

		File file1 = new File(AppConstent.IMAGE_PATH);
		if (!file1.exists())
		{
			file1.mkdir();
		}

		File file2 = new File(AppConstent.AUDIO_PATH);
		if (!file2.exists())
		{
			file2.mkdir();
		}

		File file3 = new File(AppConstent.VIDEO_PATH);
		if (!file3.exists())
		{
			file3.mkdir();
		}
		
		File file4 = new File(AppConstent.LAST_UNHIDE_PATH);
		if (!file4.exists())
		{
			file4.mkdir();
		}


		File file5 = new File(AppConstent.NORMAL_FILE_PATH);
		if (!file5.exists())
		{
			file5.mkdir();
		}
		
		File file6 =  new File(AppConstent.NORMAL_IMAGE_FILE_PATH);
		if(!file6.exists()){
			file6.mkdir();
		}
		
		File file7 =  new File(AppConstent.NORMAL_VIDEO_FILE_PATH);
		if(!file7.exists()){
			file7.mkdir();
		}
		
		File file8 =  new File(AppConstent.NORMAL_AUDIO_FILE_PATH);
		if(!file8.exists()){
			file8.mkdir();
		}
		
		File file9 = new File(AppConstent.FIRST_TIME_USER);
		if(!file9.exists()){
			file9.mkdir();
		}
		
		File file10 = new File(AppConstent.RECOVERY_PATH);
		if(!file10.exists()){
			file10.mkdir();
		}
	}
	
	static int filecount=0 ;
	static String newname = "";
	static boolean nameTaken=false;
	
	/**
	 * Method used to rename file path
	 * @param filepath
	 * @param name
	 * @param exttype
	 * @return
	 */
	public static boolean renameFile(String filepath,String name,String exttype ){
		boolean isrename = false;
		
		String firstname = stripExtension(name,".");
		if(filepath!=null){
			File f = new File(filepath);
			if(f.exists()){
				File newFile = new File(f.getParent(),firstname+exttype);
				isrename =  f.renameTo(newFile);
			}

		}
		return isrename;
	}

	/**
	 * return final path for given parameter
	 * @param path
	 * @param name
	 * @param exttype
	 * @return
	 */
	public static String changePath(String path,String name,String exttype ){
		String savePath = "";
		File f = new File(path);
		if(f.exists()){
			String parent = f.getParent();
			String firstname = stripExtension(name,".");
			savePath = parent+"/"+firstname+exttype;
		}
		return savePath; 
	}
	
	/**
	 * Joins with "/" and does not check that the path exists.
	 */
	public static String joinPath(String changepath,String name,String exttype){
		String savePath = "";
		String firstname = stripExtension(name,".");
		savePath = changepath+"/"+firstname+exttype;
		return savePath;
	}	

	/**
	 * Method return true if media file exits at given path
	 * @param fpath
	 * @return
	 */
	public static boolean fileExists(String fpath){
		File f = new File(fpath);
		return f.exists();
	}

	/**
	 * Method used to remove extension from given String
	 * @param str
	 * @param value
	 * @return
	 */
	public static String stripExtension (String str, String value) {
		if (str == null) return null;
		int pos = str.lastIndexOf(value);
		if (pos != -1) {
			str = str.substring(0, pos);
		}
		return str;
	}
	
	/**
	 * Method return extension type for given String
	 * @param s
	 * @return
	 */
	public static String getExtension(String s)
	{
		int idx = s.lastIndexOf('.');
		return (idx == -1) ? null : s.substring(idx).toLowerCase();
	}
	
	/**
	 * Method return string without hifen(-) and spaces
	 * @param s
	 * @return
	 */
	public static String removeHyphens(String s){
		if(s!=null){
			 char[] ch =  s.toCharArray();
			 StringBuffer strbfr = new StringBuffer();
			 for(int i=0;i<s.length();i++){
				 if(ch[i]!='-' && ch[i]!=' ')
				 strbfr.append(ch[i]);
			 }
			 return strbfr.toString();
		}else{
			return null;
		}
		
	}
	
	/**
	 * Method return list Hidden contact number.
	 * @param db
	 * @return
	 */
	
	public static List<String> fetchHiddenContactList(DBHandler2 db){
		List<String> hidecontact = new ArrayList<String>();
		List<Row> dblist = db.fetchAllNumRows();
		if(dblist.size()>0){
			for(int i=0;i<dblist.size();i++){
				Row r = dblist.get(i);
				String num = getData(r.Data, "data1");
				if(num!= null){
					hidecontact.add(num);
				}
			}
		}
		System.out.println("<<<hidelist="+hidecontact);
		return hidecontact;
	}
	
	/**
	 * Method for comparing incoming number with Hidden list.
	 * @param incoming
	 * @param hidelist
	 * @return
	 */
	public static boolean isNumberMatch(String incoming,List<String> hidelist){
		// Both sides are cut to their last 10 characters before comparing, so "+911234567890" and
		// "1234567890" match. Shorter numbers are compared whole. Entries of hidelist are replaced
		// in place by their trimmed form, so the caller's list changes.
		boolean result = false;
		// incoming must not be null; length() is called on it without a check.
		if(incoming.length()>=10){
			 incoming = incoming.substring(incoming.length()-10,incoming.length());
		}
		for (int i = 0; i < hidelist.size(); i++) {
			if(	hidelist.get(i).length()>=10){
			hidelist.set(i, hidelist.get(i).substring(hidelist.get(i).length()-10,hidelist.get(i).length()));
			}
			if(hidelist.get(i).equalsIgnoreCase(incoming )){
				result=true;
				System.out.println("<<< Number is match");
				break;
			}
		}
		return result;
	}
	
	/**
	 * Matches the extension against a fixed list for the "IMAGE", "VIDEO" or "AUDIO" category. A
	 * ".mp4" counts as both video and audio. A missing extension or an unknown category gives
	 * false.
	 */
	public static boolean isRequiredType(String f,String datatype){
		String ext =getExtension(f);
		if(ext!=null && datatype.equalsIgnoreCase("IMAGE")){
			if (ext.equals(".jpg")||ext.equals(".png")||ext.equals(".bmp")||ext.equals(".gif")||ext.equals(".tif")||ext.equals(".jpeg")||ext.equals(".tiff")){
				return true;
			}else{
				return false;
			}
		}else if(ext!=null && datatype.equalsIgnoreCase("VIDEO")){
			if (ext.equalsIgnoreCase(".mp4")||
					ext.equalsIgnoreCase(".avi")||
					ext.equalsIgnoreCase(".3gp")||
					ext.equalsIgnoreCase(".wmv")||
					ext.equalsIgnoreCase(".asf")||
					ext.equalsIgnoreCase(".3g2")||
					ext.equalsIgnoreCase(".asp")||
					ext.equalsIgnoreCase(".asx")||
					ext.equalsIgnoreCase(".flv")||
					ext.equalsIgnoreCase(".mov")||
					ext.equalsIgnoreCase(".mpg")||
					ext.equalsIgnoreCase(".rm")){
				return true;
			}else{
					return false;
			}
		}else if (ext!=null && datatype.equalsIgnoreCase("AUDIO")){
			if(ext.equals(".wav")||ext.equals(".mp3")||ext.equals(".mp4")||ext.equals(".amr")||ext.equals(".wma")||ext.equals(".m4a")||ext.equals(".aif")||ext.equals(".iff")||ext.equals(".m3u")||ext.equals(".mid")||ext.equals(".mpa")||ext.equals(".ra")){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * un-hide image data..
	 * @param dbh
	 * @param encrypter
	 */
	public static void unhideImageData(DBHandler2 dbh, DesEncrypter encrypter){
		List<Row> hidenormal = dbh.fetchAllImageRows();
		for(int i=0;i<hidenormal.size();i++){
			Row r= hidenormal.get(i);
			boolean restored;
			if(r.Date.equalsIgnoreCase("encryption")){
				restored = placeActualFile(r,encrypter);
			}else{
				restored = unhideNormalModeImage(r);
			}
			// a row whose file could not be put back stays, with its hidden file
			if(restored)
				dbh.deleteImageRow(r._Id);
		}
	}
	
	
/**
 * Decrypts the hidden copy, looked up in IMAGE_PATH by display name, into the stored original
 * path (or a free name beside it when that is taken), then deletes the hidden copy. Returns
 * false, keeping the hidden copy, when that fails.
 */
public static boolean placeActualFile(Row r,DesEncrypter encrypter){
	try{
		String filePath = getData(r.Data, MediaStore.Images.Media.DATA);
		String name = getData(r.Data, MediaStore.Images.Media.DISPLAY_NAME);
		File actualFile = new File(filePath);
		// a file that took the original name meanwhile stays; this one gets a free name beside it
		actualFile = new File(actualFile.getParent(),
				HideGalleryData.getFreeName(actualFile.getParent(), actualFile.getName()));
		FileOutputStream outputStream = new FileOutputStream(actualFile);
		File hiddenFile = new File(AppConstent.IMAGE_PATH+name);
		FileInputStream inputStream = new FileInputStream(hiddenFile);
		if(encrypter.decryptFile(inputStream,outputStream)){
			hiddenFile.delete();
			return true;
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	return false;
}

/**
 * Moves the stored .mig back to its display name (or a free name beside a file that took it) in
 * the original folder; true when it did.
 */
public static boolean unhideNormalModeImage(Row r){
	String dataName= getData(r.Data, MediaStore.Images.Media.DISPLAY_NAME);
	String dataPath=getData(r.Data, MediaStore.Images.Media.DATA);
	String extension = getExtension(dataName);
	return renameFile1(AppConstent.NORMAL_IMAGE_FILE_PATH+stripExtension(dataName,".")+AppConstent.EXTENSION,
			HideGalleryData.getFreeName(new File(dataPath).getParent(),dataName),extension,new File(dataPath).getParent());
}

/**
 * Same flow as unhideImageData, for video rows and VIDEO_PATH.
 */
public static void unhideVideoData(DBHandler2 dbh, DesEncrypter encrypter){
	List<Row> hidenormal = dbh.fetchAllVideoRows();
	for(int i=0;i<hidenormal.size();i++){
		Row r= hidenormal.get(i);
		boolean restored;
		if(r.Date.equalsIgnoreCase("encryption")){
			restored = placeActualFileVideo(r,encrypter);
		}else{
			restored = unhideNormalModeVideo(r);
		}
		if(restored)
			dbh.deleteVideoRow(r._Id);
	}
}


public static boolean placeActualFileVideo(Row r,DesEncrypter encrypter){
	try{
		String filePath = getData(r.Data, MediaStore.Video.Media.DATA);
		String name = getData(r.Data, MediaStore.Video.Media.DISPLAY_NAME);
		File actualFile = new File(filePath);
		// a file that took the original name meanwhile stays; this one gets a free name beside it
		actualFile = new File(actualFile.getParent(),
				HideGalleryData.getFreeName(actualFile.getParent(), actualFile.getName()));
		FileOutputStream outputStream = new FileOutputStream(actualFile);
		File hiddenFile = new File(AppConstent.VIDEO_PATH+name);
		FileInputStream inputStream = new FileInputStream(hiddenFile);
		if(encrypter.decryptFile(inputStream,outputStream)){
			hiddenFile.delete();
			return true;
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	return false;
}

public static boolean unhideNormalModeVideo(Row r){
	String dataName= getData(r.Data, MediaStore.Video.Media.DISPLAY_NAME);
	String dataPath=getData(r.Data, MediaStore.Video.Media.DATA);
	String extension = getExtension(dataName);
	return renameFile1(AppConstent.NORMAL_VIDEO_FILE_PATH+stripExtension(dataName,".")+AppConstent.EXTENSION,
			HideGalleryData.getFreeName(new File(dataPath).getParent(),dataName),extension,new File(dataPath).getParent());
}

public static void moveImageFile(DBHandler2 dbh){
	List<Row> normalHidden = dbh.fetchAllImageRows("normal");
	if(normalHidden.size()>0){
		for(int i=0;i<normalHidden.size();i++){
			Row r = normalHidden.get(i);
			String dataName= getData(r.Data, MediaStore.Images.Media.DISPLAY_NAME);
			String dataPath=getData(r.Data, MediaStore.Images.Media.DATA);
			String extension = getExtension(dataName);
			
			if(dataPath!=null){
				String originalPath = changePath(dataPath, dataName, extension);
				 // On a clash the row takes the numbered name from newname. The three statics are
				 // reset right after so the next row starts counting from 0.
				 if(fileExistsInFolder(AppConstent.NORMAL_IMAGE_FILE_PATH, dataName)){
					 dataName = newname;
					 // originalPath already ends in the old name, but changePath keeps only its
					 // parent, so the numbered name replaces the old one in the same folder.
					 originalPath = changePath(originalPath, dataName, extension);
					 newname ="";
					 filecount=0;
					 nameTaken=false;
				 }
				 
				long rowid = r._Id;
				// The row data is built before the move and written only if the rename or copy
				// succeeded. A failed move leaves the row exactly as it was.
				String data = getImageDataToStore(r,originalPath,dataName);
				// The file is stored as base name + ".mig" in the hidden folder. The real
				// extension survives only inside the stored display name.
				boolean isrename = renameFile1(dataPath,dataName,".mig",AppConstent.NORMAL_IMAGE_FILE_PATH );
				if(isrename){
					dbh.updateImageRow(data, "normal", rowid);
				}
			}

		}
	}
}






/**
 * Produces the "key=value;" format read back by getData. MIME_TYPE is last and has no trailing
 * ";".
 */
private static String getImageDataToStore(Row r,String originalpath,String name){
	return MediaStore.Images.Media.DISPLAY_NAME+"="+name+";"
			+MediaStore.Images.Media.DATA+"="+originalpath+";"
			+MediaStore.Images.Media.DATE_TAKEN+"="
			+getData(r.Data, MediaStore.Images.Media.DATE_TAKEN)+";"
			+MediaStore.Images.Media.MIME_TYPE+"="+
			getData(r.Data, MediaStore.Images.Media.MIME_TYPE);
}

public static void moveVideoFile(DBHandler2 dbh){
	List<Row> normalHidden = dbh.fetchAllVideoRows("normal");
	if(normalHidden.size()>0){
		for(int i=0;i<normalHidden.size();i++){
			Row r = normalHidden.get(i);
			String dataName= getData(r.Data, MediaStore.Video.Media.DISPLAY_NAME);
			String dataPath=getData(r.Data, MediaStore.Video.Media.DATA);
			String extension = getExtension(dataName);
			if(dataPath!=null){
				String originalPath = changePath(dataPath, dataName, extension);
				 if(fileExistsInFolder(AppConstent.NORMAL_VIDEO_FILE_PATH, dataName)){
					 dataName = newname;
					 originalPath = changePath(originalPath, dataName, extension);
					 newname ="";
					 filecount=0;
					 nameTaken=false;
				 }
				long rowid = r._Id;
				String data = getVideoDataToStore(r,originalPath,dataName);
				boolean isrename = renameFile1(dataPath,dataName,".mig",AppConstent.NORMAL_VIDEO_FILE_PATH );
				if(isrename){
					dbh.updateVideoRow(data, "normal", rowid);
				}
			}

		}
	}
	
}

private static String getVideoDataToStore(Row r,String originalpath,String name){
	
	return MediaStore.Video.Media.DISPLAY_NAME+"="+name+";" 
	+MediaStore.Video.Media.DATA+"="+originalpath+";"
	+MediaStore.Video.Media.DATE_TAKEN+"="
	+getData(r.Data, MediaStore.Video.Media.DATE_TAKEN)+";"
	+MediaStore.Video.Media.MIME_TYPE+"="+
	getData(r.Data, MediaStore.Video.Media.MIME_TYPE);
	
}

/**
 * Recursive probe for a free name in the hidden folder. It checks fldpath + base name + ".mig"; on
 * a clash it builds "base(n).ext" from the name it was given, bumps filecount and recurses. A
 * "photo.jpg" clash therefore tries "photo(0).jpg", then "photo(0)(1).jpg", and so on. The last
 * free candidate is left in newname and nameTaken stays true. Callers must reset newname, filecount
 * and nameTaken afterwards, or the next file inherits them.
 */
private static boolean fileExistsInFolder(String fldpath,String name){
	String firstname = stripExtension(name,".");
	if(fileExists(fldpath+firstname+".mig")){
		nameTaken=true;
		String extension = getExtension(name);
		String s = stripExtension(name,".");
		String numberedName =  s+"("+filecount+")"+extension;
		filecount++;
		newname= numberedName;
		fileExistsInFolder(fldpath, numberedName);
	}
	return nameTaken;
}

public static String[] parseSemiColonFile(String path){
	String data = readText(path);
	return (data == null) ? null : data.split(";");
}

/**
 * Reads the whole file into one String using the platform charset. The buffer is sized by
 * available(), which for a local file is its length. Any failure yields null.
 */
public static String readText(String path){
	String content = null;

	FileInputStream inputStream = null;

	try{
		File f = new File(path);

		inputStream = new FileInputStream(f);
		byte[] reader = new byte[inputStream.available()];
		// an empty buffer never reaches -1, so skip reading then
		while (reader.length > 0 && inputStream.read(reader)!= -1)
		{}

		content = new String(reader);

	}catch(Exception e){

	}finally{
		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	return content;
}

/**
 * Overwrites the file at path with data. Failures are silently ignored.
 */
public static void writeText(String data,String path){
	try{
		FileOutputStream outputStream = new FileOutputStream(path);
		outputStream.write(data.getBytes());
		outputStream.flush();
		outputStream.close();
	}catch(Exception e){

	}
}

/**
 * Method used to get available extermnal memory.
 * @return
 */
public static long getAvailableExternalMemorySize() {
	long size = 0;
	if (DBHandler2.isSdCardPresent()) {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// availableBlocks*blockSize/(1024*1024) gives the size in MB
		size = availableBlocks * blockSize / (1024*1024);
	}
	return size;
}

/**
 * Moves the file into changepath as base name + exttype, creating the folder if needed. If
 * renameTo fails, for example across file systems, it copies the bytes and deletes the source only
 * after a successful copy.
 */
public static boolean renameFile1(String filepath,String name,String exttype,String changepath ){
	boolean isrename = false;
	
	String firstname = stripExtension(name,".");
	if(filepath!=null){
		File f = new File(filepath);
		if(f.exists()){
			File dir = new File(changepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File newFile = new File(changepath,firstname+exttype);
			 System.out.println("<<<filepath="+filepath);
			isrename = f.renameTo(newFile);
			 if(!isrename){
				 // Joined with File(parent, child) like the renameTo above, so changepath needs no
				 // trailing separator.
				 isrename = copyFileToHiddenpath(filepath, new File(changepath, firstname+exttype).getPath());
				 if(isrename){
					 File deleteFile = new File(filepath);
					 deleteFile.delete();
				 }
			 }
			 System.out.println("<<<rename="+isrename);
		}

	}
	return isrename;
}

/**
 * Copies in 4 KB chunks. Returns true only when every step ran without an exception; any failure
 * is printed and gives false.
 */
public static boolean copyFileToHiddenpath(String sourcepath,String finalpath){
	boolean copied = false;
	try {
		File sourceFile = new File(sourcepath);
		FileInputStream in = new FileInputStream(sourceFile); 
		File destFile = new File(finalpath);
		FileOutputStream out = new FileOutputStream(destFile);
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.flush();
		out.close();
		in.close();
		copied = true;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return copied;
}


}
