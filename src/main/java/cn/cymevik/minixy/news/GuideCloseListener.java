/*
 * Click handler that closes the guide by finishing its activity, returning to the screen beneath.
 */
package cn.cymevik.minixy.news;

import android.view.View;

class GuideCloseListener implements View.OnClickListener
{
	final MyGuideViewActivity activity;
	
	GuideCloseListener(MyGuideViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
