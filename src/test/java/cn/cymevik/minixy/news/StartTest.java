/*
 * Drives the launcher activity under Robolectric against a stub HTTP server, checking first-run
 * work (seeded tables, guide screen, two services, one shortcut broadcast), tab switching, the
 * update dialog and the no-network alert. Fields set on StubServer, such as latestVersion, steer
 * what the activity receives. Results arrive asynchronously, so the helpers loop: idle the main
 * looper, sleep 50 ms and check again until a deadline. showMainScreen builds on screenTexts and
 * collectTexts to print the visible texts and save a PNG of the decor view.
 */
package cn.cymevik.minixy.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.atlas.AtlasActivity;
import cn.cymevik.minixy.comment.CommActivity;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.hot.HotActivity;
import cn.cymevik.minixy.special.SpecialActivity;
import cn.cymevik.minixy.util.PushService;
import cn.cymevik.minixy.util.YzzService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/**
 * The start from the launcher. Also the README's "Start" command: startShowsWelcomeThenTabs prints
 * the main screen's visible texts and saves its picture as main-screen.png in the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * Runs before each test, starting the stub server and then resetting it, so request counts and
	 * feedback lists begin empty for every test.
	 */
	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void startShowsWelcomeThenTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only create() is called here, so the welcome layout is checked before the activity is
		// started, resumed or shown.
		ActivityController<YezizhunewsActivity> controller = Robolectric.buildActivity(YezizhunewsActivity.class).create();
		YezizhunewsActivity activity = controller.get();
		// the welcome layout; the tabs wait for the timer's message 2
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.app_themes).getVisibility());

		// first run: the tables are filled and the guide opens; both services start
		assertEquals(6, new TableAccessor(new MenuDbHelper(app), "menu_items").query(new String[] {"name", "url", "isSelected"}, null, null, app).size());
		// The present table is seeded with two rows next to the six menu rows.
		assertEquals(2, new TableAccessor(new PresentDbHelper(app), "present_items").query(new String[] {"name"}, null, null, app).size());
		// The first started activity is the guide, which marks this as a first run.
		assertEquals(MyGuideViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Started services are dequeued in start order: YzzService with action "connectivity"
		// first, then PushService.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(YzzService.class.getName(), service.getComponent().getClassName());
		assertEquals("connectivity", service.getAction());
		assertEquals(PushService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// shortcutBroadcasts counts INSTALL_SHORTCUT broadcasts over the whole application, so
		// exactly one is sent on first run.
		assertEquals(1, shortcutBroadcasts(app));

		// Taking the activity through start, resume and visible lets the timer's messages run;
		// waitFor then idles the looper until app_themes shows, for up to 15 s.
		controller.start().resume().visible();
		waitFor(activity, R.id.app_themes);
		// tabs[i] and buttons[i] pair up by index; the loop walks from the comment tab back to
		// news, so it ends on the news tab, whose list screenTexts reads next.
		Class[] tabs = {TabNewsActivity.class, SpecialActivity.class, AtlasActivity.class, HotActivity.class, CommActivity.class};
		int[] buttons = {R.id.radio_news, R.id.radio_specialTopic, R.id.radio_pictures, R.id.radio_hot, R.id.radio_comment};
		for (int i = buttons.length - 1; i >= 0; i--) {
			activity.findViewById(buttons[i]).performClick();
			// Idling after each click lets the tab switch finish before the current view is read.
			shadowOf(Looper.getMainLooper()).idle();
			// The first child of the current tab's content frame has the tab's activity as its
			// context, which tells which class was launched.
			ViewGroup content = (ViewGroup) activity.tabHost.getCurrentView().findViewById(android.R.id.content);
			assertEquals(tabs[i], content.getChildAt(0).getContext().getClass());
		}
		List<String> texts = showMainScreen(activity);
		// screenTexts stops early only once "跟帖" appears, so that word is matched anywhere in the
		// joined string, while "焦点" and "热评" must each be a whole TextView text.
		assertTrue(texts.toString(), texts.contains("焦点") && texts.contains("热评") && texts.toString().contains("跟帖"));

		// a later start: no guide, no second shortcut
		ActivityController<YezizhunewsActivity> again = Robolectric.buildActivity(YezizhunewsActivity.class).create();
		assertNull(shadowOf(again.get()).getNextStartedActivity());
		// The count covers every broadcast in the application, including the first activity's, so
		// staying at 1 means the second create sent none.
		assertEquals(1, shortcutBroadcasts(app));
	}

	/** update.xml names a newer version: the dialog, its OK starts the download; "永不提示" stops the check. */
	@Test
	public void updateDialogStartsDownload() throws Exception {
		// The stub reports "1.0", the same appver the app posts in FeedbackTest, so no dialog is
		// expected.
		StubServer.latestVersion = "1.0";
		YezizhunewsActivity same = Robolectric.buildActivity(YezizhunewsActivity.class).create().get();
		// Waiting for the welcome screen to finish lets the startup update check run before
		// requests are counted.
		waitFor(same, R.id.app_themes);
		assertEquals(1, updateChecks());
		// With 0 ms the do-while in updateDialog still runs once, idling the looper and scanning
		// shown dialogs a single time.
		assertNull("no dialog for the same version", updateDialog(0));

		StubServer.latestVersion = "2.0";
		YezizhunewsActivity activity = Robolectric.buildActivity(YezizhunewsActivity.class).create().get();
		// This activity is never made visible; updateDialog polls up to 10 s for the dialog titled
		// "版本升级".
		AlertDialog dialog = updateDialog(10000);
		String message = shadowOf(dialog).getMessage().toString();
		// "发现新版本2.0：" is 9 characters, so a length above 12 means at least 4 more characters of
		// text follow the prefix.
		assertTrue(message, message.startsWith("发现新版本2.0：") && message.length() > 12);
		((CheckBox) shadowOf(dialog).getView()).setChecked(true);
		// Ticking the box alone raises this toast, before any button is pressed.
		assertEquals("您以后可在设置里进行手动更新", ShadowToast.getTextOfLatestToast());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the OK click lets its handler start the download service.
		shadowOf(Looper.getMainLooper()).idle();
		// Services started at startup queue ahead of the download, so the loop drains every
		// started service intent and keeps the last.
		Intent service = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
			service = i;
		}
		assertEquals(YzzService.class.getName(), service.getComponent().getClassName());
		assertEquals("download", service.getAction());
		// The download URL carries the version from update.xml, "2.0", in the APK file name.
		assertEquals("http://m.gameportal.example/pub/down/minixy_2.0.apk", service.getStringExtra("url"));

		YezizhunewsActivity next = Robolectric.buildActivity(YezizhunewsActivity.class).create().get();
		waitFor(next, R.id.app_themes);
		// The first two launches made one check each; the third launch, after "永不提示" was ticked,
		// makes none.
		assertEquals("checked once, then skipped", 2, updateChecks());
	}

	/**
	 * Counts logged stub requests whose URL contains the update file name; with the server reset
	 * in setUp, only this test's requests count.
	 */
	static int updateChecks() {
		int n = 0;
		for (String url : StubServer.requests()) {
			if (url.contains("update_xy2.xml")) {
				n++;
			}
		}
		return n;
	}

	/** The latest update dialog shown, waiting for it up to the given time. */
	static AlertDialog updateDialog(long millis) throws InterruptedException {
		// A wait of 0 gives end equal to now, so the loop makes exactly one pass.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only a showing AlertDialog titled "版本升级" is returned; any other dialog is
				// skipped.
				if (d instanceof AlertDialog && d.isShowing() && "版本升级".equals(shadowOf((AlertDialog) d).getTitle())) {
					return (AlertDialog) d;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		// Returns null when no such dialog appears before the deadline, and does not fail the
		// test.
		return null;
	}

	@Test
	public void noNetworkShowsDialog() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and Wi-Fi reported as disconnected are both set before create, so the
		// activity finds no usable network.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		YezizhunewsActivity activity = Robolectric.buildActivity(YezizhunewsActivity.class).create().get();
		// No looper idling happens between create and this check, so the alert must already be
		// showing right after create.
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("没有可以使用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No guide opens in this case, though YzzService is still started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(YzzService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	static int shortcutBroadcasts(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Polls until the view is VISIBLE or 15 s pass; the final assert fails the test on timeout.
	 */
	static void waitFor(Activity activity, int id) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (activity.findViewById(id).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
	}

	/** The texts the main screen shows, once the news list has come from the server. */
	static List<String> screenTexts(Activity activity) throws InterruptedException {
		View decor = activity.getWindow().getDecorView();
		long end = System.currentTimeMillis() + 10000;
		List<String> texts;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// Measuring and laying out the decor at its own size on each pass gives newly arrived
			// rows their bounds, which collectTexts needs in order to count them as visible.
			decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, decor.getWidth(), decor.getHeight());
			// A fresh list on each pass keeps texts from earlier passes from piling up as
			// duplicates.
			texts = new ArrayList<String>();
			collectTexts(activity.findViewById(R.id.app_themes), texts);
			Thread.sleep(50);
		} while (!texts.toString().contains("跟帖") && System.currentTimeMillis() < end);
		return texts;
	}

	/** Prints the visible texts of the main screen and saves its picture. */
	static List<String> showMainScreen(Activity activity) throws Exception {
		List<String> texts = screenTexts(activity);
		System.out.println("Main screen texts: " + texts);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The class runs in native graphics mode, so drawing the decor into the bitmap gives real
		// pixels at the laid-out size.
		decor.draw(new Canvas(bitmap));
		// The PNG is written two directory levels above the folder that holds
		// robolectric.properties on the test classpath.
		File png = new File(new File(StartTest.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 is ignored by compress.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Main screen picture: " + png);
		return texts;
	}

	static void collectTexts(View view, List<String> texts) {
		// A hidden view or one with no visible area on screen is skipped along with its whole
		// subtree; isShown also checks its ancestors.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out; texts are added depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
