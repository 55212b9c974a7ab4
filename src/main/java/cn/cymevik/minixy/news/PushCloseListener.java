package cn.cymevik.minixy.news;

import android.view.View;

class PushCloseListener implements View.OnClickListener
{
	final PushActivity activity;
	
	PushCloseListener(PushActivity a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
