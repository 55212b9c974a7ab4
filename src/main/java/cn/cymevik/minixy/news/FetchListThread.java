/*
 * Thread that passes the URL, the list's ListHandler and the page number to AppUtils.checkUpdate,
 * so the call runs off the caller's thread.
 */
package cn.cymevik.minixy.news;

import cn.cymevik.minixy.util.AppUtils;

class FetchListThread extends Thread {
	private final String url;

	private final int page;

	final NewsListView list;

	FetchListThread(NewsListView list, String url, int page) {
		super();
		this.list = list;
		this.url = url;
		this.page = page;
	}

	@Override
	public void run() {
		AppUtils.checkUpdate(url, list.handler, false, page);
	}
}
