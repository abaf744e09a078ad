package android.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links clicked inside the engine's web views (icons, screenshots) in the same view. */
public class HelloWebViewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,String url)
	{
		// Returning true after loadUrl keeps the page in this view instead of an outside browser.
		view.loadUrl(url);
		return true;
	}
}
