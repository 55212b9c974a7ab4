/*
 * Page-change handler for the news pager that updates the current title and index, moves the tab
 * highlight, and refreshes a page's list when the shared cacheMap marks it stale.
 */
package cn.cymevik.minixy.news;

import android.support.v4.view.ViewPager;

import cn.cymevik.minixy.util.AppConfig;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{	
	final TabNewsActivity activity;
	
	TabPageChangeListener(TabNewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		if (position == 0)
		{
			activity.defaultTitle = "焦点";
		}
		else
		{
			// Titles load from the store on first need; page p shows title p-1 because page 0 is
			// the focus page.
			if (TabNewsActivity.titles == null)
				TabNewsActivity.titles = activity.itemStore.query(new String[] { "name" }, null, null, activity);
			activity.defaultTitle = TabNewsActivity.titles.get(position - 1);
		}
		activity.pageIndex = position;
		TabNewsActivity.selectTabOf(activity, position);
		TabNewsActivity.moveIndicatorOf(activity, activity.buttonGroup.getChildAt(position));
		if (position != 0)
			try
			{
				// cacheMap is keyed by position+1; mode 2 means refresh now, then it becomes 1 so
				// revisiting doesn't refresh again. A missing key unboxes null into a
				// NullPointerException, caught to record mode 1.
				int mode = AppConfig.cacheMap.get(position + 1);
				if (mode == 2)
				{
					NewsListView newsView = (NewsListView) activity.pageList.get(position);
					newsView.setState(2);
					newsView.refresh();
					AppConfig.cacheMap.put(position + 1, 1);
					System.out.println("/////////// refresh news ////////////////");
				}
			}
			catch (NullPointerException e)
			{
				AppConfig.cacheMap.put(position + 1, 1);
			}
	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetSize)
	{}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		System.out.println("/////////////onPageScrollStateChanged//arg0 = " + arg0 + "///////////////");
	}
}
