/*
 * Appends the load-more footer to the inner layout; HotNewsHandler posts it after a first load.
 */
package cn.cymevik.minixy.hot;

class HotAddFooterRunnable implements Runnable
{
	final HotNewsHandler	newsHandler;

	HotAddFooterRunnable(HotNewsHandler newsHandler) {
		this.newsHandler = newsHandler;
	}

	public void run() {
		newsHandler.newsView.innerLayout.addView(newsHandler.newsView.footerView);
	}
}
