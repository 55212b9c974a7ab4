/*
 * Drives the app's background services under Robolectric against the stub server. YzzService
 * downloads an app or update with a progress notification and ends with an install intent, and it
 * also registers a NetworkReceiver that updates AppConfig.online. PushService polls on a
 * PushNotifier thread and posts a notification that opens PushActivity. Service threads are real,
 * so tests either run the main looper task by task or sleep against a wall-clock deadline. setUp
 * restarts and resets the stub server before each test and keeps the notification manager's shadow
 * for the assertions.
 */
package cn.cymevik.minixy.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.lib.NetworkReceiver;
import cn.cymevik.minixy.news.PushActivity;
import cn.cymevik.minixy.set.model.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubServer;

/** The background services: downloads, the hourly push and the network watch. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	Application app;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** An app from the recommended list is downloaded with its name, icon and progress shown, then installed. */
	@Test
	public void downloadShowsProgressSavesFileAndInstalls() throws Exception {
		AppInfo info = new AppInfo();
		info.setId(7);
		info.setName("城市公交");
		info.setIconUrl("http://app.portal.example/app/icon/7.png");
		info.setSummary("http://app.portal.example/app/down/app7.apk");
		// The icon address and summary of the AppInfo are what the service fetches: the summary
		// holds the apk address, and the id becomes the notification id (7 below).
		Intent intent = new Intent(app, YzzService.class).setAction("download").putExtra("kind", 1).putExtra("appInfo", info);
		// startCommand(0, 1) runs onStartCommand with no flags and start id 1, which starts the
		// download thread.
		YzzService service = Robolectric.buildService(YzzService.class, intent).create().startCommand(0, 1).get();

		// the thread's progress messages wait in the main queue until the download ends
		long end = System.currentTimeMillis() + 10000;
		// The test takes a queued message with what 2 as the sign that the download thread is
		// done, and only then looks at the queued progress messages.
		while (!service.handler.hasMessages(2) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		List<Integer> steps = new ArrayList<Integer>();
		for (int p = 0; p <= 100; p++) {
			// Progress messages carry the percentage as an Integer obj, and hasMessages compares
			// obj by identity; Integer.valueOf returns cached instances from -128 to 127, so
			// looking up 0 to 100 this way matches them.
			if (service.handler.hasMessages(3, Integer.valueOf(p))) {
				steps.add(p);
			}
		}
		// At least ten distinct steps ending at 100, each at least 5 apart: for example 0, 5, 10
		// and so on up to 100 would be 21 steps.
		assertTrue(steps.toString(), steps.size() >= 10 && steps.get(steps.size() - 1) == 100);
		for (int i = 1; i < steps.size(); i++) {
			assertTrue("steps of 5% or more: " + steps, steps.get(i) - steps.get(i - 1) >= 5);
		}

		// then handled one at a time: the notification shows the service's progress
		View view = null;
		Intent install = null;
		// Tasks run one at a time, and the notification view is captured after each, so the last
		// view seen before the notification is cancelled is the one checked; the loop stops at the
		// install intent or when the queue is empty.
		while (install == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			Notification n = notifications.getNotification(7);
			if (n != null) {
				// contentView is a RemoteViews; applying it inflates real views whose texts and
				// drawables can be read.
				view = n.contentView.apply(app, new FrameLayout(app));
			}
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("城市公交", ((TextView) view.findViewById(R.id.update_txt_name)).getText());
		assertEquals(320, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.update_iv_Logo)).getDrawable()).getBitmap().getWidth());
		assertEquals("已下载100%", ((TextView) view.findViewById(R.id.update_tv_process)).getText());
		assertEquals(100, ((ProgressBar) view.findViewById(R.id.update_pb_download)).getProgress());
		assertNull("cancelled at the end", notifications.getNotification(7));

		// The saved file is named after the last part of the summary address.
		File saved = new File("/sdcard/app7.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(StubServer.apkSize, saved.length());
		FileInputStream in = new FileInputStream(saved);
		// An apk is a zip archive, so its first two bytes are the zip signature.
		assertEquals('P', in.read());
		assertEquals('K', in.read());
		in.close();
		saved.delete();
		assertFalse(YzzService.downloading);
	}

	/** A second request while one runs is turned away; a failed download cancels its notification. */
	@Test
	public void busyAndFailedDownloads() throws Exception {
		// Nothing listens on port 1 of the loopback address, so this download fails; downloads
		// started by url use notification 1234.
		Intent first = new Intent(app, YzzService.class).setAction("download").putExtra("url", "http://127.0.0.1:1/minixy_2.0.apk");
		ServiceController<YzzService> controller = Robolectric.buildService(YzzService.class, first).create().startCommand(0, 1);
		// Runs main-thread tasks until the service's thread has set the static downloading flag.
		while (!YzzService.downloading) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull(notifications.getNotification(1234));
		// A second start with a copy of the same intent while the flag is set must only show the
		// busy toast.
		controller.withIntent(new Intent(first)).startCommand(0, 2);
		assertEquals("正在下载中，请稍后..", ShadowToast.getTextOfLatestToast());

		long end = System.currentTimeMillis() + 10000;
		// The main looper is idled while waiting, so the failure messages posted by the thread are
		// handled.
		while (YzzService.downloading && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(YzzService.downloading);
		assertEquals("下载更新文件失败", ShadowToast.getTextOfLatestToast());
		assertNull(notifications.getNotification(1234));
		// A failed download must start no install activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * PushNotifier reads the wall clock once a second and pushes when it reads hh:00:00. The default
	 * time zone is moved so that the clock reads the top of an hour whenever the notifier looks.
	 */
	@Test
	public void pushAtTheTopOfTheHourOpensPushActivity() throws Exception {
		ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		TimeZone zone = TimeZone.getDefault();
		Notification n;
		try {
			long end = System.currentTimeMillis() + 10000;
			while ((n = notifications.getNotification(0)) == null && System.currentTimeMillis() < end) {
				// The offset is minus the milliseconds past the hour, plus 300, so local time
				// reads hh:00:00.300 at that moment; for example 34 min 56.789 s past gives an
				// offset of -2096489 ms. Resetting it every 100 ms keeps the clock on second zero
				// whenever the notifier looks.
				TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() % 3600000) + 300, "top"));
				Thread.sleep(100);
			}
		} finally {
			// Restores the zone and stops the notifier loop through enabled, so later tests see
			// neither.
			TimeZone.setDefault(zone);
			controller.get().enabled = false;
		}
		assertEquals(R.drawable.applogo, n.icon);
		View view = n.contentView.apply(app, new FrameLayout(app));
		String title = ((TextView) view.findViewById(R.id.push_content)).getText().toString();
		String time = ((TextView) view.findViewById(R.id.push_time)).getText().toString();
		assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(120, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.push_logo)).getDrawable()).getBitmap().getWidth());

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
		String url = open.getStringExtra("url");
		// The push address must carry a numeric id, and the notification title is the one the stub
		// serves for that id.
		Matcher m = Pattern.compile("http://news\\.portal\\.example/push/(\\d+)\\.shtml").matcher(url);
		assertTrue(url, m.matches());
		assertEquals(StubServer.title(Long.parseLong(m.group(1))), title);

		// The activity is built with the very intent saved in the notification's PendingIntent.
		PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
		assertEquals(url, shadowOf((WebView) push.findViewById(R.id.push_webview)).getLastLoadedUrl());
		push.findViewById(R.id.push_cancel).performClick();
		assertTrue(push.isFinishing());
	}

	@Test
	public void pushPollsOnOneThreadThatEndsWithTheService() throws Exception {
		// Waits first for notifier threads left by earlier tests to end, so the count below sees
		// only this service's thread.
		waitForPushThreads(0);
		// Two start commands on one service must still give a single polling thread; the sleep
		// lets it start.
		ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1).startCommand(0, 2);
		Thread.sleep(300);
		assertEquals(1, TabHarness.threads("PushNotifier.run"));
		// Destroying the service must end the thread within the helper's 3 s.
		controller.destroy();
		waitForPushThreads(0);
	}

	/**
	 * Polls for up to 3 s until exactly n live threads have PushNotifier.run in their stack, then
	 * asserts that count.
	 */
	static void waitForPushThreads(int n) throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (TabHarness.threads("PushNotifier.run") != n && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(n, TabHarness.threads("PushNotifier.run"));
	}

	/** PushActivity loads only http and https addresses. */
	@Test
	public void pushActivityLoadsOnlyWebAddresses() {
		// The upper-case HTTPS scheme must still load; the file and javascript addresses and a
		// missing extra must leave the WebView with no loaded url.
		String[] urls = {"HTTPS://news.portal.example/push/1.shtml", "file:///sdcard/a.html", "javascript:alert(1)", null};
		String[] loaded = {urls[0], null, null, null};
		for (int i = 0; i < urls.length; i++) {
			Intent open = new Intent(app, PushActivity.class).putExtra("url", urls[i]);
			PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
			assertEquals(loaded[i], shadowOf((WebView) push.findViewById(R.id.push_webview)).getLastLoadedUrl());
		}
	}

	/** YzzService follows connectivity changes into AppConfig.online while it lives. */
	@Test
	public void networkWatchFollowsConnectivity() {
		// The connectivity action makes the service register its NetworkReceiver, checked just
		// below as the only receiver for the broadcast.
		ServiceController<YzzService> controller = Robolectric.buildService(YzzService.class,
				new Intent(app, YzzService.class).setAction("connectivity")).create().startCommand(0, 1);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());
		assertTrue(shadowOf(app).getReceiversForIntent(change).get(0) instanceof NetworkReceiver);

		setNetwork(false);
		app.sendBroadcast(change);
		// Idling delivers the broadcast, so AppConfig.online reflects it before the assertion.
		ShadowLooper.idleMainLooper();
		assertFalse(AppConfig.online);

		setNetwork(true);
		app.sendBroadcast(change);
		ShadowLooper.idleMainLooper();
		assertTrue(AppConfig.online);

		controller.destroy();
		// Destroying the service unregisters the receiver, so the offline broadcast after it
		// leaves online true.
		assertTrue(shadowOf(app).getReceiversForIntent(change).isEmpty());
		setNetwork(false);
		app.sendBroadcast(change);
		ShadowLooper.idleMainLooper();
		assertTrue("no receiver after destroy", AppConfig.online);
	}

	/**
	 * A null active network stands for no connection; a connected wifi NetworkInfo stands for
	 * being online.
	 */
	static void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
