/*
 * Maps the bottom radio buttons to tabs of the activity's TabHost, switching by tag: news,
 * pictures, hot comments, special topic and hot.
 */
package cn.cymevik.minixy.news;

import android.widget.RadioGroup;

import cn.cymevik.minixy.R;

class YezizhunewsTabListener implements RadioGroup.OnCheckedChangeListener
{
	final YezizhunewsActivity activity;
	
	YezizhunewsTabListener(YezizhunewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Tags must match those the tabs were added with; an unknown checked id changes nothing.
		switch (checkedId)
		{
			case R.id.radio_news:
				activity.tabHost.setCurrentTabByTag("news");
				break;
			case R.id.radio_pictures:
				activity.tabHost.setCurrentTabByTag("pictures");
				break;
			case R.id.radio_comment:
				activity.tabHost.setCurrentTabByTag("hot_comments");
				break;
			case R.id.radio_specialTopic:
				activity.tabHost.setCurrentTabByTag("specialTopic");
				break;
			case R.id.radio_hot:
				activity.tabHost.setCurrentTabByTag("hot");
				break;
		}
	}
}
