/*
 * Tests the guide screen: a pager of five pages with a dot per page. Each page change moves the
 * focused dot and shows the back-to-app button on the last page only. A left swipe closes the
 * guide from the last page and not from the one before it; the button also closes it.
 */
package cn.cymevik.minixy.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cymevik.minixy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Returns the resource id that the dot's background was created from, which tells the focused
	 * dot from the others.
	 */
	private static int dotOf(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	/**
	 * Swipes along y 200 to 210 and idles, so the page change has run before the asserts.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 210, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 210, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fivePagesDotsFollowAndTheLastPageLeadsBack() {
		MyGuideViewActivity guide = Robolectric.buildActivity(MyGuideViewActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
		View back = guide.findViewById(R.id.back_to_app);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		assertEquals(R.drawable.page_indicator_focused, dotOf(dots, 0));
		assertEquals(R.drawable.page_indicator, dotOf(dots, 1));
		assertEquals(View.GONE, back.getVisibility());

		for (int page = 1; page < 5; page++) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 5; i++)
				assertEquals(i == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator, dotOf(dots, i));
			assertEquals(page == 4 ? View.VISIBLE : View.GONE, back.getVisibility());
		}
		// Going back to page 3 hides the button again.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());
		// A leftward swipe from 400 to 150 does not finish the guide on page 3; the same swipe on
		// page 4 does, with a toast.
		swipe(pager, 400, 150);
		assertFalse(guide.isFinishing());

		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		swipe(pager, 400, 150);
		assertTrue(guide.isFinishing());
		assertEquals("跳至主程序...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backToAppButtonCloses() {
		MyGuideViewActivity guide = Robolectric.buildActivity(MyGuideViewActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		// The button, shown on page 4, finishes the guide.
		guide.findViewById(R.id.back_to_app).performClick();
		assertTrue(guide.isFinishing());
	}
}
