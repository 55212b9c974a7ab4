/*
 * Fetches the first item of the update feed and stores it in the static latestUpdate for the
 * dialog and the download listener. It then compares versions and sends the handler stateUpdate or
 * stateLatest; any exception sends stateError.
 */
package cn.cymevik.minixy.set;

import android.util.Log;

import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

public class UpdateCheckTask implements Runnable{
	  
	  final AppSettingActivity activity;

		public UpdateCheckTask(AppSettingActivity activity) {
			super();
			this.activity = activity;
		}

		public void run(){
			try {
				//获取服务器上的配置文件
				AppSettingActivity.latestUpdate=AppUtils.fetchFirstItem(AppConfig.updateXmlUrl);
				// Both versions are parsed as floats. For example, server "1.2" against current
				// "1.1" gives 1.2 > 1.1 and prompts an update, while an equal or lower server
				// version reports that the app is current.
				float serverVersion=Float.valueOf(AppSettingActivity.latestUpdate.getVersion());
				float currentVersion=Float.valueOf(AppUtils.getVersionName(activity));
				if(serverVersion<=currentVersion){	//无需升级
					Log.i("提示","版本号相同无需升级"+AppSettingActivity.latestUpdate.getVersion());
					activity.handler.sendEmptyMessage(activity.stateLatest);
				}else{
					Log.i("提示","版本号不同 ,提示用户升级 "+AppSettingActivity.latestUpdate.getVersion());
					activity.handler.sendEmptyMessage(activity.stateUpdate);
				}
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(activity.stateError);	
				e.printStackTrace();
				Log.i( "other", String.valueOf(e.getMessage()));
			}
		}
	}
