/*
 * Main-thread handler for the main activity that shows the update dialog, reveals the app once
 * startup is done, toasts download or image failures, and can stop the activity.
 */
package cn.cymevik.minixy.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

public class YezizhunewsHandler extends Handler
{
	final YezizhunewsActivity activity;
	
	public YezizhunewsHandler(YezizhunewsActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
				activity.showUpdateDialog(activity,YezizhunewsActivity.updateInfo);
				break;
			case 2:
				System.out.println("////////////////进入程序/////////////////////");
				// On first run, before any list has shown, the loading view is hidden and any
				// network dialog cancelled; the theme container becomes visible in every case.
				if (!AppConfig.listShown)
				{
					if (activity.isFirstRun)
					{
						AppUtils.showLoading(activity, false);
						if (activity.networkDialog != null)
							activity.networkDialog.cancel();
					}
				}
				activity.findViewById(R.id.app_themes).setVisibility(View.VISIBLE);
				break;
			case 3:
				Toast.makeText(activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			case 4:
				activity.onStop();
				break;
			case 5:
				Toast.makeText(activity, "找不到图片地址！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
