/*
 * Main-thread handler for the news detail screen that maps codes to UI actions: reload, update the
 * reply-count label, show the loading view, or toast a load failure.
 */
package cn.cymevik.minixy.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.util.AppUtils;

public class NewsDetailHandler extends Handler
{
	final NewsDetailActivity activity;
	
	public NewsDetailHandler(NewsDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Code 4 comes from NewsDetailLoadTask on every load after the first; codes without a case
		// do nothing.
		switch (msg.what)
		{
			case 1:
				activity.reloadPage();
				break;
			case 2:
				String url = (String) msg.getData().get("content_url");
				break;
			case 3:
				activity.tieCountButton.setText(activity.replyCount+"跟帖");
				break;
			case 4:
				AppUtils.showLoading(activity, true);
				break;
			case 5:
				Toast.makeText(activity, "获取文章信息失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
