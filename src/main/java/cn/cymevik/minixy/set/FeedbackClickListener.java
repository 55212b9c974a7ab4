package cn.cymevik.minixy.set;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements android.view.View.OnClickListener {

	public void onClick(View v) {
			 Intent intent1=new Intent(activity,FeedbackActivity.class);
			 activity.startActivity(intent1);
		
	}
	final AppSettingActivity activity;
	FeedbackClickListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}
	

}
