/*
 * Tests the article screen, NewsDetailActivity, against the stub server's article pages. The open
 * method builds the intent that a news row sends and runs the activity. It then polls the main
 * looper until the WebView has its page and the reply count shows. The tests cover page stepping,
 * the look-all page, long-press bars, text size and opening comments by tap or left swipe. They
 * also cover closing by back or right swipe, sharing through the chooser, and what shows when the
 * server is down. The stub is started and reset before each test and reset again after it.
 */
package cn.cymevik.minixy.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ShareDialogAdapter;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

/** The article and sharing from it, on the stub server's article pages. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	// 100001 % 3 == 2: the stub splits it in 3 pages
	static final String AID = "100001";
	/**
	 * URL is the first page; the stub names the other pages by adding _2, _3 or _all to BASE.
	 */
	static final String URL = "http://news.portal.example/news/" + AID + ".shtml";
	static final String BASE = "http://news.portal.example/news/" + AID;

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void restore() {
		StubServer.reset();
	}

	/** Opens the article as a news row does (content_url, aid, body) and waits for page and reply count. */
	static NewsDetailActivity open(String url, String aid) throws Exception {
		// The expected count text is the stub's reply count for the aid followed by "跟帖".
		return open(url, aid, StubServer.replyCount(aid) + "跟帖");
	}

	static NewsDetailActivity open(String url, String aid, final String count) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("content_url", url);
		bundle.putString("aid", aid);
		// Rows in the tabs pass other body values (2 and 3); here the article is opened with 1.
		bundle.putInt("body", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtras(bundle);
		// setup() takes the activity through create, start and resume before its loading is
		// awaited.
		ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
		final NewsDetailActivity activity = controller.get();
		waitUntil(new Check() {
			public boolean done() {
				// Both must hold: the WebView received data with a base URL, and the count view
				// shows the expected text.
				return loadedBase(activity) != null && count.equals(text(activity, R.id.tiecount));
			}
		}, url);
		return activity;
	}

	interface Check {
		boolean done();
	}

	/**
	 * Polls for up to 10000 ms, idling the main looper and sleeping 50 ms between checks, so that
	 * work posted from background threads gets run.
	 */
	static void waitUntil(Check check, String what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!check.done() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle handles anything posted after the final check; the check then runs once more
		// and fails with "waited for" plus the label.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("waited for " + what, check.done());
	}

	static String loadedBase(NewsDetailActivity activity) {
		// This is null until the activity has called loadDataWithBaseURL; after that it holds the
		// most recent base URL.
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.baseUrl;
	}

	static String text(NewsDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a footer button and waits until the page at expected is shown. */
	static void clickAndWait(final NewsDetailActivity activity, int id, final String expected) throws Exception {
		activity.findViewById(id).performClick();
		waitUntil(new Check() {
			public boolean done() {
				return expected.equals(loadedBase(activity));
			}
		}, expected);
	}

	/**
	 * Presses at (300, 300), moves by dx (and 10 px down), then lifts, over 100 ms; a negative dx
	 * is a leftward swipe.
	 */
	static void swipe(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx, 310, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 310, 0));
	}

	@Test
	public void articleShowsPagesCountAndBars() throws Exception {
		NewsDetailActivity activity = open(URL, AID);
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals(URL, page.baseUrl);
		// The page data carries the page counter span that the stub writes into its three-page
		// article.
		assertTrue(page.data, page.data.contains("<span id=\"page_count\">1/3</span>"));
		assertEquals(StubServer.title(100001), text(activity, R.id.page_index));
		assertEquals(StubServer.replyCount(AID) + "跟帖", text(activity, R.id.tiecount));
		// the loading dialog stays until the WebView has rendered the page, which then gets its URL
		assertTrue(AppUtils.progressDialog.isShowing());
		// Robolectric's WebView does not render, so the test reports progress 100 itself; the
		// activity then loads judgeFunction with the article URL and closes the dialog.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertTrue(shadowOf(webView).getLastLoadedUrl().matches("javascript:judgeFunction\\('(true|false)','" + URL + "'\\)"));
		assertFalse(AppUtils.progressDialog.isShowing());

		// the page counter leads previous / next through the pages
		activity.findViewById(R.id.previousPage).performClick();
		// On page 1, "previous" loads nothing and only toasts.
		assertEquals("已经是第一页了！", ShadowToast.getTextOfLatestToast());
		// Each click waits for the base URL of the page it should load: _2, then _3, then the
		// last-page toast, then back down to URL.
		clickAndWait(activity, R.id.nextPage, BASE + "_2.shtml");
		clickAndWait(activity, R.id.nextPage, BASE + "_3.shtml");
		activity.findViewById(R.id.nextPage).performClick();
		assertEquals("已经是最后一页了！", ShadowToast.getTextOfLatestToast());
		clickAndWait(activity, R.id.previousPage, BASE + "_2.shtml");
		clickAndWait(activity, R.id.previousPage, URL);
		assertEquals(StubServer.title(100001), text(activity, R.id.page_index));

		// look all: the _all page, the page's top mark removed, then back to the top
		clickAndWait(activity, R.id.look_all, BASE + "_all.shtml");
		// Once the _all page completes, the activity runs deleteTopMark instead of judgeFunction.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals("javascript:deleteTopMark()", shadowOf(webView).getLastLoadedUrl());
		webView.scrollTo(0, 800);
		// On the _all page, the look_all button scrolls back to the top: 800 goes to 0.
		activity.findViewById(R.id.look_all).performClick();
		assertEquals(0, webView.getScrollY());

		// long press hides the top bar, the footer and the transition button, and shows them again
		// (Robolectric's WebView passes no long press on to its listener: the test hands it over)
		int[] bars = {R.id.news_detail_layout_top, R.id.news_footer, R.id.transition};
		View.OnLongClickListener longPress = shadowOf(webView).getOnLongClickListener();
		// Each call toggles the three bars, so two calls restore them.
		longPress.onLongClick(webView);
		for (int id : bars) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		longPress.onLongClick(webView);
		for (int id : bars) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}

		// the menu's text-size dialog
		activity.onMenuItemSelected(0, new RoboMenuItem(R.string.wordSize));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(WebSettings.TextSize.LARGEST, webView.getSettings().getTextSize());
	}

	@Test
	public void commentsOpenFromCountAndSwipeLeft() throws Exception {
		NewsDetailActivity activity = open(URL, AID);
		// Tapping the count starts CommentActivity and carries the ids it needs as extras.
		activity.findViewById(R.id.tiecount).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		// tid is the aid plus 1000000: 100001 gives 1100001.
		assertEquals(Integer.parseInt(AID) + 1000000, extras.getInt("tid"));
		// The timestamp and sign extras equal the activity's static timeSeconds and signature.
		assertEquals((int) NewsDetailActivity.timeSeconds, extras.getInt("timeStamp"));
		assertEquals(NewsDetailActivity.signature, extras.getString("sign"));
		assertTrue(extras.getString("commentUrl").contains("c=interface_app&m=work&aid=" + AID + "&"));

		// A 200 px left swipe opens the comments again and leaves the article open.
		swipe(activity.findViewById(R.id.webView), -200);
		assertEquals(CommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		// a tap after the swipe opens nothing
		long t = SystemClock.uptimeMillis();
		View web = activity.findViewById(R.id.webView);
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		// The touch that follows the swipe starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesAndASecondArticleOpensAndSwipeRightCloses() throws Exception {
		NewsDetailActivity first = open(URL, AID);
		first.findViewById(R.id.btn_newscontent_back).performClick();
		// The back button finishes the activity.
		assertTrue(first.isFinishing());

		String url = "http://news.portal.example/news/100004.shtml";
		// A second article, 100004, opens within the same test.
		NewsDetailActivity second = open(url, "100004");
		assertEquals(StubServer.title(100004), text(second, R.id.page_index));
		assertEquals(StubServer.replyCount("100004") + "跟帖", text(second, R.id.tiecount));
		// A 200 px right swipe finishes the article.
		swipe(second.findViewById(R.id.webView), 200);
		assertTrue(second.isFinishing());
	}

	@Test
	public void shareSendsTitleAndAddressToTheChooser() throws Exception {
		NewsDetailActivity activity = open(URL, AID);
		activity.findViewById(R.id.function).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.getListView().getAdapter() instanceof ShareDialogAdapter);
		// Item 1 of the share dialog wraps an ACTION_SEND intent in a chooser.
		shadowOf(dialog).clickOnItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds the title in 《》 and the page address.
		assertTrue(text, text.contains("《" + StubServer.title(100001) + "》"));
		assertTrue(text, text.contains(URL));
	}

	@Test
	public void loadFailureDisablesPageButtonsAndToasts() throws Exception {
		// With the stub down, the count falls to "0跟帖", which open waits for instead of the stub's
		// count.
		StubServer.down = true;
		NewsDetailActivity activity = open(URL, AID, "0跟帖");
		// When the load fails, page_index is empty, look_all reads "回顶部" and both page buttons are
		// disabled.
		assertEquals("", text(activity, R.id.page_index));
		assertEquals("回顶部", text(activity, R.id.look_all));
		assertFalse(activity.findViewById(R.id.previousPage).isEnabled());
		assertFalse(activity.findViewById(R.id.nextPage).isEnabled());
		activity.findViewById(R.id.tiecount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the count then only toasts and starts nothing.
		assertEquals("获取文章信息失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
