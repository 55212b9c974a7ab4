/*
 * Dialog click handler that cancels the dialog for any button pressed, so the dialog's cancel path
 * runs instead of a plain dismiss.
 */
package cn.cymevik.minixy.news;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final YezizhunewsActivity activity;
	
	CancelDialogListener(YezizhunewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
