/*
 * Maps a checked tab id to a pager page: day 0, week 1, month 2; other ids are ignored. The page
 * change then reaches HotPageChangeListener, which updates tab selection and cursor.
 */
package cn.cymevik.minixy.hot;

import android.widget.RadioGroup;

import cn.cymevik.minixy.R;

class HotTabCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final HotActivity	activity;

	HotTabCheckListener(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId)
		{
		case R.id.radio_day_hot:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.radio_week_hot:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.radio_month_hot:
			activity.viewPager.setCurrentItem(2);
			break;
		}
	}
}
