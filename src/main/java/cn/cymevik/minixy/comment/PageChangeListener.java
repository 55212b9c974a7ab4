/*
 * When the pager settles on a page, slides the cursor toward that page's radio child and stores
 * the offset AppUtils.animateSlide returns. It then marks that tab selected and lets CommActivity
 * run its per-tab work. Scroll callbacks are ignored.
 */
package cn.cymevik.minixy.comment;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cymevik.minixy.util.AppUtils;

class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final CommActivity activity;

    PageChangeListener(CommActivity commactivity1)
    {
        super();
    	activity = commactivity1;
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        System.out.println((new StringBuilder("///////////onPageSelected=")).append(i).append("////////////////").toString());
        // The old offset is read before animateSlide, which starts from it, and its return value
        // becomes the new stored offset.
        int j = activity.cursorOffset;
        View view = activity.radioGroup.getChildAt(i);
        activity.cursorOffset = AppUtils.animateSlide(j, view, activity.cursor);
        activity.updateTabSelection(i);
        activity.onTabShown(i);
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
