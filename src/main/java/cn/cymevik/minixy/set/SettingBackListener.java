/*
 * Settings back button listener. It closes through closeWithResult, so the caller gets RESULT_OK
 * and the slide-out animation.
 */
package cn.cymevik.minixy.set;

import android.view.View;

/**
 * 	返回键点击事件
 */
class SettingBackListener implements View.OnClickListener {
	final AppSettingActivity activity;

	SettingBackListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	public void onClick(View v) {
		activity.closeWithResult();
	}
}
