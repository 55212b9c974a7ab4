/*
 * Starts the whole app and tests its news tab against the stub server. The tab has a focus page
 * (banner, rows from news.xml and a footer) and two category pages from jy.xml and rc.xml. The
 * tests cover banner slides and flings, load more, pull to refresh, offline use of the saved
 * files, a failed offline start, row clicks, the header buttons and back key, the banner without
 * pictures, and refetching a stale category. The field main holds the last started main activity,
 * which startNewsTab and the back-key test share. The helpers poll through TabHarness.waitUntil,
 * and written() reads the refresh-time preferences to tell which feeds were downloaded and saved.
 */
package cn.cymevik.minixy.news;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.TabHarness.Check;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.subscription.CursorDSLV;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/** The news tab of the started app, fed by the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {
	/**
	 * The focus page's feed; tests parse it again to compare rows with items.
	 */
	static final String NEWS = "http://feeds.example/app/news.xml";

	@Before
	public void sdCardAndServer() {
		TabHarness.sdCardAndServer();
	}

	@Test
	public void newsTabShowsBannerListAndCategoryPages() throws Exception {
		final TabNewsActivity tab = startNewsTab();
		// Focus plus one title per category from the menu.
		assertEquals("[焦点, 经验, 日常]", texts(tab.buttonGroup).toString());
		assertEquals(3, tab.pagerAdapter.getCount());

		// focus page: the banner, then 9 news of news.xml with their reply counts, then the footer
		NewsListView focus = (NewsListView) tab.pageList.get(0);
		final InnerLayout rows = focus.getInnerLayout();
		assertTrue(rows.getChildAt(1) instanceof Top_News);
		// Child 0 is the pull header, child 1 the banner, then nine rows and the footer.
		assertEquals(1 + 1 + 9 + 1, rows.getChildCount());
		List feed = AppUtils.parseXml(NEWS, 1, false);
		for (int i = 1; i <= 9; i++) {
			ChannelItem item = (ChannelItem) feed.get(i - 1);
			View row = rows.getChildAt(i + 1);
			assertEquals(item.getPubDate(), text(row, R.id.tv_date_news_top_item));
			assertEquals(item.getTitle(), text(row, R.id.tv_title_news_top_item));
			assertEquals(item.getDescription(), text(row, R.id.tv_description_news_top_item));
			String aid = AppUtils.getVersionFromName(item.getLink(), false);
			// Topic links yield the aid "1", and their rows show 0.
			assertEquals((aid.equals("1") ? 0 : StubServer.replyCount(aid)) + "跟帖", text(row, R.id.comments));
		}
		// Waits until the first row's picture is a 120 px bitmap.
		waitUntil(new Check() { public boolean ok() { return width(((ImageView) rows.getChildAt(2).findViewById(R.id.tv_news_img_item)).getDrawable()) == 120; } });
		// The footer at child 11 is a group whose first child holds the load-more text.
		assertEquals("点击加载更多", ((TextView) ((ViewGroup) rows.getChildAt(11)).getChildAt(0)).getText());
		assertTrue(new File(AppConfig.xmlDir, "news.xml").exists());

		// a page per category, from its menu_items url
		String[] urls = {"http://common.gameportal.example/app/xym/jy.xml", "http://common.gameportal.example/app/xym/rc.xml"};
		// Selecting page 1 attaches pages 1 and 2, so page 2 gets its rows too.
		tab.newsPager.setCurrentItem(1);
		waitUntil(new Check() { public boolean ok() { return rowsShown(tab, 2); } });
		for (int p = 1; p <= 2; p++) {
			InnerLayout page = ((NewsListView) tab.pageList.get(p)).getInnerLayout();
			// Category pages have no banner: 1 + 10 + 1 children.
			assertEquals(1 + 10 + 1, page.getChildCount());
			assertEquals(((ChannelItem) AppUtils.parseXml(urls[p - 1], 1, false).get(0)).getTitle(), text(page.getChildAt(1), R.id.tv_title_news_top_item));
		}

		tab.newsPager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();

		// the banner: three slides of flash.xml, pictures downloaded into the listPic cache, dots
		Top_News banner = (Top_News) rows.getChildAt(1);
		final ViewFlipper flipper = banner.flipper;
		// Waits for three files ending in _flash.jpg in the listPic directory.
		waitUntil(new Check() { public boolean ok() { return flashPictures() == 3; } });
		List slides = Top_News.newsList;
		assertEquals(3, slides.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(480, width(flipper.getChildAt(i).getBackground()));
			assertTrue(new File(AppConfig.listPicDir, AppUtils.getFileName(((GalleryItem) slides.get(i)).getImg())).exists());
		}
		// dots() reads the three dot views in the order that lines up with selectedDot's indices.
		assertEquals(selectedDot(flipper.getDisplayedChild()), dots(banner));

		// it moves on by itself (every 8 s), a fling moves it on or back, the dots follow
		final int shown = flipper.getDisplayedChild();
		waitUntil(new Check() { public boolean ok() { return flipper.getDisplayedChild() != shown; } });
		// The slide index wraps: from 2 the next is 0.
		assertEquals((shown + 1) % 3, flipper.getDisplayedChild());
		int now = flipper.getDisplayedChild();
		// A fling from x 250 to 50 moves forward one slide; 50 to 250 moves back one.
		swipe(flipper, 250, 50);
		assertEquals((now + 1) % 3, flipper.getDisplayedChild());
		assertEquals(selectedDot((now + 1) % 3), dots(banner));
		assertEquals(((GalleryItem) slides.get((now + 1) % 3)).getTitle(), text(banner, R.id.home_date_tv));
		swipe(flipper, 50, 250);
		assertEquals(now, flipper.getDisplayedChild());
		assertEquals(selectedDot(now), dots(banner));

		// a tap on the banner, on its picture or its title bar, opens the article of the slide shown
		drain();
		String link = ((GalleryItem) slides.get(flipper.getDisplayedChild())).getLink();
		// (160, 170) on the focus list falls on the banner.
		tap(focus, 160, 170);
		Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(link, article.getStringExtra("content_url"));
		assertEquals(AppUtils.getVersionFromName(link, false), article.getStringExtra("aid"));

		// the focus list built again gives the same banner
		assertSame(banner, focus.adapter.getView(0, null, rows));

		// the pages put back in another order: the pager holds the two the new order shows, and no other
		java.util.Collections.reverse(tab.pageList);
		// Message 5 rebuilds the pager from pageList; afterwards only two pages are attached and
		// focus has no parent.
		tab.observer.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tab.newsPager.getChildCount());
		assertNull(focus.getParent());

		// the tab closed, the banner no longer moves on by itself
		tab.onDestroy();
		// After onDestroy, the auto-play thread ends within a 2 s join.
		banner.autoPlayThread.join(2000);
		assertFalse(banner.autoPlayThread.isAlive());
	}

	@Test
	public void titleTapAndSwipeSelectPageAndMoveIndicator() throws Exception {
		TabNewsActivity tab = startNewsTab();
		// Button 2 is the third title, 日常.
		Button daily = (Button) tab.buttonGroup.getChildAt(2);
		daily.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tab.newsPager.getCurrentItem());
		assertSelected(tab, 2);

		// A rightward swipe from 20 to 300 goes back one page, to 1.
		swipe(tab.newsPager, 20, 300);
		assertEquals(1, tab.newsPager.getCurrentItem());
		assertSelected(tab, 1);
	}

	@Test
	public void loadMoreAddsTenRowsThenSaysNoMore() throws Exception {
		TabNewsActivity tab = startNewsTab();
		NewsListView focus = (NewsListView) tab.pageList.get(0);
		InnerLayout rows = focus.getInnerLayout();
		View footer = rows.getChildAt(rows.getChildCount() - 1);
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One click adds ten rows: 9 becomes 19.
		assertEquals(1 + 1 + 19 + 1, rows.getChildCount());
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// scrolling to the bottom loads the rest (23 in the feed), then the footer hides
		focus.scrollTo(0, rows.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 1 + 23 + 1, rows.getChildCount());
		assertEquals(footer, rows.getChildAt(rows.getChildCount() - 1));
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("没有更多新闻了", ShadowToast.getTextOfLatestToast());
		// Child index is the item index plus 2, so item 22 is at child 24.
		assertEquals(((ChannelItem) AppUtils.parseXml(NEWS, 1, false).get(22)).getTitle(), text(rows.getChildAt(24), R.id.tv_title_news_top_item));
	}

	@Test
	public void pullToRefreshShowsWhatTheFeedHoldsNow() throws Exception {
		final TabNewsActivity tab = startNewsTab();
		final NewsListView focus = (NewsListView) tab.pageList.get(0);
		final InnerLayout rows = focus.getInnerLayout();
		// Waits for the first refresh time, so that a later change to it shows that the refresh
		// saved again.
		waitUntil(new Check() { public boolean ok() { return written(1); } });
		final String refreshTime = tab.getSharedPreferences("REFLASH_TIME_SAVE", 0).getString("REFLASH_TIME1", "");
		Top_News banner = (Top_News) rows.getChildAt(1);
		// The refreshed feed holds five items.
		StubServer.feedSize = 5;
		long t = SystemClock.uptimeMillis();
		touch(focus, MotionEvent.ACTION_DOWN, t, t, 160, 200);
		// Twelve moves, 40 px apart and 20 ms apart, pull from y 200 to 680, which is 480 px.
		for (int y = 220; y <= 680; y += 40) {
			touch(focus, MotionEvent.ACTION_MOVE, t, t += 20, 160, y);
		}
		TextView header = (TextView) rows.getChildAt(0);
		assertTrue(header.getText().toString().startsWith("松开刷新"));
		touch(focus, MotionEvent.ACTION_UP, t, t + 20, 160, 680);
		assertTrue(header.getText().toString().startsWith("正在刷新..."));
		// After the refresh there is the header, a new banner, five rows and the footer: 8
		// children.
		waitUntil(new Check() { public boolean ok() { return rows.getChildCount() == 1 + 1 + 5 + 1 && rows.getChildAt(1) instanceof Top_News; } });
		assertEquals(View.GONE, header.getVisibility());
		// The footer at child 7 is hidden after the five rows.
		assertEquals(View.GONE, rows.getChildAt(7).getVisibility());
		assertEquals(((ChannelItem) AppUtils.parseXml(NEWS, 1, false).get(4)).getTitle(), text(rows.getChildAt(6), R.id.tv_title_news_top_item));
		// the banner's flash.xml is fetched again too, and the refresh time is kept for the header
		waitUntil(new Check() { public boolean ok() { return asked("/flash.xml") == 2 && !refreshTime.equals(tab.getSharedPreferences("REFLASH_TIME_SAVE", 0).getString("REFLASH_TIME1", "")); } });
		// the banner the refresh replaced no longer moves on by itself
		assertNotSame(banner, rows.getChildAt(1));
		// The test interrupts the replaced banner's thread, then checks that it ends within 2 s.
		banner.autoPlayThread.interrupt();
		banner.autoPlayThread.join(2000);
		assertFalse(banner.autoPlayThread.isAlive());
	}

	@Test
	public void offlineTheListsComeFromTheCachedFeeds() throws Exception {
		startNewsTab();
		// The first start must save all three feeds and the three banner pictures, since the
		// second start works from files.
		waitUntil(new Check() { public boolean ok() { return written(1) && written(2) && written(3) && flashPictures() == 3; } });
		assertTrue(new File(AppConfig.xmlDir, "flash.xml").exists());
		StubServer.down = true;
		// Marks the request count, so that only requests made after it are checked.
		int asked = StubServer.requests().size();
		networkDown();

		TabNewsActivity tab = startNewsTab();
		assertFalse(AppConfig.online);
		for (String url : StubServer.requests().subList(asked, StubServer.requests().size())) {
			// None of the four feeds is requested after the mark.
			assertFalse(url, url.matches(".*/(news|jy|rc|flash)\\.xml"));
		}
		InnerLayout rows = ((NewsListView) tab.pageList.get(0)).getInnerLayout();
		// Reads the saved news.xml, not the URL.
		ChannelItem first = (ChannelItem) AppUtils.parseXml(AppConfig.xmlDir + "news.xml", 2, false).get(0);
		assertEquals(first.getTitle(), text(rows.getChildAt(2), R.id.tv_title_news_top_item));
		// Offline, the count comes from the item's comments field.
		assertEquals(first.getComments() + "跟帖", text(rows.getChildAt(2), R.id.comments));
		assertEquals(1 + 1 + 9 + 1, rows.getChildCount());
		// the banner's pictures come from the listPic files
		Top_News banner = (Top_News) rows.getChildAt(1);
		waitUntil(new Check() { public boolean ok() { return width(banner.flipper.getChildAt(2).getBackground()) == 480; } });

		rows.getChildAt(2).performClick();
		// An offline row click only toasts, and no activity starts.
		assertEquals("无法获取文章信息，您当前处于离线状态或新闻信息为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void offlineWithoutCacheTheLoadFails() throws Exception {
		// The network is down before the app starts.
		networkDown();
		main = Robolectric.buildActivity(YezizhunewsActivity.class).setup().get();
		TabNewsActivity tab = (TabNewsActivity) main.tabHost.getCurrentView().findViewById(R.id.news_but_group).getContext();
		waitUntil(new Check() { public boolean ok() { return "加载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()); } });
		// Only the focus title exists, and its page holds a single child.
		assertEquals("[焦点]", texts(tab.buttonGroup).toString());
		assertEquals(1, ((NewsListView) tab.pageList.get(0)).getInnerLayout().getChildCount());
	}

	@Test
	public void rowOpensArticleOrTheBrowserDialog() throws Exception {
		TabNewsActivity tab = startNewsTab();
		InnerLayout rows = ((NewsListView) tab.pageList.get(0)).getInnerLayout();
		List feed = AppUtils.parseXml(NEWS, 1, false);
		rows.getChildAt(2).performClick();
		Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		String link = ((ChannelItem) feed.get(0)).getLink();
		assertEquals(link, article.getStringExtra("content_url"));
		// The aid is the digits before .shtml in the link.
		assertEquals(link.replaceAll(".*/(\\d+)\\.shtml", "$1"), article.getStringExtra("aid"));

		// the 7th item is a topic whose link has no article id
		String topic = ((ChannelItem) feed.get(6)).getLink();
		assertEquals("1", AppUtils.getVersionFromName(topic, false));
		// Item 6 is at child 8: index plus 2.
		rows.getChildAt(8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该新闻无法在客户端中显示，是否用浏览器打开？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(topic, browser.getDataString());
	}

	@Test
	public void settingsPlusAndBackKey() throws Exception {
		TabNewsActivity tab = startNewsTab();
		tab.findViewById(R.id.set).performClick();
		assertEquals(AppSettingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.subText).performClick();
		assertEquals(CursorDSLV.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// the key reaches the tab through the main screen; the second press within 3 s would exit the process
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutPicturesTheBannerShowsTheSlideTitles() throws Exception {
		// Sets isNoImg_key to false; clearing newsList lets the wait below see the banner feed
		// loaded again.
		RuntimeEnvironment.getApplication().getSharedPreferences("loadImageSet", Context.MODE_PRIVATE).edit().putBoolean("isNoImg_key", false).commit();
		Top_News.newsList = null;
		TabNewsActivity tab = startNewsTab();
		final Top_News banner = (Top_News) ((NewsListView) tab.pageList.get(0)).getInnerLayout().getChildAt(1);
		waitUntil(new Check() { public boolean ok() { return Top_News.newsList != null; } });
		swipe(banner.flipper, 250, 50);
		assertEquals(((GalleryItem) Top_News.newsList.get(1)).getTitle(), text(banner, R.id.home_date_tv));
		// Slide 1's background is not a 480 px picture.
		assertFalse(width(banner.flipper.getChildAt(1).getBackground()) == 480);
	}

	@Test
	public void anHourOldCategoryFeedIsShownThenFetchedAgainWhenItsPageIsSelected() throws Exception {
		startNewsTab();
		waitUntil(new Check() { public boolean ok() { return written(2); } });
		// Backdates jy.xml by two hours (7,200,000 ms).
		new File(AppConfig.xmlDir, "jy.xml").setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		StubServer.feedSize = 5;

		final TabNewsActivity tab = startNewsTab();
		// The second start shows the ten cached rows of jy.xml first.
		assertEquals(1 + 10 + 1, ((NewsListView) tab.pageList.get(1)).getInnerLayout().getChildCount());
		tab.newsPager.setCurrentItem(1);
		// Selecting the page refetches it, and it shows the five-item feed.
		waitUntil(new Check() { public boolean ok() { return ((NewsListView) tab.pageList.get(1)).getInnerLayout().getChildCount() == 1 + 5 + 1; } });
		// news.xml is fetched again at once when it is that old; here it was new, so it was read from the file
		assertEquals(1 + 1 + 9 + 1, ((NewsListView) tab.pageList.get(0)).getInnerLayout().getChildCount());
	}

	/** The title of the page is red, the others black; the indicator has its width and slides under it. */
	static void assertSelected(TabNewsActivity tab, int page) {
		// The selected title uses tab_news_radio_color and the others black.
		for (int i = 0; i < tab.buttonGroup.getChildCount(); i++) {
			assertEquals(tab.getResources().getColor(i == page ? R.color.tab_news_radio_color : R.color.black),
					((Button) tab.buttonGroup.getChildAt(i)).getCurrentTextColor());
		}
		View button = tab.buttonGroup.getChildAt(page);
		ImageView indicator = (ImageView) tab.findViewById(R.id.img1);
		// The indicator takes the width of the selected button.
		assertEquals(button.getWidth(), indicator.getLayoutParams().width);
		Animation slide = indicator.getAnimation();
		// The animation is sized against a 300x48 parent, then sampled 1000 ms after its start,
		// when the slide is over.
		slide.initialize(indicator.getWidth(), indicator.getHeight(), 300, 48);
		Transformation end = new Transformation();
		slide.getTransformation(slide.getStartTime() + 1000, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		// The end translation in x must match the button's left edge within 0.5 px.
		assertEquals(button.getLeft(), m[Matrix.MTRANS_X], 0.5f);
	}

	// ---- helpers ----

	static YezizhunewsActivity main;

	/** No active network; the wifi adapter is there but not connected. */
	static void networkDown() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without active network info the app sees no network; the wifi entry reports
		// DISCONNECTED.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
	}

	/** Starts the app and returns its news tab once the focus page and both category pages show rows. */
	static TabNewsActivity startNewsTab() throws Exception {
		main = Robolectric.buildActivity(YezizhunewsActivity.class).setup().get();
		// The tab activity is the context of the news button group inside the current tab's view.
		final TabNewsActivity tab = (TabNewsActivity) main.tabHost.getCurrentView().findViewById(R.id.news_but_group).getContext();
		waitUntil(new Check() {
			public boolean ok() {
				// The adapter must hold focus plus one page per title before the rows are checked.
				if (tab.pagerAdapter.getCount() < 1 + TabNewsActivity.titles.size()) {
					return false;
				}
				return rowsShown(tab, 0) && rowsShown(tab, 1);
			}
		});
		// Clears activity starts left over from startup, so that tests read only their own.
		drain();
		return tab;
	}

	/** The pager shows a page's rows once the page is attached, which it is when it is or is beside the page shown. */
	static boolean rowsShown(TabNewsActivity tab, int page) {
		// More than two children means the page shows rows.
		return ((NewsListView) tab.pageList.get(page)).getInnerLayout().getChildCount() > 2;
	}

	/** Whether the feed of list type t (1 news.xml, 2 and 3 the categories) was downloaded and its file written. */
	static boolean written(int t) {
		// Key "REFLASH_TIME" + t in the REFLASH_TIME_SAVE preferences.
		return RuntimeEnvironment.getApplication().getSharedPreferences("REFLASH_TIME_SAVE", 0).contains("REFLASH_TIME" + t);
	}

	static int flashPictures() {
		String[] names = new File(AppConfig.listPicDir).list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith("_flash.jpg");
			}
		});
		// list() returns null when the directory is missing, which counts as 0.
		return names == null ? 0 : names.length;
	}

	static int asked(String end) {
		int n = 0;
		// Counts the stub's recorded requests whose URL ends with the given suffix.
		for (String url : StubServer.requests()) {
			n += url.endsWith(end) ? 1 : 0;
		}
		return n;
	}

	static void drain() {
		// Pops started activities until the queue is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Width of a downloaded picture (the placeholders are small). */
	static int width(Drawable picture) {
		return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getWidth() : 0;
	}

	static List<String> texts(ViewGroup group) {
		List<String> list = new java.util.ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			list.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return list;
	}

	static String dots(Top_News banner) {
		// Reads ids 03, 02, 01 in this order, so that position i matches slide i in selectedDot.
		int[] ids = {R.id.home_ratio_img_03, R.id.home_ratio_img_02, R.id.home_ratio_img_01};
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < 3; i++) {
			sb.append(i > 0 ? ", " : "").append(banner.findViewById(ids[i]).isSelected());
		}
		return sb.append("]").toString();
	}

	static String selectedDot(int i) {
		// For example, selectedDot(1) gives "[false, true, false]".
		return "[" + (i == 0) + ", " + (i == 1) + ", " + (i == 2) + "]";
	}

	static void touch(View v, int action, long down, long time, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled once the view has handled it.
		e.recycle();
	}

	/**
	 * Swipes at y 90 over 50 ms, with a move at the midpoint, then idles so that the flip or page
	 * change has run.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, t, fromX, 90);
		touch(v, MotionEvent.ACTION_MOVE, t, t + 20, (fromX + toX) / 2, 90);
		touch(v, MotionEvent.ACTION_MOVE, t, t + 40, toX, 90);
		touch(v, MotionEvent.ACTION_UP, t, t + 50, toX, 90);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A 30 ms press and release at one point, then an idle so that click handlers have run.
	 */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, t, x, y);
		touch(v, MotionEvent.ACTION_UP, t, t + 30, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
