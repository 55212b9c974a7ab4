/*
 * Update-dialog button handler: positive starts the download service with the new version's URL,
 * negative dismisses the dialog.
 */
package cn.cymevik.minixy.news;

import android.content.DialogInterface;
import android.content.Intent;

import cn.cymevik.minixy.util.YzzService;

class UpdateDialogListener implements DialogInterface.OnClickListener
{
	final YezizhunewsActivity activity;
	
	UpdateDialogListener(YezizhunewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Other buttons do nothing; updateInfo must already be filled by the version check.
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(activity, YzzService.class).setAction("download");
				intent.putExtra("url", YezizhunewsActivity.updateInfo.getUrl());
				activity.startService(intent);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
		}
	}
}
