/*
 * Bottom-of-list events on a hot page; only lists over ten items trigger load-more through
 * HotLoadMoreListener.
 */
package cn.cymevik.minixy.hot;

import cn.cymevik.minixy.lib.YzzScrollView;
import cn.cymevik.minixy.lib.ScrollListener;

class HotScrollListener implements ScrollListener
{
	final HotNewsView	newsView;

	HotScrollListener(HotNewsView newsView) {
		this.newsView = newsView;
	}

	public void onReachBottom(YzzScrollView view) {
		// 条目超过10条时，滚动到底自动加载更多
		if (newsView.totalCount > 10) {
			// 等于点击加载更多
			newsView.footerView.performClick();
		}
	}
}
