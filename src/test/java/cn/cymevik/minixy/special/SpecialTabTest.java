/*
 * Robolectric tests for the special-topics tab, whose list is fed by the stub server's `zb.xml`
 * feed through `TabHarness`. The first test checks the first ten rows against the same feed parsed
 * with `AppUtils.parseXml`, then pulls to refresh, loads more and opens an article. The second
 * test covers a failed load, the settings entry points, the first back press and offline rows
 * built from a cached copy of the feed. The list's inner layout always holds a header at index 0,
 * then item rows, then the load-more footer, so row counts read as 1 + items + 1.
 */
package cn.cymevik.minixy.special;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

import java.util.List;

/** The special-topics tab of the started app, fed by the stub server's zb.xml. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTabTest {
	/**
	 * The feed URL is used both to count its requests and to parse the expected items.
	 */
	static final String FEED = "http://common.example/app/xym/zb.xml";

	@Before
	public void sdCardAndServer() {
		TabHarness.sdCardAndServer();
	}

	@Test
	public void specialTabListsPagesRefreshesAndOpensArticles() throws Exception {
		final SpecialActivity tab = (SpecialActivity) TabHarness.startTab(R.id.radio_specialTopic);
		// The list view is the body's first child, and its inner layout holds every row.
		final SpecialListView list = (SpecialListView) ((ViewGroup) tab.findViewById(R.id.body_specialTopic)).getChildAt(0);
		final InnerLayout rows = list.getInnerLayout();
		waitUntil(new TabHarness.Check() { public boolean ok() { return rows.getChildCount() == 1 + 10 + 1; } });
		// Waits for header, 10 rows and footer, after which the progress dialog must be gone.
		assertFalse(AppUtils.progressDialog.isShowing());

		// date, title, description, picture and reply count of the first 10 items, then the footer
		List feed = AppUtils.parseXml(FEED, 1, false);
		assertEquals(23, feed.size());
		for (int i = 0; i < 10; i++) {
			ChannelItem item = (ChannelItem) feed.get(i);
			View row = rows.getChildAt(i + 1);
			assertEquals(item.getPubDate(), text(row, R.id.tv_date_news_top_item));
			assertEquals(item.getTitle(), text(row, R.id.tv_title_news_top_item));
			assertEquals(item.getDescription(), text(row, R.id.tv_description_news_top_item));
			// The reply count shows 0 for aid "1" and otherwise the stub server's count for that
			// aid, followed by the label "跟帖".
			String aid = AppUtils.getVersionFromName(item.getLink(), false);
			assertEquals((aid.equals("1") ? 0 : StubServer.replyCount(aid)) + "跟帖", text(row, R.id.comments));
		}
		// Row 7, the feed's seventh item, has its picture view hidden; row 1's picture loads as a
		// bitmap.
		assertEquals(View.GONE, rows.getChildAt(7).findViewById(R.id.tv_news_img_item).getVisibility());
		waitUntil(new TabHarness.Check() { public boolean ok() { return ((ImageView) rows.getChildAt(1).findViewById(R.id.tv_news_img_item)).getDrawable() instanceof BitmapDrawable; } });
		assertSame(list.loadMoreView, rows.getChildAt(11));
		SharedPreferences times = tab.getSharedPreferences("REFLASH_TIME_SAVE", 0);
		// A successful load stores a refresh time under the key `REFLASH_TIME80`.
		assertNotNull(times.getString("REFLASH_TIME80", null));

		// pull down at the top and let go: zb.xml is fetched again and the rows are rebuilt
		times.edit().clear().commit();
		int fetched = TabHarness.requests(FEED);
		// A pull of 400 px turns the header to "release to refresh" and letting go to
		// "refreshing". The refresh fetches `zb.xml` once more, hides the header and leaves 12
		// children.
		TabHarness.pullDown(list, 400);
		assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("松开刷新"));
		TabHarness.touch(list, MotionEvent.ACTION_UP, 100, 400);
		assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("正在刷新"));
		waitUntil(new TabHarness.Check() { public boolean ok() { return tab.getSharedPreferences("REFLASH_TIME_SAVE", 0).getString("REFLASH_TIME80", null) != null; } });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fetched + 1, TabHarness.requests(FEED));
		assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
		assertEquals(1 + 10 + 1, rows.getChildCount());

		// load more: 10 more rows, then the last 3 with the "no more" toast and no footer
		list.loadMoreView.performClick();
		assertEquals(1 + 20 + 1, rows.getChildCount());
		list.loadMoreView.performClick();
		assertEquals(1 + 23 + 1, rows.getChildCount());
		assertEquals(((ChannelItem) feed.get(22)).getTitle(), text(rows.getChildAt(23), R.id.tv_title_news_top_item));
		assertEquals(View.GONE, list.loadMoreView.getVisibility());
		assertEquals(tab.getString(R.string.noNewsAdd), ShadowToast.getTextOfLatestToast());

		// a refresh that brings fewer items than are shown: the first 10 of them, and the footer again
		StubServer.feedSize = 15;
		TabHarness.pullToRefresh(list, tab);
		assertEquals(1 + 10 + 1, rows.getChildCount());
		assertEquals(View.VISIBLE, list.loadMoreView.getVisibility());
		list.loadMoreView.performClick();
		assertEquals(1 + 15 + 1, rows.getChildCount());

		// a row opens the article with its url and aid
		TabHarness.opensArticle(tab, rows.getChildAt(2), ((ChannelItem) feed.get(1)).getLink());
	}

	@Test
	public void failedLoadSettingsBackAndOfflineRows() throws Exception {
		// With the server down, the failure toast appears.
		AppConfig.online = true;
		StubServer.down = true;
		final SpecialActivity tab = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		waitUntil(new TabHarness.Check() { public boolean ok() { return tab.getString(R.string.load_fiel_prompt).equals(ShadowToast.getTextOfLatestToast()); } });

		// settings button and menu item open the settings
		tab.findViewById(R.id.set).performClick();
		assertEquals(AppSettingActivity.class.getName(), shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());
		RoboMenu menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		assertEquals(tab.getString(R.string.setting), menu.getItem(0).getTitle().toString());
		tab.onOptionsItemSelected(menu.getItem(0));
		assertEquals(AppSettingActivity.class.getName(), shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());

		// the first back press only asks for a second one
		assertTrue(tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(tab.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());

		// offline, the list comes from the cached zb.xml and a row only says so
		StubServer.down = false;
		// Caches the feed while the server is up, then goes offline, so the list is built from the
		// cached copy.
		TabHarness.cacheFeed(FEED);
		AppConfig.online = false;
		try {
			final SpecialActivity offline = Robolectric.buildActivity(SpecialActivity.class).setup().get();
			final InnerLayout rows = ((SpecialListView) ((ViewGroup) offline.findViewById(R.id.body_specialTopic)).getChildAt(0)).getInnerLayout();
			waitUntil(new TabHarness.Check() { public boolean ok() { return rows.getChildCount() == 1 + 10 + 1; } });
			rows.getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Clicking an offline row only shows the offline toast and starts no activity.
			assertEquals("无法获取文章信息，您当前处于离线状态或新闻信息为空！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf((Activity) offline).getNextStartedActivity());
		} finally {
			// `AppConfig.online` is static, so it is restored even when an assertion fails.
			AppConfig.online = true;
		}
	}
}
