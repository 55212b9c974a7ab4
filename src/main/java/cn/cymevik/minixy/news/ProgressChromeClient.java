/*
 * When load progress reaches 100, calls the page's judgeFunction script with the force-load
 * setting and pageUrl, runs deleteTopMark under the condition below, and cancels the shared
 * progress dialog.
 */
package cn.cymevik.minixy.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppUtils;

class ProgressChromeClient extends WebChromeClient {
	final NewsDetailActivity activity;

	ProgressChromeClient(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		if (newProgress >= 100) {
			// The setting reaches the script as the string 'true' or 'false'.
			if (AppSettingActivity.forceLoad) {
				NewsDetailActivity.webView
						.loadUrl("javascript:judgeFunction('true','"
								+ activity.pageUrl + "')");
			} else
				NewsDetailActivity.webView
						.loadUrl("javascript:judgeFunction('false','"
								+ activity.pageUrl + "')");
			// The first branch is empty, so deleteTopMark runs only when all pages are shown or
			// the look-all button is still null.
			if (!(NewsDetailActivity.allShown)
					&& NewsDetailActivity.lookAllButton != null) {
			} else {
				System.out
						.println("/////////////delete top back//////////////");
				NewsDetailActivity.webView.loadUrl("javascript:deleteTopMark()");
			}
			if (AppUtils.progressDialog != null)
				AppUtils.progressDialog.cancel();
		}
	}
}
