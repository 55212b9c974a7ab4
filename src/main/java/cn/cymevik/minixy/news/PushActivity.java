/*
 * Shows a web page passed in the launching intent's url extra inside a WebView. A loading dialog
 * is shown first, and the cancel button gets a PushCloseListener.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import cn.cymevik.minixy.R;

public class PushActivity extends Activity {
	private ImageButton cancelButton;
	ProgressDialog loadingDialog;
	private WebView pushWebView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载,请稍等...");
        loadingDialog.show();
        setContentView(R.layout.push);
        pushWebView = (WebView) findViewById(R.id.push_webview);
        cancelButton = (ImageButton) findViewById(R.id.push_cancel);
        cancelButton.setOnClickListener(new PushCloseListener(this));
        String intentUrl = getIntent().getStringExtra("url");
        // Only http and https URLs are loaded, with the scheme compared case-insensitively. A null
        // extra or any other scheme leaves the WebView blank, e.g. an upper-case HTTPS scheme
        // still loads but a file scheme does not.
        if (isWebUrl(intentUrl)) {
            pushWebView.loadUrl(intentUrl);
        }
        pushWebView.setWebViewClient(new PushWebViewClient(this));
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
