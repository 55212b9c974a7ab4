package cn.cymevik.minixy.hot;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The hot tab of the started app: day, week and month pages fed by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HotTabTest {
	static final String DAY = "http://common.example/app/feed/fb.xml";
	static final String WEEK = "http://common.example/app/feed/fbw.xml";

	@Before
	public void sdCardAndServer() {
		TabHarness.sdCardAndServer();
	}

	static void rowsShown(final HotNewsView page, final int rows) throws Exception {
		waitUntil(new TabHarness.Check() { public boolean ok() { return page.getInnerLayout().getChildCount() == 1 + rows + 1; } });
	}

	@Test
	public void hotTabPagesFollowTabsRefreshWhenStaleAndOpenArticles() throws Exception {
		// the week feed cached more than an hour ago, with 12 items
		StubServer.feedSize = 12;
		TabHarness.cacheFeed(WEEK).setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		StubServer.reset();

		final HotActivity tab = (HotActivity) TabHarness.startTab(R.id.radio_hot);
		waitUntil(new TabHarness.Check() { public boolean ok() { return tab.viewPager.getAdapter().getCount() == 3; } });
		final HotNewsView day = (HotNewsView) tab.newsViews.get(0);
		rowsShown(day, 10);
		rowsShown(tab.weekView, 10);
		assertFalse(AppUtils.progressDialog.isShowing());
		// the thread that made the week and month pages has ended
		waitUntil(new TabHarness.Check() { public boolean ok() { return TabHarness.threads("HotLoadRunnable.run") == 0; } });

		// the day page: fb.xml with reply counts from the comment API
		List feed = AppUtils.parseXml(DAY, 1, false);
		for (int i = 0; i < 10; i++) {
			ChannelItem item = (ChannelItem) feed.get(i);
			View row = day.getInnerLayout().getChildAt(i + 1);
			assertEquals(item.getTitle(), text(row, R.id.tv_title_news_top_item));
			assertEquals(item.getPubDate(), text(row, R.id.tv_date_news_top_item));
			String aid = AppUtils.getVersionFromName(item.getLink(), false);
			assertEquals(StubServer.replyCount(aid) + "跟帖", text(row, R.id.comments));
		}

		// the week page came from the stale cache; showing it by its tab refreshes it from the net
		assertEquals(0, TabHarness.requests(WEEK));
		assertEquals(Integer.valueOf(2), AppConfig.cacheMap.get(56));
		StubServer.feedSize = 8;
		((RadioButton) tab.findViewById(R.id.radio_week_hot)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tab.viewPager.getCurrentItem());
		assertTrue(tab.radioGroup.getChildAt(1).isSelected());
		assertFalse(tab.radioGroup.getChildAt(0).isSelected());
		assertTrue(tab.radioGroup.getChildAt(1).getLeft() > 0);
		assertEquals(tab.radioGroup.getChildAt(1).getLeft(), tab.cursorPosition);
		assertEquals(Integer.valueOf(1), AppConfig.cacheMap.get(56));
		// a frame is laid out meanwhile, so views touched off the main thread would throw
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		final InnerLayout week = tab.weekView.getInnerLayout();
		waitUntil(new TabHarness.Check() { public boolean ok() { return TabHarness.requests(WEEK) == 1 && week.getChildCount() == 1 + 8 + 1 && week.getChildAt(9).getVisibility() == View.GONE; } });
		assertEquals(((ChannelItem) AppUtils.parseXml(WEEK, 1, false).get(7)).getTitle(), text(week.getChildAt(8), R.id.tv_title_news_top_item));

		// paging to the month page moves the tab mark and the cursor
		tab.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.radioGroup.getChildAt(2).isSelected());
		assertFalse(tab.radioGroup.getChildAt(1).isSelected());
		assertEquals(tab.radioGroup.getChildAt(2).getLeft(), tab.cursorPosition);
		rowsShown(tab.monthView, 10);
		assertEquals(Integer.valueOf(1), AppConfig.cacheMap.get(57));

		// a month row opens its article; a topic row without an article id offers the browser
		InnerLayout month = tab.monthView.getInnerLayout();
		List monthFeed = AppUtils.parseXml("http://common.example/app/feed/fbm.xml", 1, false);
		Intent intent = TabHarness.opensArticle(tab, month.getChildAt(1), ((ChannelItem) monthFeed.get(0)).getLink());
		assertEquals(2, intent.getIntExtra("body", 0));

		month.getChildAt(7).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		intent = shadowOf((Activity) tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(((ChannelItem) monthFeed.get(6)).getLink(), intent.getDataString());
	}
}
