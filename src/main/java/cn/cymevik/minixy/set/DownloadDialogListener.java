/*
 * Handles the update dialog's buttons. On the positive button it starts YzzService with action
 * "download", kind 0, and the URL from the static latestUpdate set by UpdateCheckTask; any other
 * button does nothing here.
 */
package cn.cymevik.minixy.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.cymevik.minixy.util.YzzService;

class DownloadDialogListener implements
		android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		//点击确定后启动一个后台服务
		case DialogInterface.BUTTON_POSITIVE:
			Log.i( "下载提示", "下载apk,更新");
			Intent service=new Intent(activity,YzzService.class).setAction("download");
			service.putExtra("kind", 0);
			service.putExtra("url",AppSettingActivity.latestUpdate.getUrl()); 
			activity.startService(service);

			break;
		}
	}
	final AppSettingActivity activity;
	DownloadDialogListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

}
