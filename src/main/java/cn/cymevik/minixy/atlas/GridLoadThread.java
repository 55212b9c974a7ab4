package cn.cymevik.minixy.atlas;

import cn.cymevik.minixy.util.AppUtils;

class GridLoadThread extends Thread {

	final ImagesBodyActivity activity;

	GridLoadThread(ImagesBodyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppUtils.checkUpdate(activity.handler, activity.dataUrl, true, activity.page);

	}

}
