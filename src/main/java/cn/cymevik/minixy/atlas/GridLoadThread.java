/*
 * Runs AppUtils.checkUpdate with the activity's url, handler and layout id on a thread of its own,
 * so that call stays off the thread that starts it.
 */
package cn.cymevik.minixy.atlas;

import cn.cymevik.minixy.util.AppUtils;

class GridLoadThread extends Thread {

	final ImagesBodyActivity activity;

	GridLoadThread(ImagesBodyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppUtils.checkUpdate(activity.url, activity.handler, true, activity.layoutId);

	}

}
