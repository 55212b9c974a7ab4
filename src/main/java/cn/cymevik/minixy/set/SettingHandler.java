/*
 * Main-thread side of the settings screen, mapping message codes from background work to UI
 * changes. Code 1 opens the update dialog for latestUpdate, codes 2 to 4 show toasts, and code 5
 * puts msg.obj in as the cache-size text. Any other code is ignored.
 */
package cn.cymevik.minixy.set;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingHandler extends Handler {
	final AppSettingActivity activity;

	SettingHandler(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 提示更新apk
			activity.showUpdateDialog(activity, AppSettingActivity.latestUpdate);
			break;

		case 2:	 // 无法连接到服务器获取最新版本信息
			Toast.makeText(activity.getApplicationContext(),
					"获取服务器更新信息失败", Toast.LENGTH_LONG).show();
			break;

		case 3: // 下载新版本失败
			Toast.makeText(activity.getApplicationContext(),
					"下载新版本失败", Toast.LENGTH_LONG).show();
			break;

		case 4: // 已经是最新版本
			Toast.makeText(activity, "已经是最新的版本", Toast.LENGTH_LONG).show();
			break;
		case 5: // 缓存大小
			CharSequence caches = (CharSequence) msg.obj;
			activity.cacheSizeView.setText(caches);
			break;
		default:
			break;
		}
	}
}
