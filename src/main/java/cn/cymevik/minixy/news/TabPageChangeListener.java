package cn.cymevik.minixy.news;

import android.support.v4.view.bn;

import cn.cymevik.minixy.util.AppConfig;

class TabPageChangeListener implements bn
{	
	final TabNewsActivity activity;
	
	TabPageChangeListener(TabNewsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void a(int position)
	{
		if (position == 0)
		{
			activity.defaultTitle = "焦点";
		}
		else
		{
			if (TabNewsActivity.titles == null)
				TabNewsActivity.titles = activity.itemStore.query(new String[] { "name" }, null, null, activity);
			activity.defaultTitle = TabNewsActivity.titles.get(position - 1);
		}
		activity.pageIndex = position;
		activity.selectTab(position);
		activity.moveIndicator(activity.buttonGroup.getChildAt(position));
		if (position != 0)
			try
			{
				int mode = AppConfig.cacheMap.get(position + 1);
				if (mode == 2)
				{
					NewsListView newsView = (NewsListView) activity.pageList.get(position);
					newsView.setListType(2);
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
	public void a(int page, float offset, int offsetSize)
	{}

	@Override
	public void b(int arg0)
	{
		System.out.println("/////////////onPageScrollStateChanged//arg0 = " + arg0 + "///////////////");
	}
}
