/*
 * Opens the news item behind a tapped row. The row id, which HotNewsAdapter set to the position,
 * indexes newsList to fetch the link. An aid other than "1" opens NewsDetailActivity with
 * content_url, aid and body 2; an aid of "1" instead sends message 3 with content_url to the
 * activity handler from MessageCenter.
 */
package cn.cymevik.minixy.hot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.news.NewsDetailActivity;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

class HotItemClickListener implements View.OnClickListener
{
	final HotNewsView	newsView;

	HotItemClickListener(HotNewsView newsView) {
		this.newsView = newsView;
	}

	public void onClick(View view) {
		// The id must stay below newsList.size(), which holds for rows built by HotNewsAdapter.
		HotNewsView.clickedPosition = view.getId();
		Log.i("OnItemClickPosition------", String.valueOf(HotNewsView.clickedPosition));
		newsView.clickedUrl = ((ChannelItem) newsView.newsList.get(HotNewsView.clickedPosition)).getLink();
		// 在url非空情况下
		if (!newsView.clickedUrl.equals("\"\"") && AppConfig.online) {
			// 转成String形式的aid
			newsView.clickedAid = AppUtils.getVersionFromName(newsView.clickedUrl, false);
			Bundle urlBundle = new Bundle();
			urlBundle.putString("content_url", newsView.clickedUrl);
			// Only rows that open the detail screen are tinted gray.
			if (!newsView.clickedAid.equals("1")) {
				view.setBackgroundResource(R.color.little_gray);
				Intent detail = new Intent(newsView.activity, NewsDetailActivity.class);
				Log.d("aid", newsView.clickedAid);
				urlBundle.putString("aid", newsView.clickedAid);
				urlBundle.putInt("body", 2);
				detail.putExtras(urlBundle);
				newsView.activity.startActivity(detail);
			}
			else {
				// Looked up at click time, so the handler HotActivity registered in onCreate is
				// used.
				newsView.activityHandler = MessageCenter.getHotHandler();
				Message msg = newsView.activityHandler.obtainMessage(3);
				msg.setData(urlBundle);
				newsView.activityHandler.sendMessage(msg);
			}
		} else {
			// 内容提示无法获取文章详情
			Toast.makeText(newsView.activity, "无法获取文章信息，您当前处于离线状态或新闻信息为空！", Toast.LENGTH_LONG).show();
		}
	}
}
