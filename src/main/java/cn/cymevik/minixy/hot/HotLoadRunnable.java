/*
 * Prepares a Looper on its thread, sends message 1 to the activity's handler, then runs that loop.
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
		activity.handler.sendEmptyMessage(1);
		Looper.loop();
	}
}
