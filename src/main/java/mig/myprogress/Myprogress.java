package mig.myprogress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import mig.app.gallery_pro.R;

/**
 * Untitled dialog with a horizontal bar and an "n/max" count, shown while files are hidden.
 * setMax and setProgress may be called from a worker thread; the views are updated on the UI
 * thread.
 */
public class Myprogress extends Dialog {
	private ProgressBar progressBar;
	private TextView progressText;
	private int max = 0;
	private int progress = 0;
	/**
	 * Bound to the main looper at construction, so a post from any worker thread runs refresh on
	 * the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Myprogress(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myprogressview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressText = (TextView) findViewById(R.id.myprogresstext);
		// setMax or setProgress may run before the dialog is created. Their values wait in the
		// fields and are shown here once the views exist.
		refresh();
	}

	public void setMax(int max) {
		this.max = max;
		update();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		update();
	}

	private void update() {
		// Already on the UI thread: refresh now, so the bar is current when the call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refresh();
		} else {
			handler.post(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	private void refresh() {
		if (progressBar != null) {
			progressBar.setMax(max);
			progressBar.setProgress(progress);
		}
		if (progressText != null) {
			progressText.setText(progress + "/" + max);
		}
	}
}
