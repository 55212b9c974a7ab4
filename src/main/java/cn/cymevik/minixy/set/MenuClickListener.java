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
			Intent intent2 = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.but_app_guide:
			Intent intent3 = new Intent(activity, MyGuideViewActivity.class);
			activity.startActivity(intent3);
			break;
		case R.id.clear:
			ProgressDialog pd = new ProgressDialog(activity);
			pd.setMessage("正在清除，请稍等...");
			pd.setCancelable(true);
			pd.show();
			activity.handler.postDelayed(new ClearCacheTask(this,pd), 3000);
			break;
        case R.id.setting_btn_more:
        	activity.startActivity(new Intent(activity,MoreAppActivity.class));
        	break;
		default:
			break;
		}
	}
}
