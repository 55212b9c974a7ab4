/*
 * Click handler that finishes the push activity, closing that screen when its close control is
 * tapped.
 */
package cn.cymevik.minixy.news;

import android.view.View;

class PushCloseListener implements View.OnClickListener
{
	final PushActivity activity;
	
	PushCloseListener(PushActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
