/*
 * WebView client for the push screen that dismisses the activity's loading dialog once a page
 * finishes, keeping default behaviour for page start and URL loading.
 */
package cn.cymevik.minixy.news;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PushWebViewClient extends WebViewClient
{
	final PushActivity activity;
	
	PushWebViewClient(PushActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		// Runs after every finished page, so loadingDialog must exist before the first one ends.
		activity.loadingDialog.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return super.shouldOverrideUrlLoading(view, url);
	}
}
