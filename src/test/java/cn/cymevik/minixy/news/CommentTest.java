/*
 * Tests CommentActivity, opened with the intent captured from an article's count tap. The first
 * test checks that the comment page loads into the WebView behind a progress page. It checks that
 * submits become JavaScript calls that carry tid, timestamp and sign, and that an alert with
 * digits turns only the next submit into a reply to that pid. It also checks that scrolling asks
 * for more comments and that a right swipe closes the screen. The second test posts form bodies
 * straight to the stub and checks that the comments are stored and that the new count reaches both
 * the page and the article.
 */
package cn.cymevik.minixy.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.lib.ScrollListenerWebView;
import stubs.StubServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The comments of an article, opened from the article's reply count. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	static final String AID = "100001";

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void restore() {
		StubServer.reset();
	}

	/** The intent the article's tiecount button starts. */
	static Intent commentIntent() throws Exception {
		// Reuses ArticleTest.open, so the stub and the waiting work as in that class.
		NewsDetailActivity article = ArticleTest.open(ArticleTest.URL, AID);
		article.findViewById(R.id.tiecount).performClick();
		return shadowOf(article).getNextStartedActivity();
	}

	/**
	 * The receiver does nothing; the JsResult exists only to be handed to onJsAlert.
	 */
	static JsResult jsResult() {
		return new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
			}
		});
	}

	@Test
	public void commentPageSubmitReplyMoreAndSwipe() throws Exception {
		Intent intent = commentIntent();
		// The activity loads commentUrl with "&num=5" added.
		final String pageUrl = intent.getStringExtra("commentUrl") + "&num=5";
		final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		final ScrollListenerWebView view = (ScrollListenerWebView) activity.findViewById(R.id.commentView);
		ArticleTest.waitUntil(new ArticleTest.Check() {
			public boolean done() {
				return pageUrl.equals(shadowOf(view).getLastLoadedUrl());
			}
		}, pageUrl);
		// the progress page shows until the comment page has loaded
		ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.viewSwitcher2);
		// Child 1 is the progress page; progress 100 switches to child 0.
		assertEquals(1, switcher.getDisplayedChild());
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		chrome.onProgressChanged(view, 100);
		assertEquals(0, switcher.getDisplayedChild());

		// The tail closes every call with the timestamp and the quoted sign, in the form
		// ",T,'S')".
		String tail = "," + intent.getIntExtra("timeStamp", 0) + ",'" + intent.getStringExtra("sign") + "')";
		// tid is the aid plus 1000000, which is 1100001 here.
		int tid = Integer.parseInt(AID) + 1000000;
		EditText edit = (EditText) activity.findViewById(R.id.comment_edit);
		edit.setText("说得对");
		activity.findViewById(R.id.submit).performClick();
		// A submit empties the edit box.
		assertEquals("", edit.getText().toString());
		assertEquals("javascript:yzz_comment_arc_reply(" + tid + ",'说得对'" + tail, shadowOf(view).getLastLoadedUrl());

		// the page alerts the pid of the comment picked for a reply; the next submit answers it, once
		assertTrue(chrome.onJsAlert(view, pageUrl, "10000103", jsResult()));
		edit.setText("It's true");
		activity.findViewById(R.id.submit).performClick();
		// The apostrophe is escaped as \' inside the JavaScript string; "\\'" in Java source is
		// that backslash and quote.
		assertEquals("javascript:yzz_comment_reply(10000103," + tid + ",'It\\'s true'" + tail, shadowOf(view).getLastLoadedUrl());
		edit.setText("再说一句");
		activity.findViewById(R.id.submit).performClick();
		// The third submit is an article reply again, so the alerted pid was used once.
		assertEquals("javascript:yzz_comment_arc_reply(" + tid + ",'再说一句'" + tail, shadowOf(view).getLastLoadedUrl());

		// an alert without digits is the page's message: a toast, no reply
		assertTrue(chrome.onJsAlert(view, pageUrl, "发表成功", jsResult()));
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// scrolling to the end of the page asks for more comments
		view.scrollTo(0, 40);
		// get_more_comment takes the tail without its leading comma: (T,'S').
		assertEquals("javascript:get_more_comment(" + tail.substring(1), shadowOf(view).getLastLoadedUrl());

		ArticleTest.swipe(view, 200);
		assertTrue(activity.isFinishing());
	}

	static String post(String commentUrl, String body) throws Exception {
		// index.php resolves against commentUrl, so it replaces the last path segment of that URL.
		URL url = new URL(new URL(commentUrl), "index.php?c=interface_app&m=post");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// InputStream.readAllBytes requires Java 9 or later.
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The stub's page and API store and count a comment sent as its yzz_comment_* functions send it. */
	@Test
	public void postedCommentsAreStoredAndCounted() throws Exception {
		int before = StubServer.replyCount(AID);
		Intent intent = commentIntent();
		String commentUrl = intent.getStringExtra("commentUrl");
		// The same time and sign that the page calls carry go here as form fields.
		String sign = "&time=" + intent.getIntExtra("timeStamp", 0) + "&sign=" + intent.getStringExtra("sign");
		String tid = String.valueOf(intent.getIntExtra("tid", 0));
		// The stub's JSON answer holds "code":0 when it accepts a post.
		assertTrue(post(commentUrl, "tid=" + tid + "&content=" + URLEncoder.encode("第一条", "UTF-8") + sign).contains("\"code\":0"));
		assertTrue(post(commentUrl, "pid=10000103&tid=" + tid + "&content=" + URLEncoder.encode("回复一条", "UTF-8") + sign).contains("\"code\":0"));

		// The second stored comment is the one sent with pid, so it replies to 10000103.
		assertEquals(10000103L, StubServer.comments().get(1).replyTo);
		String page = new HttpFetcher(commentUrl + "&num=5").getContent();
		// The page's total counts both new comments.
		assertTrue(page.contains("共" + (before + 2) + "条跟帖"));
		assertTrue(page.contains("第一条") && page.contains("回复一条"));
		// Reopening the article shows the raised count in its count view.
		NewsDetailActivity again = ArticleTest.open(ArticleTest.URL, AID);
		assertEquals((before + 2) + "跟帖", ArticleTest.text(again, R.id.tiecount));
	}
}
