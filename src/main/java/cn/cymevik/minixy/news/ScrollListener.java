/*
 * Reaching the bottom acts as a click on the load-more footer, but only for lists with more than
 * ten entries, the same threshold the adapter uses.
 */
package cn.cymevik.minixy.news;

import cn.cymevik.minixy.lib.YzzScrollView;

class ScrollListener implements cn.cymevik.minixy.lib.ScrollListener {
	final NewsListView list;

	ScrollListener(NewsListView list) {
		this.list = list;
	}

	@Override
	public void onReachBottom(YzzScrollView scroll) {
		if (list.totalCount > 10) {
			list.loadMoreView.performClick();
		}
	}
}
