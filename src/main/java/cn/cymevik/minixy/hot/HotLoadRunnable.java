/*
 * Prepares a Looper on its thread, creates the week and month pages there, sends message 1 to the
 * activity's handler, then quits that loop, which nothing here uses.
 */
package cn.cymevik.minixy.hot;

import android.os.Looper;

class HotLoadRunnable implements Runnable
{
	final HotActivity	activity;

	HotLoadRunnable(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Looper.prepare();
		activity.weekView = new HotNewsView(activity, "http://common.example/app/feed/fbw.xml", 56);
		activity.newsViews.add(activity.weekView);
		activity.monthView = new HotNewsView(activity, "http://common.example/app/feed/fbm.xml", 57);
		activity.newsViews.add(activity.monthView);
		activity.handler.sendEmptyMessage(1);
		// the pages' handlers are the main thread's, so nothing is left for this loop, which ends
		Looper.myLooper().quit();
		Looper.loop();
	}
}
