/*
 * Opens the item behind a clicked row. The view id is taken as the row's index in items and that
 * item's link is read. The click then shows a toast, starts NewsDetailActivity with the link,
 * article id and body 3, or sends message 4 with the link to the CommHandler registered in
 * MessageCenter.
 */
package cn.cymevik.minixy.comment;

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

class ItemClickListener implements View.OnClickListener {

	final CommentScrollView scrollView;

	ItemClickListener(CommentScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public void onClick(View view) {
		CommentScrollView.clickedId = view.getId();
		Log.i("OnItemClickPosition------", String
				.valueOf(CommentScrollView.clickedId));
		// Rows must carry their position in items as their view id, or the wrong item is read or
		// an IndexOutOfBoundsException is thrown.
		scrollView.contentUrl = ((ChannelItem) scrollView.items
				.get(CommentScrollView.clickedId)).getLink();
		// A link that is exactly two double-quote characters, or AppConfig.online being false,
		// gives the offline toast and nothing else.
		if ((scrollView.contentUrl).equals("\"\"") || AppConfig.online == false) {
			Toast.makeText(scrollView.activity,
					"无法获取文章信息，您当前处于离线状态或新闻信息为空！", Toast.LENGTH_LONG).show();
		} else {
			scrollView.articleId = AppUtils.getVersionFromName(scrollView.contentUrl, false);
			Bundle bundle = new Bundle();
			bundle.putString("content_url", scrollView.contentUrl);
			// An id of "1" from getVersionFromName takes the CommHandler dialog path instead of
			// opening the detail screen.
			if (!scrollView.articleId.equals("1"))
			{
				view.setBackgroundResource(R.color.little_gray);
				Intent intent = new Intent(scrollView.activity,
						NewsDetailActivity.class);
				Log.d("aid", scrollView.articleId);
				bundle.putString("aid", scrollView.articleId);
				bundle.putInt("body", 3);
				intent.putExtras(bundle);
				scrollView.activity.startActivity(intent);
			} else
			{
				scrollView.commHandler = MessageCenter.getCommHandler();
				Message message = scrollView.commHandler
						.obtainMessage(4);
				message.setData(bundle);
				scrollView.commHandler.sendMessage(message);
			}
		}
	}
}
