/*
 * Fetches data over HTTP for the app: text bodies, images as Bitmaps or byte arrays, raw streams,
 * a file saved to external storage, a reachability check, and two form POSTs. Every request sends
 * the user agent from a Config built once in the constructor. The GET-style methods use
 * URLConnection, mostly with 20-second timeouts, and the POSTs use the Apache DefaultHttpClient
 * with 60-second timeouts. Most failures are printed and turned into a null or false return rather
 * than thrown. Some results live in shared fields (status, myBitmap, _conn, _is), so callers
 * sharing one instance can see each other's values.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class NetHandler {

	/**
	 * HTTP response code of the latest getDataFrmUrl or getDataFrmUrlFullAds call; 0 until one of
	 * them reaches the server.
	 */
	int status = 0;
	/**
	 * Connect timeout in milliseconds (20 s), shared by most GET methods here.
	 */
	private static final int CONNECTION_TIME = 20000;
	private static final int CONNECTION_DATA_READTIME = 20000;
	Config config;
	/**
	 * Stream and connection used only by getMasterDataFrmUrl; being fields, they outlive each call
	 * and are reused by the next one.
	 */
	InputStream _is;
	HttpURLConnection _conn;
	
	/**
	 * Last decoded image, written by both getImageFromUrl and getImageFromUrl_Footer.
	 */
	Bitmap myBitmap = null;
	DefaultHttpClient hc;
	ResponseHandler<String> res;
	HttpPost postMethod;
	String stringres;
	
	/**
	 * The Config supplies the user agent for every request and the device fields sent by
	 * postBangoData.
	 */
	public NetHandler(Context context)
	{
		config = new Config(context);
	}
	
	/**
	 * Returns the response body as a String only for HTTP 200; any other status or any exception
	 * gives null, and the status code is also left in the status field.
	 */
	public String getDataFrmUrl(String url)
	{
		String response = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try
		{
			System.out.println("mUrl to get data = "+url);
			
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.addRequestProperty("User-Agent", config.getUserAgent());
			conn.addRequestProperty("TempUA", config.getUserAgent());
			conn.setDoInput(true);
			conn.setConnectTimeout(CONNECTION_TIME);
			conn.setReadTimeout(CONNECTION_DATA_READTIME);
			conn.connect();
			status = conn.getResponseCode();
			System.out.println("Engine get data Status is: "+status);
			if(status == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				// available() may be 0, which would make read() return 0 forever
				byte[] buffer = new byte[Math.max(is.available(), 1024)];
				StringBuilder sb = new StringBuilder();
				int len = 0;
				while ((len = is.read(buffer)) != -1)
					sb.append(new String(buffer, 0, len));
				response = sb.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The connection is disconnected only when a body stream was opened, that is, on the
			// HTTP 200 path.
			if(is != null)
			{
				try{is.close();}catch(IOException ioe){}
				conn.disconnect();
			}
		}
		return response;
	}
	
	/**
	 * Reachability check with short 3-second timeouts: returns the fixed string "beacon True" for
	 * HTTP 200 and null for any other status or error. It is synchronized, so calls on one
	 * instance run one at a time.
	 */
	public synchronized String getDataFrmUrl_bcon(String url_bcon)
	{
		HttpURLConnection conn_bcon = null;
		InputStream is_bcon = null;
		
		try
		{
			URL mUrl = new URL(url_bcon);
			conn_bcon = (HttpURLConnection) mUrl.openConnection();
			conn_bcon.addRequestProperty("User-Agent", config.getUserAgent());
			conn_bcon.addRequestProperty("TempUA", config.getUserAgent());
			conn_bcon.setDoInput(true);
			conn_bcon.setConnectTimeout(3000);
			conn_bcon.setReadTimeout(3000);
			conn_bcon.connect();
			int responseCode = conn_bcon.getResponseCode();
			
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				return "beacon True";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(is_bcon != null)
			{
				try{is_bcon.close();}catch(IOException ioe){}
				conn_bcon.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Returns the open response stream, or null if connecting or opening the stream throws. The
	 * caller owns the stream and must close it; the connection is not disconnected here.
	 */
	public InputStream getInputStream(String url)
	{
		InputStream is = null;
		try
		{
			URL updateURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) updateURL.openConnection();
			conn.setRequestProperty("User-Agent", config.getUserAgent());
			conn.setDoInput(true);
			conn.setConnectTimeout(CONNECTION_TIME);
			conn.setReadTimeout(CONNECTION_DATA_READTIME);
			conn.connect();
			is = conn.getInputStream();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Same steps as getInputStream, plus printing the stream it got.
	 */
	public InputStream getMoreAppInputStream(String url)
	{
		InputStream is = null;
		try
		{
			URL updateURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) updateURL.openConnection();
			conn.setRequestProperty("User-Agent", config.getUserAgent());
			conn.setDoInput(true);
			conn.setConnectTimeout(CONNECTION_TIME);
			conn.setReadTimeout(CONNECTION_DATA_READTIME);
			conn.connect();
			is = conn.getInputStream();
			System.out.println("is = "+is);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return is;
	}
	///for image //banner values
	public synchronized Bitmap getImageFromUrl(String imageURL) {
	HttpURLConnection connection=null;
	InputStream is_getImage=null;
	
	long str_time = System.currentTimeMillis();
	try{
		URL myImageURL =null;
		try{			
			// A malformed URL returns null at once, before any connection is opened.
			myImageURL = new URL(imageURL);
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		
			connection = (HttpURLConnection)myImageURL.openConnection();
			connection.setRequestProperty("User-Agent", config.getUserAgent());
			connection.setDoInput(true);
			connection.setConnectTimeout(CONNECTION_TIME);
			connection.setReadTimeout(CONNECTION_DATA_READTIME);
			connection.connect();
			int status_getImage=connection.getResponseCode();
			System.out.println("Engine getimage Status is getImagecode : "+status_getImage);
			
			if(status_getImage==HttpURLConnection.HTTP_OK)
			{
				is_getImage = connection.getInputStream();
				// Timings use integer division, so 1500 ms prints as 1 second.
				System.out.println("Time required to read stream is: "+ ((System.currentTimeMillis() - str_time) / 1000) + " seconds");
				long strt_decon=System.currentTimeMillis();
				// BitmapFactory returns null when the bytes cannot be decoded, so a 200 response
				// can still yield null.
				myBitmap = BitmapFactory.decodeStream(is_getImage);
				long endt_decon=System.currentTimeMillis();
				System.out.println("Time required to decode is: "+ ((endt_decon - strt_decon) / 1000) + " seconds");
				System.out.println("Bitmap recieved from url = "+myBitmap);
				
				System.out.println("Time required to fetch is: "+ ((System.currentTimeMillis() - str_time) / 1000) + " seconds");
				return myBitmap;
			}
					
	}
	catch(Exception e)
	{
		e.printStackTrace();
		return null;
	}
	finally
	{
		if(is_getImage !=null)
		{
			try{is_getImage.close();}catch(IOException ioe){}
			connection.disconnect();
		}
	}
	return null;
}
	
	/**
	 * Reads the whole response into a byte array one byte at a time through a BufferedInputStream;
	 * returns null on any exception. The stream and connection are both released in finally.
	 */
	public byte[] getImageArray(String imageURL)
	{
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			URL myImageURL = new URL(imageURL);
			connection = (HttpURLConnection)myImageURL.openConnection();
			connection.setRequestProperty("User-Agent", config.getUserAgent());
			connection.setDoInput(true);
			connection.connect();
			connection.setConnectTimeout(CONNECTION_TIME);
			connection.setReadTimeout(CONNECTION_DATA_READTIME);
		    is = connection.getInputStream();
		    BufferedInputStream bis = new BufferedInputStream(is);
		    // available() only sets the starting capacity; the buffer grows as bytes are appended.
		    ByteArrayBuffer baf = new ByteArrayBuffer(is.available());
		    int current = 0;
		    while ((current = bis.read()) != -1)
		    {
		        baf.append((byte) current);
		    }
		    return baf.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if(is != null)
			{
				try{is.close();}catch(IOException ioe){}
			}
			if(connection != null)
				connection.disconnect();
		}
		return null;
	}
	
	/**
	 * Downloads the URL fully into memory, then writes it to fileName under the external storage
	 * root, returning true on success. An IOException is logged and gives false; other exceptions
	 * are not caught.
	 */
	public boolean DownloadFromUrl(String imageURL, String fileName) {  //this is the downloader method
        InputStream is = null;
        FileOutputStream fos = null;
        try {
                URL url = new URL(imageURL);
                File file = new File(fileName);

                long startTime = System.currentTimeMillis();
                Log.d("ImageManager", "download url:" + url);
                Log.d("ImageManager", "downloaded file name:" + fileName);

                /* Open a connection to that URL. */
                URLConnection ucon = url.openConnection();
                ucon.setRequestProperty("User-Agent", config.getUserAgent());
    			ucon.setConnectTimeout(CONNECTION_TIME);
    			ucon.setReadTimeout(CONNECTION_DATA_READTIME);

                Log.d("ImageManager", "ucon = :" + ucon);

                /*
                 * Define InputStreams to read from the URLConnection.
                 */
                is = ucon.getInputStream();
                
                BufferedInputStream bis = new BufferedInputStream(is);

                /*
                 * Read bytes to the Buffer until there is nothing more to read(-1).
                 */
                ByteArrayBuffer baf = new ByteArrayBuffer(is.available());

                Log.d("ImageManager", "baf = :" + baf);

                int current = 0;
                while ((current = bis.read()) != -1)
                {
                        baf.append((byte) current);
                }

                // The target path is the external storage directory joined with fileName, so
                // fileName acts as a relative path there.
                File root = Environment.getExternalStorageDirectory();     
                File gpxfile = new File(root, fileName);
                // createNewFile does nothing if the file exists; the FileOutputStream then
                // overwrites its contents.
                gpxfile.createNewFile();
                fos = new FileOutputStream(gpxfile);
               
                Log.d("ImageManager", "fos = :" + fos);

                fos.write(baf.toByteArray());
                fos.flush();
                // Closed here on success; the finally block closes it again, and the IOException
                // from that second close is ignored.
                fos.close();
                Log.d("ImageManager", "download ready in"
                		+ ((System.currentTimeMillis() - startTime) / 1000)
                		+ " sec");
                return true;
        } catch (IOException e) {
                System.out.println("UPDATE FILE: "+e.getMessage());
                Log.d("ImageManager", "Error: " + e);
                
        }
        finally {
                if(is != null)
                {
                        try{is.close();}catch(IOException ioe){}
                }
                if(fos != null)
                {
                        try{fos.close();}catch(IOException ioe){}
                }
        }

        return false;
}
	
/**
 * Posts feedback as a URL-encoded form with the seven fields below and returns the response body.
 * BasicResponseHandler throws for statuses of 300 and above, and that exception, like any other,
 * is caught and turns into null. The local hc, res and postMethod shadow the fields of the same
 * names.
 */
public synchronized String postFeedBackData(String url,String desc,String _sub,String _appname,String _os,String _pmodel,String _cname,String _vn){
		String s;
		try{
			System.out.println("url = "+url);
			HttpParams httpParameters = new BasicHttpParams();
			// 60000 ms, so connect and socket waits are each 60 seconds.
			int timeoutConnection=60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket=60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient hc=new DefaultHttpClient(httpParameters);
			ResponseHandler<String>res=new BasicResponseHandler();
			HttpPost postMethod=new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Desc",desc));
			nameValuePairs.add(new BasicNameValuePair("sub",_sub));
			nameValuePairs.add(new BasicNameValuePair("appname",_appname));
			nameValuePairs.add(new BasicNameValuePair("os",_os));
			nameValuePairs.add(new BasicNameValuePair("pmodel",_pmodel));
			nameValuePairs.add(new BasicNameValuePair("cname",_cname));
			nameValuePairs.add(new BasicNameValuePair("vn",_vn));
	
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));       		    
			s = hc.execute(postMethod, res);	
		
		}catch(Exception e){
			e.printStackTrace();
			s = null;
		}
		return s;
	}
	
/**
 * Posts a billing form to AppConstants.primaryBangoBillingLink and returns the response body. The
 * form holds device fields from config, followed by the payment and contact values passed in. Any
 * exception gives null without being printed, and the method is not synchronized.
 */
public String postBangoData(String User_Name,String CNO,String EDate,String CVV,String EmailId,String PhNo){

	System.out.println("AppConstants.primaryBangoBillingLink = " + AppConstants.primaryBangoBillingLink);
	String s;
	try{
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection=60000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket=60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient hc=new DefaultHttpClient(httpParameters);
		ResponseHandler<String>res=new BasicResponseHandler();
		HttpPost postMethod=new HttpPost(AppConstants.primaryBangoBillingLink);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("DUC",config.getDUC()));	
		nameValuePairs.add(new BasicNameValuePair("Pid",config.getPID()));	
		nameValuePairs.add(new BasicNameValuePair("Version",config.getVersion()));	
		nameValuePairs.add(new BasicNameValuePair("Build",config.getBuildNumber()));	
		nameValuePairs.add(new BasicNameValuePair("IMEI",config.getIMEI()));	
		nameValuePairs.add(new BasicNameValuePair("IMSI",config.getIMSI()));	
		nameValuePairs.add(new BasicNameValuePair("Ftype",config.getFTYPE()));	
		nameValuePairs.add(new BasicNameValuePair("Model",config.getMODEL()));	
		nameValuePairs.add(new BasicNameValuePair("Name",User_Name));	
		nameValuePairs.add(new BasicNameValuePair("CCNO",CNO));	
		nameValuePairs.add(new BasicNameValuePair("EDate",EDate));	
		nameValuePairs.add(new BasicNameValuePair("CVV",CVV));	
		nameValuePairs.add(new BasicNameValuePair("EmailId",EmailId));	
		nameValuePairs.add(new BasicNameValuePair("PhNo",PhNo));
		// Constant flag sent with every billing request.
		nameValuePairs.add(new BasicNameValuePair("NewLink","Yes"));
		System.out.println();
		postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));       		    
		s = hc.execute(postMethod, res);
		
		
	}catch(Exception e){
		s = null;
	}
	return s;
}
///for image //footer values

