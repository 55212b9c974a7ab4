/*
 * Main-thread handler driving the news tab screen: it closes the shared progress dialog, shows
 * update prompts, rebuilds tabs and pages after subscriptions change, moves the pager, and pushes
 * the page list into the adapter. Background loaders post codes 4 and 5 so pager changes happen on
 * this thread.
 */
package cn.cymevik.minixy.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TabNewsHandler extends Handler
{
	final TabNewsActivity activity;
	
	public TabNewsHandler(TabNewsActivity activity)
	{
		this.activity = activity;
	}	
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				AppUtils.progressDialog.cancel();
				break;
			case 2:
				String contentUrl = (String) msg.getData().get("content_url");
				AppUtils.showUpdateDialog(contentUrl, activity, R.string.msg);
				break;
			case 3:
				System.out.println("/////////////go to privousMenuId = " + activity.selectedIndex + "//currIndex=" + activity.pageIndex + "///currName ="
									+ activity.defaultTitle);
				// Code 3 rebuilds from scratch: clear the pager, recreate tabs and the
				// title-to-URL mapping, then reset pageList to just the focus page at index 0.
				activity.newsPager.removeAllViews();
				activity.subTextView.setText("+");
				activity.buildTabs(TabNewsActivity.titles, activity.defaultTitle);
				activity.titleMap = AppUtils.getUrlMapping(activity, TabNewsActivity.titles);
				if (activity.pageList != null)
					activity.pageList.clear();
				// The focus list is built once and reused, so it keeps its content across
				// rebuilds.
				if (activity.focusListView == null)
				{
					activity.focusListView = new NewsListView(activity, "http://common.portal.example/app/xym/news.xml", 1);
					activity.pageList.add(activity.focusListView);
				}
				else
					activity.pageList.add(0, activity.focusListView);
				// The loader fills subscription pages at i+1 and then posts code 5.
				new Thread(activity.loadTask).start();
				break;
			case 4:
				int index = (Integer) msg.obj;
				activity.newsPager.setCurrentItem(index);
				break;
			case 5:
				System.out.println("/////////////pageAdapter.notifyDataSetChanged()////////////////");
				// The adapter gets a copy, so later edits to pageList don't reach it until the
				// next code 5.
				List<View> viewList = new ArrayList<View>();
				viewList.addAll(activity.pageList);
				activity.pagerAdapter.setItems(viewList);
				activity.pagerAdapter.notifyDataSetChanged();
			default:
				break;
		}
	}
}
