/*
 * Removes displayedCount children after child 0, which is kept; posted before a refreshed list is
 * bound.
 */
package cn.cymevik.minixy.hot;

class HotRemoveViewsRunnable implements Runnable
{
	final HotNewsHandler	newsHandler;

	HotRemoveViewsRunnable(HotNewsHandler newsHandler) {
		this.newsHandler = newsHandler;
	}

	public void run() {
		newsHandler.newsView.innerLayout.removeViews(1, newsHandler.newsView.displayedCount);
	}
}
