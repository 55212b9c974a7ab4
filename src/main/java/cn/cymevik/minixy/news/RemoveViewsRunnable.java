/*
 * Removes displayCount child views from the content layout starting at index 1, so the view at
 * index 0 stays.
 */
package cn.cymevik.minixy.news;

class RemoveViewsRunnable implements Runnable {
	final ListHandler handler;

	RemoveViewsRunnable(ListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.list.contentLayout.removeViews(1, handler.list.displayCount);
	}
};
