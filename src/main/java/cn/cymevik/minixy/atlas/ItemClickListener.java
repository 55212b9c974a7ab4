/*
 * Opens the article behind a tapped list row by sending what 1, with its url and aid, to the
 * shared news handler.
 */
package cn.cymevik.minixy.atlas;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

class ItemClickListener implements View.OnClickListener {
    final AtlasListView listView;

    ItemClickListener(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // NewsAdapter sets each row's id to its position, so the id indexes newsList.
        int position = view.getId();
        Log.i("OnItemClickPosition------", String.valueOf(position));
        String url = ((ChannelItem) AtlasListView.newsList.get(position)).getLink();
        // A link of two literal quotes, or offline mode, gives a toast instead.
        if (!url.equals("\"\"") && AppConfig.online) {
            // aid is derived from the link and kept on the list view.
            this.listView.aid = AppUtils.getVersionFromName(url, false);
            // Marks the tapped row grey.
            view.setBackgroundResource(R.color.little_gray);
            Message msg = listView.newsHandler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("aid", this.listView.aid);
            msg.setData(data);
            listView.newsHandler.sendMessage(msg);
        } else {
            Toast.makeText(this.listView.activityGroup, "无法获取文章信息，您当前处于离线状态或新闻信息为空！", Toast.LENGTH_LONG).show();
        }
    }
}
