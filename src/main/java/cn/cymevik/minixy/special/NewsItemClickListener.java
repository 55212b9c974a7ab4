/*
 * Handles taps on news rows. NewsAdapter sets each row's id to its list position, and this
 * listener uses that id to find the ChannelItem in newsList. When the link is usable, it greys the
 * row, derives aid from the URL, and sends a what-1 message with url and aid to SpecialHandler.
 */
package cn.cymevik.minixy.special;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

class NewsItemClickListener implements View.OnClickListener {
    final SpecialListView listView;

    NewsItemClickListener(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        Log.i("OnItemClickPosition------", String.valueOf(position));

        // This relies on the view id being the position, as set in NewsAdapter.getView.
        String url = ((ChannelItem) SpecialListView.newsList.get(position)).getLink();

        // A link made of just two quote characters counts as empty. The offline message is also
        // shown whenever AppConfig.online is false.
        if (url.equals("\"\"") || !AppConfig.online) {
            Toast.makeText(listView.activity, "无法获取文章信息，您当前处于离线状态或新闻信息为空！", Toast.LENGTH_LONG).show();
        } else {
            listView.aid = AppUtils.getVersionFromName(url, false);
            // Greys the row as a visible mark that it has been opened.
            v.setBackgroundResource(R.color.little_gray);
            Message msg = listView.parentHandler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("aid", listView.aid);
            msg.setData(data);
            listView.parentHandler.sendMessage(msg);
        }
    }
}
