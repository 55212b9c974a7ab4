package cn.cymevik.minixy.news;

import android.support.v4.view.bn;
import android.view.View;

import cn.cymevik.minixy.R;

class GuidePageChangeListener implements bn
{
	final MyGuideViewActivity activity;
	
	GuidePageChangeListener(MyGuideViewActivity a)
	{
		activity = a;
	}

	@Override
	public void a(int page)
	{
		activity.pageIndex = page;
		if (activity.pageIndex < 4)
		{
			activity.skipButton.setVisibility(View.GONE);
		}
		else
		{
			activity.skipButton.setVisibility(View.VISIBLE);
		}
		System.out.println("////////page local////////" + activity.pageIndex);

		for (int i = 0; i < activity.indicators.length; i++)
		{
			activity.indicators[page].setBackgroundResource(R.drawable.page_indicator_focused);
			if (page != i)
			{
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	@Override
	public void a(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void b(int arg0)
	{
	}
}
