/*
 * When the pager settles on a page, slides the cursor toward that page's radio child and stores
 * the offset AppUtils.animateSlide returns. It then marks that tab selected and lets CommActivity
 * run its per-tab work. Scroll callbacks are ignored.
 */
package cn.cymevik.minixy.comment;

import android.support.v4.view.ViewPager;

import cn.cymevik.minixy.util.AppUtils;

class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final CommActivity activity;

    PageChangeListener(CommActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        System.out.println((new StringBuilder("///////////onPageSelected=")).append(position).append("////////////////").toString());
        // The old offset is read before animateSlide, which starts from it, and its return value
        // becomes the new stored offset.
        activity.cursorOffset = AppUtils.animateSlide(activity.cursorOffset, activity.radioGroup.getChildAt(position), activity.cursor);
        activity.updateTabSelection(position);
        activity.onTabShown(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
