/*
 * Update button listener that starts UpdateCheckTask on a new thread for each tap, keeping the
 * network fetch off the UI thread.
 */
package cn.cymevik.minixy.set;

import android.view.View;

class UpdateClickListener implements android.view.View.OnClickListener {

	public void onClick(View v) {
		new Thread(new UpdateCheckTask(activity)).start();
	}
	final AppSettingActivity activity;
	UpdateClickListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

}
