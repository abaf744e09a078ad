/*
 * Acts as an ACRA report sender: send turns the crash report into a JSONObject through createJSON
 * and hands its text to Engine_SharedPreference. createJSON uses the caller's mapping as the key
 * for each report field when one exists and the field name otherwise, then adds the device id, PID
 * and FTYPE. getIMEINO supplies the device id and falls back to generated digits. sendHttpPost
 * posts a JSON string as a form field.
 */
package android.engine;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the crash report as JSON and stores it in the engine's shared
 * preferences.
 */
public class JsonSender implements ReportSender {

	private static final String CONTENT_TYPE = "application/json";
	/**
	 * Parsed in the constructor; send only builds a java.net.URL from it and logs it.
	 */
	private Uri mFormUri = null;
	/**
	 * Optional renaming of report fields to JSON keys; a null map or a missing entry keeps the
	 * field's own name.
	 */
	private Map<ReportField, String> mMapping = null;
	Context mContext;
	Config config;
	Engine_SharedPreference sharedData;

	public JsonSender(String uri, Map<ReportField, String> mapping,
			Context contex) {
		mFormUri = Uri.parse(uri);
		mMapping = mapping;		
		mContext=contex;
		config=new Config(mContext);
		sharedData=new Engine_SharedPreference(mContext);

	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			// A malformed URI makes new URL throw, and that failure, like any other here, is
			// wrapped in ReportSenderException.
			URL reportUrl = new URL(mFormUri.toString());
			Log.d(ACRA.LOG_TAG, "Connect to " + reportUrl.toString());
			
			JSONObject jsonobj=createJSON(report);
			System.out.println("String is: "+jsonobj.toString());
			sharedData.setErrorReport(jsonobj.toString());
			
			
		} catch (Exception e) {
			throw new ReportSenderException(
					"Error while sending report to Http Post Form.", e);
		}

	}

	/**
	 * Logs its argument and tests only for null, so an empty string counts as present.
	 */
	private static boolean isNull(String aString) {
		System.out.println("Astring is: "+aString);
		return aString == null;
	}

	private JSONObject createJSON(Map<ReportField, String> report) {
		JSONObject json = new JSONObject();

		// The configured field list takes priority; when it is empty, ACRA's default fields are
		// used instead.
		ReportField[] fields = ACRA.getConfig().customReportContent();
		if (fields.length == 0) {
			fields = ACRA.DEFAULT_REPORT_FIELDS;
		}

		for (ReportField field : fields) {
			try 
			{
				if (mMapping != null && mMapping.get(field) != null) 
                {
                    // A report that lacks the field gives null, and JSONObject.put with a null
                    // value leaves the key out.
                    json.put(mMapping.get(field), report.get(field));
                }
                else
                {
                    json.put(field.toString(), report.get(field));
                }
			}
			catch (JSONException e) 
			{
				// A field that fails is logged and skipped, and the remaining fields are still
				// added.
				Log.e("JSONException", "There was an error creating JSON",
						e);
			}
			
			
		}
		try {
			// These three keys are added after the report fields, so they overwrite any report
			// field mapped to the same name.
			json.put("IMEI", getIMEINO());
			json.put("PID", config.getPID());
			json.put("FTYPE", config.getFTYPE());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return json;
	}

	private void sendHttpPost(String jsonObject, URL url, String login,
			String password) {
		// Posts the JSON text URL-encoded as the single form field "json". The status and body are
		// only logged and errors are printed; the finally block shuts down the client's connection
		// manager either way.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httPost = new HttpPost(url.toString());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("json", jsonObject));
			httPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httPost);

			Log.d(ACRA.LOG_TAG,
					"Server Status: "
							+ String.valueOf(httpResponse.getStatusLine()));
			Log.d(ACRA.LOG_TAG,
					"Server Response: "
							+ EntityUtils.toString(httpResponse.getEntity()));
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected String getIMEINO() {
		// Starts as "12345678910" plus five random digits, for example "1234567891003412". It is
		// replaced by the telephony device id when that service is available, and by the five
		// random digits alone if the lookup throws.
		String device_id = "12345678910" + getRandomEmi();

		try {

			final TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				device_id = tm.getDeviceId();
		} catch (final Exception e) {
			device_id = getRandomEmi();
			System.out.println("Imei No: " + device_id);
		}

		System.out.println("Imei No: " + device_id);

		return device_id;
	}

	protected String getRandomEmi() {

		StringBuffer str = new StringBuffer();
		Random rnd = new Random();

		// Produces five digits, each from 0 to 4 because nextInt(5) excludes 5, for example
		// "20413".
		for (int i = 0; i < 5; i++) {
			str.append(rnd.nextInt(5) + "");
		}
		System.out.println("Imei No: randor " + str.toString());

		return str.toString();
	}
}
