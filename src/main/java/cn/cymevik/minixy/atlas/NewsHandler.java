/*
 * Handles the list's navigation requests on AtlasActivity. Code 1 opens an article: in an external
 * viewer when topicChecked is set, or else in NewsDetailActivity with aid and content_url. Code 2
 * cancels the shared progress dialog.
 */
package cn.cymevik.minixy.atlas;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.news.NewsDetailActivity;
import cn.cymevik.minixy.util.AppUtils;

public final class NewsHandler extends Handler {
    final AtlasActivity activity;

    public NewsHandler(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String detailUrl = (String) msg.getData().get("url");
                String aid = (String) msg.getData().get("aid");
                if (activity.topicChecked) {
                    // ACTION_VIEW lets the system pick an app for the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(detailUrl));
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("aid", aid);
                    intent.putExtra("content_url", detailUrl);
                    activity.startActivity(intent);
                }
                break;
            case 2:
                // No break: falls into default, which only breaks.
                AppUtils.progressDialog.cancel();
            default:
                break;
        }
    }
}
