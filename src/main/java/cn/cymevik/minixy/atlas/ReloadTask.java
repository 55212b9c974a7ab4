/*
 * Waits three seconds off the main thread, then asks AppUtils to download the activity's url
 * through its handler and marks the grid's refresh complete.
 */
package cn.cymevik.minixy.atlas;

import android.os.AsyncTask;

import cn.cymevik.minixy.util.AppUtils;

class ReloadTask extends AsyncTask {
	final ReloadAction owner;
	
	ReloadTask(final ReloadAction owner){
		this.owner=owner;
	}
	
    protected Void delay(Void...nothing){
		try{
			Thread.sleep(3000);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	protected void finishRefresh(Void nothing){
		// Runs on the main thread after the sleep, since onPostExecute calls it.
		AppUtils.downloadFile(owner.activity.url, owner.activity.handler, true);
		owner.activity.refreshGrid.onRefreshComplete();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return delay((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishRefresh((Void) result);
	}
}
