package cn.cymevik.minixy.news;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.View;

class GuidePagerAdapter extends ae
{
	final MyGuideViewActivity activity;
	
	GuidePagerAdapter(MyGuideViewActivity a)
	{
		activity = a;
	}

	@Override
	public int a()
	{
		return activity.pageViews.size();
	}

	@Override
	public int a(Object object)
	{
		return super.a(object);
	}

	@Override
	public void a(Parcelable arg0, ClassLoader arg1)
	{
	}

	@Override
	public void a(View arg0)
	{
	}

	@Override
	public void a(View arg0, int arg1, Object arg2)
	{
		((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
	}

	@Override
	public boolean a(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

	@Override
	public Parcelable b()
	{
		return null;
	}

	@Override
	public void b(View arg0)
	{
	}

	@Override
	public Object a(View container, int position)
	{
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
