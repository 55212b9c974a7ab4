/*
 * Applies fetched news lists to a NewsListView on the main looper. Message 1 installs the first
 * list: it stores and counts the list, loads comment counts when online, builds a new adapter, and
 * appends the load-more footer unless every item fits. Message 2 replaces the list after a manual
 * refresh, removing the old rows and resetting the view cache. Message 3 saves the refresh time,
 * and -1 forwards message 6 to the layout's add-view handler.
 */
package cn.cymevik.minixy.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;
import java.util.WeakHashMap;

class ListHandler extends Handler {
	final NewsListView list;

	ListHandler(NewsListView list) {
		// the category lists are made on TabNewsLoadRunnable's thread; their views are the UI thread's
		super(Looper.getMainLooper());
		this.list = list;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.list.newsList = (List) message.obj;
			list.totalCount = this.list.newsList.size();
			// listShown is set only for the first list after start-up; clearing the flag makes
			// later lists skip this step.
			if (AppConfig.awaitingFirstList) {
				AppConfig.listShown = true;
			}
			if (AppConfig.awaitingFirstList)
				AppConfig.awaitingFirstList = false;
			if (AppConfig.online)
				list.commentCounts = AppUtils.getReplayCounts(
						this.list.newsList, false);
			// hideView gets totalCount and the footer, and its result decides whether the footer
			// is appended below.
			this.list.allLoaded = AppUtils.hideView(this.list.totalCount,
					this.list.loadMoreView);
			System.out.println("=============拿到接口list信息了============");
			this.list.adapter = new NewsListAdapter(this.list);
			if (AppUtils.progressDialog != null)
				AppUtils.progressDialog.dismiss();
			this.list.contentLayout.setAdapter(this.list.adapter);
			if (!this.list.allLoaded)
				this.list.contentLayout.post(new AddFooterRunnable(this));
			break;
		case 3:
			AppUtils.saveRefreshTime(this.list.listType,
					this.list.activity);
			break;
		case 2:// 刷新
			// Old rows are removed only when a non-empty list was shown before; an empty list
			// prints as "[]" and is skipped.
			if (this.list.newsList != null
					&& !this.list.newsList.toString().equals("[]"))
				this.list.contentLayout.post(new RemoveViewsRunnable(this));
			this.list.newsList = (List) message.obj;
			this.list.totalCount = this.list.newsList.size();
			System.out.println("=============手动刷新,已拿到list信息了============");
			AppUtils.hideView(this.list.totalCount, this.list.loadMoreView);
			if (AppConfig.online)
				this.list.commentCounts = AppUtils.getReplayCounts(
						this.list.newsList, false);
			NewsListView.manualRefresh = true;
			// A fresh cache makes getView build new rows for the new list; the adapter is reused,
			// so it reads the updated newsList and counts.
			this.list.viewCache = new WeakHashMap(); // reset
			this.list.contentLayout.setAdapter(this.list.adapter);
			break;
		case -1:
			this.list.contentLayout
					.getAddViewHandler()
					.sendEmptyMessage(6);
			break;
		default:
			break;
		}
	}
};
