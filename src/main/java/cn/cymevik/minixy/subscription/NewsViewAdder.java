/*
 * Builds a NewsListView for the activity's newsUrl and inserts it at index 0 of the activity's
 * container, before any existing children.
 */
package cn.cymevik.minixy.subscription;

import cn.cymevik.minixy.news.NewsListView;

class NewsViewAdder implements Runnable {
	final SeeSubscriptionActivity activity;

	NewsViewAdder(SeeSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NewsListView newsView = new NewsListView(activity, activity.newsUrl,
				23);
		activity.container.addView(newsView, 0);

	}
}
