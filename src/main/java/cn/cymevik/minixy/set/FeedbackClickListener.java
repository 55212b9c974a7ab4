/*
 * Click listener for the settings feedback button; it opens FeedbackActivity on top of the
 * settings screen.
 */
package cn.cymevik.minixy.set;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements android.view.View.OnClickListener {

	public void onClick(View v) {
			 Intent intent=new Intent(activity,FeedbackActivity.class);
			 activity.startActivity(intent);
		
	}
	final AppSettingActivity activity;
	FeedbackClickListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}
	

}
