package cn.cymevik.minixy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;

import cn.cymevik.minixy.news.NewsDetailActivity;
import cn.cymevik.minixy.news.YezizhunewsActivity;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.AppConfig;
import stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Starts the app against the stub server and opens one of its tabs, for the tab tests. */
public class TabHarness {
	public interface Check {
		boolean ok() throws Exception;
	}

	/** The stub server with its defaults, and no cached feeds or pictures on the card the host mounts. */
	public static void sdCardAndServer() {
		StubServer.start();
		StubServer.reset();
		for (String dir : new String[] {AppConfig.xmlDir, AppConfig.listPicDir}) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/** The launcher start, through the welcome screen, then a click on the tab's radio button: the tab's activity. */
	public static Activity startTab(int radioId) throws Exception {
		final YezizhunewsActivity app = Robolectric.buildActivity(YezizhunewsActivity.class).setup().get();
		waitUntil(new Check() {
			public boolean ok() {
				return app.findViewById(R.id.app_themes).getVisibility() == View.VISIBLE;
			}
		});
		((RadioButton) app.findViewById(radioId)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = ((TabHost) app.findViewById(android.R.id.tabhost)).getCurrentView();
		return (Activity) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	/** Runs the main looper until the check holds, for at most 15 s (background threads are real). */
	public static void waitUntil(Check check) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** How often the stub server was asked for the url. */
	public static int requests(String url) {
		int n = 0;
		for (String r : StubServer.requests()) {
			if (r.equals(url)) {
				n++;
			}
		}
		return n;
	}

	/** Puts what the stub serves for the feed url into AppConfig.xmlDir, as the app caches it. */
	public static File cacheFeed(String url) throws Exception {
		File cached = new File(AppConfig.xmlDir, url.substring(url.lastIndexOf('/') + 1));
		cached.getParentFile().mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(cached);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return cached;
	}

	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger put down near the top of the view and moved down to y, not lifted. */
	public static void pullDown(View v, float y) {
		touch(v, MotionEvent.ACTION_DOWN, 100, 10);
		for (float at = 30; at <= y; at += 20) {
			touch(v, MotionEvent.ACTION_MOVE, 100, at);
		}
	}

	/** How many live threads have the frame, e.g. "PushNotifier.run", in their stack. */
	public static int threads(String frame) {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			n += java.util.Arrays.toString(stack).contains(frame) ? 1 : 0;
		return n;
	}

	/** Pulls the list down and lets go, then waits until the refresh has saved its time for column 80. */
	public static void pullToRefresh(View list, final Activity tab) throws Exception {
		tab.getSharedPreferences("REFLASH_TIME_SAVE", 0).edit().clear().commit();
		pullDown(list, 400);
		touch(list, MotionEvent.ACTION_UP, 100, 400);
		waitUntil(new Check() { public boolean ok() { return tab.getSharedPreferences("REFLASH_TIME_SAVE", 0).getString("REFLASH_TIME80", null) != null; } });
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a list row and checks that it opened the article of the link, with its url and aid. */
	public static Intent opensArticle(Activity tab, View row, String link) {
		while (shadowOf(tab).getNextStartedActivity() != null) { }
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("content_url"));
		assertEquals(AppUtils.getVersionFromName(link, false), intent.getStringExtra("aid"));
		return intent;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
