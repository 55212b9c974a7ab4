/*
 * Runs HotNewsView.setupViews on its own thread, started by HotNewsView's constructor.
 */
package cn.cymevik.minixy.hot;

class HotNewsLoadThread extends Thread
{
	final HotNewsView	newsView;

	HotNewsLoadThread(HotNewsView newsView) {
		super();
		this.newsView = newsView;
	}

	public void run() {
		newsView.setupViews();
	}
}
