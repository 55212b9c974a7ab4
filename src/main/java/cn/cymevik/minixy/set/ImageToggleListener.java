/*
 * Toggles the static no-image flag, swaps the icon and saves both image flags. On the first switch
 * into no-image mode per settings instance, it also preloads news images unless they are already
 * loaded.
 */
package cn.cymevik.minixy.set;

import android.view.View;

import analytics.core.agent.StatAgent;
import cn.cymevik.minixy.R;

class ImageToggleListener implements View.OnClickListener{

	ImageToggleListener(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	public void onClick(View v) {
		StatAgent.setTag(activity, "NoLoadImage_id", "禁止从网络下载图片按钮被点击");
	   if(AppSettingActivity.noImage){
	    	AppSettingActivity.noImage=false;
	    	activity.noImageButton.setImageResource(R.drawable.on);
			  activity.saveFlag(activity.saveFlowKey,AppSettingActivity.saveFlow,activity.noImageKey,AppSettingActivity.noImage);
	   }else{
		   AppSettingActivity.noImage=true;
		   activity.noImageButton.setImageResource(R.drawable.off);
    	   activity.saveFlag(activity.saveFlowKey,AppSettingActivity.saveFlow,activity.noImageKey,AppSettingActivity.noImage);
    	   // loadCount starts at 1, and the post-increment below lets the check pass only once.
    	   // When preloaded is true, this return skips the check entirely.
    	   if(activity.preloaded)
    		   return;
    	   //点击无图后台预加载一次
    	   if(activity.loadCount++==1){
    		   System.out.println("loadImageOnlyOne="+activity.loadCount);
    	   activity.preloadNewsImages();	
    	  }
	   }		
	}

	final AppSettingActivity activity;

}
