/*
 * Background version check that fetches the update feed, compares its version with the installed
 * one as floats, and posts the update message when the feed's is higher.
 */
package cn.cymevik.minixy.news;

import android.util.Log;

import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

public class VersionCheckRunnable implements Runnable
{
	final YezizhunewsActivity activity;
	
	public VersionCheckRunnable(YezizhunewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			YezizhunewsActivity.updateInfo = AppUtils.fetchFirstItem(AppConfig.updateXmlUrl);
			// As floats "1.10" reads 1.1, lower than "1.9"; any fetch or parse failure is logged
			// and ends the check.
			float lastVersion = Float.valueOf(YezizhunewsActivity.updateInfo.getVersion());
			float currentVersion = Float.valueOf(AppUtils.getVersionName(activity));
			if (lastVersion > currentVersion)
			{
				Log.i("提示", "版本号不同 ,提示用户升级 ");
				activity.observer.sendEmptyMessage(activity.updateMessage);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.i("other", String.valueOf(e.getMessage()));
		}
	}
}
