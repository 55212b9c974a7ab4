/*
 * Applies feed results to a HotNewsView on the main thread, whichever thread built the page (the
 * week and month pages are built on HotLoadRunnable's thread). what -1 shows a
 * load-failure toast; 1 stores the list, optional reply counts and total, creates HotNewsAdapter
 * and queues the footer unless hideView reports it hidden; 2, a manual refresh, replaces the list,
 * queues removal of the old rows and sets the existing adapter again. Both success paths save the
 * refresh time under the channel id.
 */
package cn.cymevik.minixy.hot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

class HotNewsHandler extends Handler
{
	final HotNewsView	newsView;

	HotNewsHandler(HotNewsView newsView) {
		super(Looper.getMainLooper());
		this.newsView = newsView;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			Toast.makeText(newsView.activity, R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
			break;
		case 1:
			newsView.newsList = (List) msg.obj;
			if (AppConfig.online)
				newsView.readCounts = AppUtils.getReplayCounts(newsView.newsList, false);
			// 获取总新闻数
			newsView.totalCount = newsView.newsList.size();
			// The first success takes loadCount from 1 to 2 and sends message 4, which cancels
			// AppUtils.progressDialog; later successes skip it.
			newsView.loadCount++;
			if (newsView.loadCount == 2)
				MessageCenter.getHotHandler().sendEmptyMessage(4);
			newsView.isAllLoaded = AppUtils.hideView(newsView.totalCount, newsView.footerView);
			System.out.println("=============拿到接口list信息了============");
			// 创建适配器
			newsView.adapter = new HotNewsAdapter(newsView); // 将这新闻list适配到InnerLayout中
			newsView.innerLayout.setAdapter(newsView.adapter);
			if (!newsView.isAllLoaded)
				newsView.innerLayout.post(new HotAddFooterRunnable(this));
			AppUtils.saveRefreshTime(newsView.channelId, newsView.activity);
			break;
		case 2:
			newsView.newsList = (List) msg.obj;
			newsView.totalCount = newsView.newsList.size();
			AppUtils.hideView(newsView.totalCount, newsView.footerView);
			if (AppConfig.online)
				newsView.readCounts = AppUtils.getReplayCounts(newsView.newsList, false);
			// 防止空数据的setAdapter
			if (newsView.newsList != null && !newsView.newsList.toString().equals("[]")) {
				// Queued before setAdapter; skipped when the list prints as "[]", i.e. is empty.
				newsView.innerLayout.post(new HotRemoveViewsRunnable(this));
			}
			newsView.innerLayout.setAdapter(newsView.adapter);
			AppUtils.saveRefreshTime(newsView.channelId, newsView.activity);
			System.out.println("=============手动刷新============");
			break;
		}
	}
}
