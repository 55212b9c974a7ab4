/*
 * Drives the started app's pictures tab end to end. It waits for the first page of the stub feed
 * and compares every row with the feed parsed directly. It then refreshes by pulling, pages
 * through the rest, opens an article, and tries the settings entry points and the back key.
 */
package cn.cymevik.minixy.atlas;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

import java.util.List;

/** The pictures tab of the started app, fed by the stub server's xszl.xml. */
@RunWith(RobolectricTestRunner.class)
public class AtlasTabTest {
	static final String FEED = "http://common.portal.example/app/xym/xszl.xml";

	@Before
	public void sdCardAndServer() {
		TabHarness.sdCardAndServer();
	}

	@Test
	public void picturesTabListsPagesRefreshesAndOpensArticles() throws Exception {
		final AtlasActivity tab = (AtlasActivity) TabHarness.startTab(R.id.radio_pictures);
		final AtlasListView list = (AtlasListView) ((ViewGroup) tab.findViewById(R.id.body_specialTopic)).getChildAt(0);
		final InnerLayout rows = list.getInnerLayout();
		// Ten feed rows sit between one leading and one trailing child of the inner layout, so
		// feed item i is child i + 1.
		waitUntil(new TabHarness.Check() { public boolean ok() { return rows.getChildCount() == 1 + 10 + 1; } });
		assertFalse(AppUtils.progressDialog.isShowing());

		// Parses the same feed the app fetched, giving the expected texts for each row.
		List feed = AppUtils.parseXml(FEED, 1, false);
		for (int i = 0; i < 10; i++) {
			ChannelItem item = (ChannelItem) feed.get(i);
			View row = rows.getChildAt(i + 1);
			assertEquals(item.getPubDate(), text(row, R.id.tv_date_news_top_item));
			assertEquals(item.getTitle(), text(row, R.id.tv_title_news_top_item));
			assertEquals(item.getDescription(), text(row, R.id.tv_description_news_top_item));
			assertEquals(item.getComments() + "跟帖", text(row, R.id.comments));
		}
		// Row pictures arrive on a background thread, so the test waits for the first one to
		// become a BitmapDrawable.
		waitUntil(new TabHarness.Check() { public boolean ok() { return ((ImageView) rows.getChildAt(1).findViewById(R.id.tv_news_img_item)).getDrawable() instanceof BitmapDrawable; } });
		SharedPreferences times = tab.getSharedPreferences("REFLASH_TIME_SAVE", 0);
		// The first load stores the refresh time for column 80. pullToRefresh clears it and waits
		// for it again, which is how the test knows the refresh ended.
		assertNotNull(times.getString("REFLASH_TIME80", null));

		// pull to refresh fetches xszl.xml again
		TabHarness.pullToRefresh(list, tab);
		// A refresh replaces the rows rather than adding to them.
		assertEquals(1 + 10 + 1, rows.getChildCount());

		// load more by 10, then the rest with the "no more" toast
		list.loadMoreView.performClick();
		assertEquals(1 + 20 + 1, rows.getChildCount());
		list.loadMoreView.performClick();
		// The stub feed holds 23 items, so the second click adds only 3, hides the load-more view
		// and shows the no-more toast.
		assertEquals(1 + 23 + 1, rows.getChildCount());
		assertEquals(View.GONE, list.loadMoreView.getVisibility());
		assertEquals(tab.getString(R.string.noNewsAdd), ShadowToast.getTextOfLatestToast());

		// a row opens its article
		TabHarness.opensArticle(tab, rows.getChildAt(21), ((ChannelItem) feed.get(20)).getLink());

		// settings button and menu, and the first back press
		tab.findViewById(R.id.set).performClick();
		assertEquals(AppSettingActivity.class.getName(), shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());
		RoboMenu menu = new RoboMenu(tab);
		tab.onCreateOptionsMenu(menu);
		tab.onOptionsItemSelected(menu.getItem(0));
		assertEquals(AppSettingActivity.class.getName(), shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());
		// The first back press is consumed and only warns with the exit prompt toast.
		assertTrue(tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(tab.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
	}
}
