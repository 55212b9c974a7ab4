/*
 * Thread that finds the settings screen's remaining buttons and cache-size text, attaches the
 * activity's listeners, then measures AppConfig.baseDir and posts the formatted size to the
 * handler as message 5. It is started after setContentView in onCreate. It fills fields that the
 * listeners and SettingHandler read later.
 */
package cn.cymevik.minixy.set;

import android.os.Message;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.io.File;

class InitViewsThread extends Thread {

	public void run() {
		activity.updateButton=(Button) activity.findViewById(R.id.but_update);
		LinearLayout clearLayout=(LinearLayout) activity.findViewById(R.id.clear);
		activity.cacheSizeView=(TextView) clearLayout.findViewById(R.id.cache_size);
		// The cache row, the about button and the guide button share menuClickListener, which
		// tells them apart by view id.
		clearLayout.setOnClickListener(activity.menuClickListener);	
		activity.feedbackButton=(Button) activity.findViewById(R.id.but_submit_idea);		
		activity.feedbackButton.setOnClickListener(activity.feedbackListener);	
		activity.updateButton.setOnClickListener(activity.updateClickListener);
	  	activity.guideButton=(Button) activity.findViewById(R.id.but_app_guide);
	    activity.settingBackButton=(ImageButton)activity.findViewById(R.id.btn_setting_back); 
	    activity.settingBackButton.setOnClickListener(activity.backClickListener);//返回
	    activity.aboutButton=(Button) activity.findViewById(R.id.but_about);//关于
	    activity.aboutButton.setOnClickListener(activity.menuClickListener);
	    activity.guideButton.setOnClickListener(activity.menuClickListener);
	    
	  	// The text is built here and shown by SettingHandler case 5, which sets it on
	  	// cacheSizeView.
	  	String folderSize = AppUtils.formatFileSize(AppUtils.getFolderSize(new File(AppConfig.baseDir)));
		Message message = activity.handler.obtainMessage(5, folderSize);
		activity.handler.sendMessage(message);	
	}

	public InitViewsThread(AppSettingActivity appSettingActivity) {
		this.activity = appSettingActivity;
	}

	final AppSettingActivity activity;
}