public Bitmap getImageFromUrl_Footer(String imageURL) {
	HttpURLConnection connection=null;
	InputStream is_getImage=null;
	
	try{
		URL myImageURL =null;
		try{			 
			myImageURL = new URL(imageURL);
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		
			connection = (HttpURLConnection)myImageURL.openConnection();
			connection.setRequestProperty("User-Agent", config.getUserAgent());
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			if(connection.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				is_getImage = connection.getInputStream();
				
				myBitmap = BitmapFactory.decodeStream(is_getImage);
				
				return myBitmap;
			}
					
	}
	catch(Exception e)
	{
		e.printStackTrace();
		return null;
	}
	finally
	{
		// As in the other image method, disconnect only happens when a stream was opened.
		if(is_getImage !=null)
		{
			try{is_getImage.close();}catch(IOException ioe){}
			connection.disconnect();
		}
		
	}
	return null;
}

	/**
	 * Same read loop as getDataFrmUrl, but the connection and stream go into the _conn and _is
	 * fields rather than locals, and status is not updated. Returns the body for HTTP 200,
	 * otherwise null.
	 */
	public String getMasterDataFrmUrl(String url) {
		String response = null;
		try {
			URL mUrl = new URL(url);
			_conn = (HttpURLConnection) mUrl.openConnection();
			_conn.addRequestProperty("User-Agent", config.getUserAgent());
			_conn.addRequestProperty("TempUA", config.getUserAgent());
			_conn.setDoInput(true);
			_conn.setConnectTimeout(CONNECTION_TIME);
			_conn.setReadTimeout(CONNECTION_DATA_READTIME);
			_conn.connect();

			if (_conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				_is = _conn.getInputStream();
				// available() may be 0, which would make read() return 0 forever
				byte[] buffer = new byte[Math.max(_is.available(), 1024)];
				StringBuilder sb = new StringBuilder();
				int len = 0;
				while ((len = _is.read(buffer)) != -1)
					sb.append(new String(buffer, 0, len));
				response = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// _is keeps its value from earlier calls, so this check can close a stream from a
			// previous call when this one did not open a new one.
			if (_is != null) {
				try {
					_is.close();
				} catch (IOException ioe) {
				}
				_conn.disconnect();
			}
		}
		return response;
	}
	
	/**
	 * Same as getDataFrmUrl but with 10-second connect and read timeouts; it also records the
	 * response code in status.
	 */
	public String getDataFrmUrlFullAds(String url)
	{
		String response = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try
		{
			System.out.println("mUrl to get data = "+url);
			
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.addRequestProperty("User-Agent", config.getUserAgent());
			conn.addRequestProperty("TempUA", config.getUserAgent());
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			status = conn.getResponseCode();
			System.out.println("Engine get data Status is: "+status);
			if(status == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				// available() may be 0, which would make read() return 0 forever
				byte[] buffer = new byte[Math.max(is.available(), 1024)];
				StringBuilder sb = new StringBuilder();
				int len = 0;
				while ((len = is.read(buffer)) != -1)
					sb.append(new String(buffer, 0, len));
				response = sb.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(is != null)
			{
				try{is.close();}catch(IOException ioe){}
				conn.disconnect();
			}
		}
		return response;
	}
}
