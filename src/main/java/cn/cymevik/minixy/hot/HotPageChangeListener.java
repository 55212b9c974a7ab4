/*
 * Listens to the hot ViewPager. onPageSelected prints the position, slides the cursor toward that radio
 * child and keeps the offset animateSlide returns, then updates tab selection and runs reportTab,
 * in that order. The other two callbacks do nothing.
 */
package cn.cymevik.minixy.hot;

import android.support.v4.view.ViewPager;

import cn.cymevik.minixy.util.AppUtils;

class HotPageChangeListener implements ViewPager.OnPageChangeListener
{
	final HotActivity	activity;

	HotPageChangeListener(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		System.out.println("///////////onPageSelected=" + position + "////////////////");
		activity.cursorPosition = AppUtils.animateSlide(activity.cursorPosition, activity.radioGroup.getChildAt(position), activity.cursor);
		activity.selectTab(position);
		activity.reportTab(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

}
