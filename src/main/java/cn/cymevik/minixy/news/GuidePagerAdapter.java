package cn.cymevik.minixy.news;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter
{
	final MyGuideViewActivity activity;
	
	GuidePagerAdapter(MyGuideViewActivity a)
	{
		activity = a;
	}

	@Override
	public int getCount()
	{
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1)
	{
	}

	@Override
	public void startUpdate(View arg0)
	{
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2)
	{
		((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void finishUpdate(View arg0)
	{
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
