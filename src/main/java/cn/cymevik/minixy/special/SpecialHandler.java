/*
 * Handles messages sent from the list view to the special-topic activity. What 1 opens an article;
 * what 2 closes the shared progress dialog in AppUtils after the first news load. It is created in
 * SpecialActivity.onCreate, so it runs on the main thread's looper.
 */
package cn.cymevik.minixy.special;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.news.NewsDetailActivity;
import cn.cymevik.minixy.util.AppUtils;

public final class SpecialHandler extends Handler {
    final SpecialActivity activity;

    public SpecialHandler(SpecialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Both values come from the Bundle NewsItemClickListener builds, under the keys
                // "url" and "aid".
                String url = (String) msg.getData().get("url");
                String id = (String) msg.getData().get("aid");
                // The external browser receives only the URL; the detail activity receives both
                // the id and the content URL.
                if (activity.openInBrowser) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    activity.startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("aid", id);
                    intent.putExtra("content_url", url);
                    activity.startActivity(intent);
                }
                break;
            case 2:
                // NewsHandler sends this once the first feed result has been bound.
                AppUtils.progressDialog.cancel();
                break;
        }
    }
}
