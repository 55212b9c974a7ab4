/*
 * Waits 1.5 seconds on a background thread. Then, on the UI thread, it downloads the host's file
 * through its handler, fetches a second file for type 1 when MessageCenter supplies the banner's
 * handler, and ends the list view's refresh.
 */
package cn.cymevik.minixy.lib;

import android.os.AsyncTask;

import cn.cymevik.minixy.util.AppUtils;

class RefreshTask extends AsyncTask<Void, Void, Void> {
	final RefreshListener host;

	RefreshTask(RefreshListener host) {
		super();
		this.host = host;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(1500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		AppUtils.downloadFile(host.url, host.handler, false);
		// The second download runs only for type 1 and only when getTopNewsHandler is not null.
		if ((host.type == 1)&&(null!=MessageCenter.getTopNewsHandler())) AppUtils.downloadFile(
				"http://common.news.example/app/flash.xml", MessageCenter.getTopNewsHandler(),true);
		host.listView.onRefreshComplete();
		analytics.core.agent.StatAgent.setTag(host.context, "ManuallyRefresh_id", "手动刷新新闻列表");
	}
}
