/*
 * Pager adapter serving the guide activity's prebuilt page views, where each page's key object is
 * the View itself, added to the pager on instantiate and removed on destroy.
 */
package cn.cymevik.minixy.news;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter
{
	final MyGuideViewActivity activity;
	
	GuidePagerAdapter(MyGuideViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// The default result keeps existing pages in place when the data set is reported changed.
		return super.getItemPosition(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public void startUpdate(View container)
	{
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Parcelable saveState()
	{
		// Returning null saves no pager state, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void finishUpdate(View container)
	{
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
