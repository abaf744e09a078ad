// Stand-in for Facebook's old Android SDK (com.facebook.android.Facebook): no sign-in service here; authorize reports an error, request has no network.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// The error is reported before authorize returns; the SDK answers the listener only after
		// its dialog or sign-in activity.
		listener.onError(new DialogError("Facebook sign-in is not available"));
	}

	public String request(String graphPath, Bundle parameters) throws MalformedURLException, IOException {
		throw new IOException("Facebook service is not available");
	}
}
