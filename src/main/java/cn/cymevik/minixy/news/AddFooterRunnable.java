/*
 * Runnable, posted to the content layout, that appends the list's load-more footer view when it
 * runs.
 */
package cn.cymevik.minixy.news;

class AddFooterRunnable implements Runnable {
	final ListHandler handler;

	AddFooterRunnable(ListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.list.contentLayout
				.addView(handler.list.loadMoreView);
	}
};
