/*
 * Opens the news entry behind a tapped row. The row view's id is its adapter position, and for
 * list type 1 position 0 is the banner, so the entry index is position minus one. An entry whose
 * link is empty, or any tap while offline, only shows a toast. Otherwise an id taken from the link
 * decides the route: it either starts NewsDetailActivity or hands the link to the tab news
 * handler.
 */
package cn.cymevik.minixy.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

class ItemClickListener implements View.OnClickListener {
	final NewsListView list;

	ItemClickListener(NewsListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		// The position is stored in a static field, so the last tapped position is shared by every
		// list.
		NewsListView.selectedPosition = view.getId();
		Log.i("OnItemClickPosition------", NewsListView.selectedPosition + "");
		// Example: tapping row 3 in a type-1 list reads newsList index 2; in other list types it
		// reads index 3.
		if (list.listType == 1) {
			list.newsUrl = ((ChannelItem) list.newsList
					.get(NewsListView.selectedPosition - 1)).getLink();
		} else {
			list.newsUrl = ((ChannelItem) list.newsList
					.get(NewsListView.selectedPosition)).getLink();
		}
		System.out.println("]]]]]]]]]]]]]newsUrl=" + list.newsUrl);
		// A link equal to two double-quote characters is treated as empty.
		if (list.newsUrl.equals("\"\"") || !AppConfig.online) {
			Toast.makeText(list.activity, "无法获取文章信息，您当前处于离线状态或新闻信息为空！",
					Toast.LENGTH_LONG).show();
		} else {
			list.newsId = AppUtils.getVersionFromName(list.newsUrl, false);
			Bundle bundle = new Bundle();
			bundle.putString("content_url", list.newsUrl);
			Log.d("aid", list.newsId);
			// An id of "1" does not open the detail screen; the link is sent to the tab news
			// handler as message 2, with the bundle as its data.
			if (!list.newsId.equals("1")) {
				// The tapped row is tinted gray before the detail screen opens.
				view.setBackgroundResource(R.color.little_gray);
				list.detailIntent = new Intent(list.activity,
						NewsDetailActivity.class);
				bundle.putString("aid", list.newsId);
				bundle.putInt("body", 1);
				list.detailIntent.putExtras(bundle);
				list.activity.startActivity(list.detailIntent);
				// Message 4 goes to MessageCenter's main handler only after the detail activity
				// has been started.
				MessageCenter.getHandler().sendEmptyMessage(4);
			} else {
				list.messageHandler = MessageCenter.getTabNewsHandler();
				Message message = list.messageHandler.obtainMessage(2);
				message.setData(bundle);
				list.messageHandler.sendMessage(message);
			}
		}
	}
}
