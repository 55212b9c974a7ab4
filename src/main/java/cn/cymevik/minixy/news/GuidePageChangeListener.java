/*
 * Page-change handler for the guide pager that records the selected page, shows the return-to-app
 * button only from the fifth page on, and highlights the matching dot in the indicator row.
 */
package cn.cymevik.minixy.news;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cymevik.minixy.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
	final MyGuideViewActivity activity;
	
	GuidePageChangeListener(MyGuideViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int page)
	{
		activity.currentPage = page;
		// Pages 0 to 3 hide the button; page 4 and later show it.
		if (activity.currentPage < 4)
		{
			activity.backToAppButton.setVisibility(View.GONE);
		}
		else
		{
			activity.backToAppButton.setVisibility(View.VISIBLE);
		}
		System.out.println("////////page local////////" + activity.currentPage);

		// Each pass marks the selected dot focused and resets every other dot, so one dot stays
		// focused; page must be a valid index into indicators.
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
