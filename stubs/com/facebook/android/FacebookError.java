// Stand-in for Facebook's old Android SDK (com.facebook.android.FacebookError): error reported by the Facebook service.
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
