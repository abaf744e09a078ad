package mig.app.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that never brings up the soft keyboard (the PIN is typed with on-screen digit
 * buttons); used in layout enter_password2 as password_data.
 */
public class NoImeEditText extends EditText {

	public NoImeEditText(Context context) {
		super(context);
	}

	public NoImeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoImeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}
}
