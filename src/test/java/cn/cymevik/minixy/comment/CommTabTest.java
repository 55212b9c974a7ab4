/*
 * Drives the hot-comments tab of the started app under Robolectric, with the stub server feeding
 * its week and month pages. Before the tab starts, the month feed is written to the cache and
 * aged, so that page first shows the file. The test then checks that the week rows match the
 * parsed week feed and its reply counts, and that load more grows the list. It also checks that
 * choosing the month tab refreshes that page from the net and moves the tab mark and cursor. Last,
 * it checks that a row opens its article or the browser dialog.
 */
package cn.cymevik.minixy.comment;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

/** The hot-comments tab of the started app: week and month pages fed by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CommTabTest {
	/**
	 * The stub server serves both feeds; MONTH is also cached before the tab starts, so only it
	 * can begin stale.
	 */
	static final String WEEK = "http://common.example/app/list/js.xml";
	static final String MONTH = "http://common.example/app/list/jsm.xml";

	@Before
	public void sdCardAndServer() {
		// Each test starts from the SD card and stub server that the harness prepares.
		TabHarness.sdCardAndServer();
	}

	@Test
	public void commentsTabWeekAndMonthPagesFollowTabsAndOpenArticles() throws Exception {
		// the month feed cached more than an hour ago, with 12 items
		StubServer.feedSize = 12;
		// 2 * 3600000 ms is 7,200,000 ms, which backdates the cached file by two hours.
		TabHarness.cacheFeed(MONTH).setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		StubServer.reset();

		final CommActivity tab = (CommActivity) TabHarness.startTab(R.id.radio_comment);
		final CommentScrollView week = (CommentScrollView) tab.viewPager.getChildAt(0);
		final InnerLayout weekRows = week.getInnerLayout();
		// Child 0 comes before the ten item rows, since item i is read at child i + 1; one more
		// child follows them.
		waitUntil(new TabHarness.Check() { public boolean ok() { return weekRows.getChildCount() == 1 + 10 + 1; } });
		// The progress dialog is closed by the time the rows are in.
		assertFalse(AppUtils.progressDialog.isShowing());

		// the week page: js.xml with reply counts from the comment API
		List feed = AppUtils.parseXml(WEEK, 1, false);
		for (int i = 0; i < 10; i++) {
			ChannelItem item = (ChannelItem) feed.get(i);
			View row = weekRows.getChildAt(i + 1);
			assertEquals(item.getTitle(), text(row, R.id.tv_title_news_top_item));
			assertEquals(item.getDescription(), text(row, R.id.tv_description_news_top_item));
			// The count text is built from the article id that getVersionFromName takes from the
			// link, looked up in the stub and followed by "跟帖".
			assertEquals(StubServer.replyCount(AppUtils.getVersionFromName(item.getLink(), false)) + "跟帖", text(row, R.id.comments));
		}
		week.loadMoreView.performClick();
		// One click adds ten rows, so the children grow from 12 to 22.
		assertEquals(1 + 20 + 1, weekRows.getChildCount());

		// the month page, from the stale cache, refreshes from the net when its tab shows it
		final CommentScrollView month = (CommentScrollView) tab.viewPager.getChildAt(1);
		final InnerLayout monthRows = month.getInnerLayout();
		waitUntil(new TabHarness.Check() { public boolean ok() { return monthRows.getChildCount() == 1 + 10 + 1; } });
		// No month request yet, so the page was built from the cached file; cacheMap key 61 holds
		// 2 until the month tab is chosen.
		assertEquals(0, TabHarness.requests(MONTH));
		assertEquals(Integer.valueOf(2), AppConfig.cacheMap.get(61));
		((RadioButton) tab.findViewById(R.id.radio1_comm_m)).performClick();
		// Idling runs the posted page change and selection before the asserts read them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tab.viewPager.getCurrentItem());
		assertTrue(tab.radioGroup.getChildAt(1).isSelected());
		assertFalse(tab.radioGroup.getChildAt(0).isSelected());
		// A positive left edge keeps the cursor check below from passing on a zero offset.
		assertTrue(tab.radioGroup.getChildAt(1).getLeft() > 0);
		assertEquals(tab.radioGroup.getChildAt(1).getLeft(), tab.cursorOffset);
		assertEquals(Integer.valueOf(1), AppConfig.cacheMap.get(61));
		// This advances the main looper clock by 100 ms, so delayed posts run before the wait for
		// the refresh.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The refresh is done when exactly one month request was made, totalCount is 23 and the
		// page again shows ten rows.
		waitUntil(new TabHarness.Check() { public boolean ok() { return TabHarness.requests(MONTH) == 1 && month.totalCount == 23 && monthRows.getChildCount() == 1 + 10 + 1; } });

		// paging back to the week page moves the tab mark and the cursor
		tab.viewPager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.radioGroup.getChildAt(0).isSelected());
		assertFalse(tab.radioGroup.getChildAt(1).isSelected());
		assertEquals(tab.radioGroup.getChildAt(0).getLeft(), tab.cursorOffset);

		// a row opens its article; a topic row without an article id offers the browser
		Intent intent = TabHarness.opensArticle(tab, weekRows.getChildAt(2), ((ChannelItem) feed.get(1)).getLink());
		assertEquals(3, intent.getIntExtra("body", 0));
		// After load more, child 14 is feed item 13.
		weekRows.getChildAt(14).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.msg), shadowOf(dialog).getMessage().toString());
	}
}
