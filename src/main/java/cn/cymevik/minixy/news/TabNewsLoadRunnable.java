/*
 * Background loader that fills pageList after the focus page with one news list per subscribed
 * title, then asks the handler to refresh the pager. With no view cache every list is built fresh;
 * with a cache from the subscription screen, surviving views are reused by title, their cache
 * files rechecked, and the page to show is chosen. A Looper is prepared for this thread and quit
 * before returning.
 */
package cn.cymevik.minixy.news;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.cymevik.minixy.loader.CacheFileHelper;
import cn.cymevik.minixy.util.AppUtils;

class TabNewsLoadRunnable implements Runnable
{
	final TabNewsActivity activity;
	
	TabNewsLoadRunnable(TabNewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Looper.prepare();
		System.out.println("当前线程名字：" + Thread.currentThread().getName());
		if (activity.viewCache == null)
		{
			for (int i = 0; i < activity.titleMap.size(); i++)
			{
				// Page i+1 holds list i with number i+2: title 0 is page 1 with number 2, the
				// cacheMap key TabPageChangeListener reads as position+1.
				activity.pageList.add(i+1, new NewsListView(activity, activity.titleMap.get(i), i+2));
			}
			activity.observer.sendEmptyMessage(5);
		}
		else
		{
			CacheFileHelper cacheHelper = new CacheFileHelper();
			for (int i = 0; i < activity.titles.size(); i++)
			{
				activity.focusTitle = activity.titles.get(i);
				View cacheView = activity.viewCache.get(activity.focusTitle);
				String url = activity.titleMap.get(i);
				if (cacheView != null)
				{
					// Reused views get their cache file checked under the same number i+2.
					cacheHelper.checkCacheFile(AppUtils.getFileName(url), i+2);
					activity.pageList.add(i+1, cacheView);
				}
				else
					activity.pageList.add(i+1, new NewsListView(activity, url,i+2));
			}
			// With a focus match the pager moves only when the chosen page differs from the
			// current one; without one it falls back to page 0.
			if (activity.hasFocusMatch)
			{
				if (activity.selectedIndex != activity.pageIndex)
				{
					Message msg = activity.observer.obtainMessage(4,activity.selectedIndex);
					activity.observer.sendMessage(msg);
					System.out.println("/////////////setCurrentItem =" + activity.selectedIndex + "///////////////////////");
				}
			}
			if (!activity.hasFocusMatch)
			{
				activity.selectedIndex = 0;
				Message msg = activity.observer.obtainMessage(4, activity.selectedIndex);
				activity.observer.sendMessage(msg);
			}
			// Emptied after use so its entries don't outlive this rebuild.
			activity.viewCache.clear();
			activity.observer.sendEmptyMessage(5);
		}
		// the lists' handlers are the main thread's, so nothing is left for this loop, which ends
		Looper.myLooper().quit();
		Looper.loop();
	}
}
