/*
 * Toggles the static save-traffic flag, swaps the icon and saves both image flags. Turning saving
 * off also preloads news images once, then marks them as preloaded so later toggles skip the
 * preload.
 */
package cn.cymevik.minixy.set;

import android.view.View;

import analytics.core.agent.StatAgent;
import cn.cymevik.minixy.R;

class SaveFlowListener implements View.OnClickListener {

	SaveFlowListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	public void onClick(View v) {
		StatAgent.setTag(activity, "SaveFlow_id", "2G/3G下不下载图片按钮被点击");
		if(AppSettingActivity.saveFlow){
			AppSettingActivity.saveFlow=false;
	    	activity.saveFlowButton.setImageResource(R.drawable.off);
	    	activity.saveFlag(activity.saveFlowKey,AppSettingActivity.saveFlow,activity.noImageKey,AppSettingActivity.noImage);
	    	if(activity.preloaded)
	    		return;
	    		activity.preloadNewsImages();
	    		// Set after the call, so the next time saving is turned off in this instance the
	    		// method returns early.
	    		activity.preloaded=true;
		}else{
			AppSettingActivity.saveFlow=true;
			activity.saveFlowButton.setImageResource(R.drawable.on);
			activity.saveFlag(activity.saveFlowKey, AppSettingActivity.saveFlow,activity.noImageKey, AppSettingActivity.noImage);
		}
		
	}
	final AppSettingActivity activity;
}
