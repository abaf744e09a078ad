/*
 * Shows a full-screen dialog with no title bar and loads one of two layouts into a stub, chosen by
 * viewId. MEDIA_DIALOG shows the given message with a button that reports to OnMyDialogResult.
 * LONGCLICK_PROMPT offers a checkbox and an OK button that closes the dialog. Any other id leaves
 * the stub uninflated.
 */
package mig.Utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;

public class CustomView extends Dialog
{

	private Context context;
	private ViewStub viewStub;
	public static final int CUSTOM_MENU = 1;
	public static final int RESTORE_DIALOG = 2;
	public static final int MEDIA_DIALOG = 3;
	public static final int LONGCLICK_PROMPT = 4;
	private int viewId;
	private String msg = "";

	public CustomView(Context context, int theme, int viewId, String message)
	{
		super(context, theme);
		this.viewId = viewId;
		this.context = context;
		msg = message;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.custom_menu);
		viewStub = (ViewStub) findViewById(R.id.view_stub_prompt);
		setCustomView();
	}

	private void setCustomView()
	{
		switch (viewId)
		{
		case MEDIA_DIALOG:
			viewStub.setLayoutResource(R.layout.media_dialog);
			viewStub.inflate();
			setCustomMediaDialog();
			break;

		case LONGCLICK_PROMPT:
			viewStub.setLayoutResource(R.layout.longclick_prompt);
			viewStub.inflate();

			final CheckBox checkBox = (CheckBox) findViewById(R.id.do_not_show);
			final Button okButton = (Button) findViewById(R.id.ok_button);
			okButton.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The preference is stored only when the box is ticked, but the dialog closes
					// either way.
					if (checkBox.isChecked())
					{
						DataHandler.setLongClickPrompt(context, true);
					}
					CustomView.this.dismiss();

				}
			});
		
			break;
		}
	}

	private void setCustomMediaDialog()
	{
		final Button ok = (Button) findViewById(R.id.button_continue);
		
		// This local variable hides the message field, so the field is read as this.msg.
		TextView msg = (TextView) findViewById(R.id.restore_help_text);
		msg.setText(this.msg);
		ok.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// With no listener set, the click does nothing and the dialog stays open. The
				// listener gets the button's own label, made a String by adding "".
				if (mDialogResult != null)
				{
					mDialogResult.finish(ok.getText() + "");
				}
			}
		});

	}

	public interface OnMyDialogResult
	{
		void finish(String result);
	}

	public void setDialogResult(OnMyDialogResult dialogResult)
	{
		mDialogResult = dialogResult;
	}

	/**
	 * The listener is read at click time, so setDialogResult can be called before or after show.
	 */
	OnMyDialogResult mDialogResult;
}
