/*
 * Opens AppSettingActivity when the settings button is tapped.
 */
package cn.cymevik.minixy.hot;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.AppSettingActivity;

class HotSettingClickListener implements android.view.View.OnClickListener
{
	final HotActivity	activity;

	HotSettingClickListener(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// 跳转到设置界面
		activity.startActivity(new Intent(activity, AppSettingActivity.class));
		// Must follow startActivity so the new screen slides in from the right and this one out to
		// the left.
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
