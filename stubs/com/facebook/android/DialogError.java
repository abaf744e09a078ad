// Stand-in for Facebook's old Android SDK (com.facebook.android.DialogError): error reported by the sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
