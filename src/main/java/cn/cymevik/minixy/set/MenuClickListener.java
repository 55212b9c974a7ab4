/*
 * One listener serves four settings views, chosen by view id. The about and guide views open their
 * activities, the more button opens MoreAppActivity, and the cache row shows a cancelable progress
 * dialog and then clears the cache.
 */
package cn.cymevik.minixy.set;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.news.MyGuideViewActivity;

class MenuClickListener implements View.OnClickListener {
	final AppSettingActivity activity;

	MenuClickListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_about:
			Intent aboutIntent = new Intent(activity, AboutActivity.class);
			activity.startActivity(aboutIntent);
			break;
		case R.id.but_app_guide:
			Intent guideIntent = new Intent(activity, MyGuideViewActivity.class);
			activity.startActivity(guideIntent);
			break;
		case R.id.clear:
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage("正在清除，请稍等...");
			dialog.setCancelable(true);
			dialog.show();
			// ClearCacheTask runs on the handler's thread 3000 ms later and cancels this dialog
			// when it finishes.
			activity.handler.postDelayed(new ClearCacheTask(this,dialog), 3000);
			break;
        case R.id.setting_btn_more:
        	activity.startActivity(new Intent(activity,MoreAppActivity.class));
        	break;
		default:
			break;
		}
	}
}
