/*
 * A View subclass that only passes its context to View.
 */
package mig.app.gallery;

import android.content.Context;
import android.view.View;

public class test extends View {

	public test(Context context) {
		super(context);
	}

}
