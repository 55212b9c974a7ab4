/*
 * Click handler for the news tab bar: settings opens with a slide transition, the subscription
 * button snapshots current pages before opening the reorder list, and any other button jumps the
 * pager to the page given by its view id.
 */
package cn.cymevik.minixy.news;

import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.subscription.CursorDSLV;

import java.util.WeakHashMap;

class TabNewsClickListener implements View.OnClickListener
{
	final TabNewsActivity activity;
	
	TabNewsClickListener(TabNewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.set:
				activity.startActivity(new Intent(activity, AppSettingActivity.class));
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.subText:
				// The cache maps each title to its page view; pageList index 0 holds the focus
				// page, so title i pairs with page i+1.
				activity.viewCache = new WeakHashMap<String, View>();
				if (activity.titles == null)
					activity.titles = activity.itemStore.query(new String[] { "name" }, null, null, activity);
				if (activity.titles != null)
				{
					for (int i = 0; i < activity.titles.size(); i++)
					{
						activity.viewCache.put(activity.titles.get(i), activity.pageList.get(i+1));		
					}
				}				
				activity.startActivity(new Intent(activity, CursorDSLV.class));
				break;
			default:
				// The view id is used directly as the pager index.
				activity.newsPager.setCurrentItem(v.getId());
				break;
		}
	}
}
