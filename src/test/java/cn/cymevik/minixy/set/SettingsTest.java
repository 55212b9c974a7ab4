/*
 * Robolectric tests for the settings screen, run against a stub HTTP server whose request log
 * shows what the app fetched. The tests cover picture toggles, cache clearing, the buttons that
 * open other screens, the recommended-apps grid and the update check. The news tab or the settings
 * activity is started, and `waitUntil` then idles the main looper until the background work under
 * test has posted its result. The tests share static state: the toggle flags on
 * `AppSettingActivity`, `Top_News.newsList` and its holder, `AppConfig.online` and the stub
 * server's switches. Tests that change these flags set them back themselves, because the `@Before`
 * method only starts and resets the server and sets the app online.
 */
package cn.cymevik.minixy.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.news.MyGuideViewActivity;
import cn.cymevik.minixy.news.TabNewsActivity;
import cn.cymevik.minixy.news.Top_News;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.YzzService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Runs before every test so that each test starts with an empty request log and the app
	 * online, whatever the previous test left behind.
	 */
	@Before
	public void host() {
		StubServer.start();
		StubServer.reset();
		AppConfig.online = true;
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 50 ms between checks, so that
	 * results posted by worker threads get delivered. After 10 s it gives up without failing, and
	 * the caller's next assertion reports the problem.
	 */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs whatever was posted after the condition became true, so the
		// assertions see a settled UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Used where the test expects nothing to happen: 30 rounds of idle plus 50 ms, about 1.5 s,
	 * give the loaders a fair chance to fetch before an assertion that nothing was fetched.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Waits until the three banner pictures are saved in the app folder. */
	static void bannerSaved() throws Exception {
		final File pictures = new File(AppConfig.listPicDir);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Counts files ending in `_flash.jpg` anywhere below the picture folder and waits
				// for exactly three, one per banner slide.
				int saved = 0;
				for (File file : filesUnder(pictures))
					if (file.getName().endsWith("_flash.jpg"))
						saved++;
				return saved == 3;
			}
		});
	}

	/**
	 * Recursive listing. `listFiles` returns null for a missing folder, so an absent folder yields
	 * an empty list rather than an exception.
	 */
	static List<File> filesUnder(File dir) {
		List<File> files = new ArrayList<File>();
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			if (children[i].isDirectory())
				files.addAll(filesUnder(children[i]));
			else
				files.add(children[i]);
		return files;
	}

	/**
	 * `matches` needs the whole URL to fit, so only URLs that end in `.jpg` or `.png` count; a URL
	 * with anything after the extension is left out.
	 */
	static List<String> imageRequests() {
		List<String> images = new ArrayList<String>();
		for (String url : StubServer.requests())
			if (url.matches(".*\\.(jpg|png)"))
				images.add(url);
		return images;
	}

	/**
	 * Compares toggle images by the resource id they were created from, for example
	 * `R.drawable.on` against `R.drawable.off`.
	 */
	static int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Starts the news tab and waits for its banner feed. */
	static TabNewsActivity newsTab() throws Exception {
		// Clears the static feed first, so the wait below passes only once this start has loaded
		// its own list, not one left over from an earlier test.
		Top_News.newsList = null;
		TabNewsActivity tab = Robolectric.buildActivity(TabNewsActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Top_News.newsList != null;
			}
		});
		return tab;
	}

	static AppSettingActivity settings(Intent intent) throws Exception {
		final AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
		// `guideButton` with a listener and a non-null `appAdapter` are set only after the
		// activity's setup work, so asserting any earlier would race it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return settings.guideButton != null && settings.guideButton.hasOnClickListeners()
						&& settings.appAdapter != null;
			}
		});
		return settings;
	}

	static AppSettingActivity settingsOf(Activity tab) throws Exception {
		// Clicks the settings button, checks which class the recorded intent targets, then builds
		// the settings activity from that same intent.
		tab.findViewById(R.id.set).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(AppSettingActivity.class.getName(), intent.getComponent().getClassName());
		return settings(intent);
	}

	/**
	 * Returns 0 while the background is not a bitmap; the tests wait for 480, the width of a
	 * downloaded banner picture.
	 */
	static int slideWidth(ImageView slide) {
		return slide.getBackground() instanceof BitmapDrawable
				? ((BitmapDrawable) slide.getBackground()).getBitmap().getWidth() : 0;
	}

	/**
	 * Each call takes one intent from the recorded queue, so the calls must follow the order of
	 * the clicks.
	 */
	static String opened(Activity from, int button) {
		from.findViewById(button).performClick();
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsFromTheNewsTab() throws Exception {
		TabNewsActivity tab = newsTab();
		// With both toggles at their defaults, the banner's pictures load: there are at least
		// three image requests and the cover slide shows a 480-wide bitmap.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return imageRequests().size() >= 3 && slideWidth(Top_News.holder.coverView) == 480;
			}
		});
		final AppSettingActivity settings = settingsOf(tab);
		ImageButton noImage = (ImageButton) settings.findViewById(R.id.select_1);
		ImageButton saveFlow = (ImageButton) settings.findViewById(R.id.select_2);
		assertEquals(R.drawable.off, drawableOf(noImage));
		assertEquals(R.drawable.off, drawableOf(saveFlow));

		// the app folder holds the feeds and pictures just fetched
		bannerSaved();
		final TextView cacheSize = (TextView) settings.findViewById(R.id.cache_size);
		// Takes a snapshot before clearing, so that each file can be checked afterwards. More than
		// three files means the feeds as well as the three pictures.
		List<File> cached = filesUnder(new File(AppConfig.baseDir));
		assertTrue(cached.size() > 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !"0KB".equals(cacheSize.getText().toString());
			}
		});
		assertTrue(cacheSize.getText().toString().matches("[0-9.]+KB"));

		// Clearing shows a progress dialog. Idling 3 s of looper time lets its dismissal run,
		// after which the size reads 0KB and every file in the snapshot is gone.
		settings.findViewById(R.id.clear).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(progress.isShowing());
		assertEquals("0KB", cacheSize.getText().toString());
		for (File file : cached)
			assertFalse(file.getPath(), file.exists());

		assertEquals(FeedbackActivity.class.getName(), opened(settings, R.id.but_submit_idea));
		assertEquals(MyGuideViewActivity.class.getName(), opened(settings, R.id.but_app_guide));
		assertEquals(MoreAppActivity.class.getName(), opened(settings, R.id.setting_btn_more));
		assertEquals(AboutActivity.class.getName(), opened(settings, R.id.but_about));
		// `opened` only returns the target class name, so the about screen is built separately to
		// check its back button.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.btn_about_back).performClick();
		assertTrue(about.isFinishing());
		assertEquals(R.anim.in_from_left, shadowOf(about).getPendingTransitionEnterAnimationResourceId());

		// Back finishes with `RESULT_OK` and a slide-in-from-left, out-to-right transition.
		settings.findViewById(R.id.btn_setting_back).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals(R.anim.in_from_left, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.out_to_right, shadowOf(settings).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void togglesPersistAreReadAtTheNextStartAndRuleTheBanner() throws Exception {
		AppSettingActivity settings = settingsOf(newsTab());
		settings.findViewById(R.id.select_1).performClick();
		settings.findViewById(R.id.select_2).performClick();
		assertEquals(R.drawable.on, drawableOf((ImageView) settings.findViewById(R.id.select_1)));
		assertEquals(R.drawable.on, drawableOf((ImageView) settings.findViewById(R.id.select_2)));
		// The defaults passed to `getBoolean` are the opposite of the expected values, so each
		// assertion passes only if the key was really written.
		SharedPreferences saved = settings.getSharedPreferences("loadImageSet", Context.MODE_PRIVATE);
		assertFalse(saved.getBoolean("isNoImg_key", true));
		assertTrue(saved.getBoolean("isSaveFlow_key", false));
		// Waits for the pictures to be saved and then clears them, so the next start has to fetch
		// the pictures rather than read the files.
		bannerSaved();
		settings.findViewById(R.id.clear).performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		// the next start: a new process begins with the defaults and reads the saved choice
		AppSettingActivity.noImage = true;
		AppSettingActivity.saveFlow = false;
		// Empties the request log so that `imageRequests` sees only what this second start
		// fetched: the feed `flash.xml`, but no picture.
		StubServer.reset();
		TabNewsActivity tab = newsTab();
		assertFalse(AppSettingActivity.noImage);
		assertTrue(AppSettingActivity.isSaveFlow());
		settings = settingsOf(tab);
		assertEquals(R.drawable.on, drawableOf((ImageView) settings.findViewById(R.id.select_1)));
		assertEquals(R.drawable.on, drawableOf((ImageView) settings.findViewById(R.id.select_2)));
		assertTrue(StubServer.requests().toString().contains("flash.xml"));
		assertEquals(new ArrayList<String>(), imageRequests());

		// pictures on again, but save-flow without wifi still keeps them off
		settings.findViewById(R.id.select_1).performClick();
		// Nothing should be fetched here, so the test settles for a fixed time instead of waiting
		// on a condition.
		settle();
		assertEquals(new ArrayList<String>(), imageRequests());
		// The second toggle click is what lets the three slides load; exactly three requests, all
		// banner pictures.
		settings.findViewById(R.id.select_2).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return slideWidth(Top_News.holder.iconView) == 480 && slideWidth(Top_News.holder.badgeView) == 480
						&& slideWidth(Top_News.holder.coverView) == 480;
			}
		});
		assertEquals(3, imageRequests().size());
		for (String url : imageRequests())
			assertTrue(url, url.endsWith("_flash.jpg"));

		// a banner of two slides preloads those two
		Top_News.newsList = Top_News.newsList.subList(0, 2);
		settings.preloadNewsImages();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return imageRequests().size() == 5;
			}
		});
	}

	@Test
	public void listPicturesLoadOnlyWhenTheSettingsAllow() throws Exception {
		String url = "http://i3.img.gallery.example/stub/rule_s.jpg";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Both calls are made before the main looper runs. After settling, the view is still empty
		// and no request was logged, so neither call fetched anything under the flags set last.
		AppSettingActivity.noImage = false;
		AppSettingActivity.saveFlow = false;
		new ImageLoader().displayImage(url, view);
		AppSettingActivity.noImage = true;
		AppSettingActivity.saveFlow = true;
		AppSettingActivity.forceLoad = false;
		new ImageLoader().displayImage(url, view);
		settle();
		assertNull(view.getDrawable());
		assertTrue(imageRequests().isEmpty());

		// With `forceLoad` on, one request is made and the view shows the 120-wide stub picture.
		AppSettingActivity.forceLoad = true; // wifi
		final ImageView shown = view;
		new ImageLoader().displayImage(url, view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() != null;
			}
		});
		assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertEquals(1, imageRequests().size());
		// These flags are static and are not reset by `@Before`, so the test restores them for the
		// tests that follow.
		AppSettingActivity.saveFlow = false;
		AppSettingActivity.forceLoad = false;
	}

	@Test
	public void recommendedAppsOnlineThenFromTheStoredCopy() throws Exception {
		// Registers an installed package, so its cell in the grid should offer to open the app
		// rather than download it.
		MoreAppTest.install("公交随身查", "com.example.bus");
		// A null intent starts the settings screen directly, not from a tab.
		AppSettingActivity settings = settings(null);
		GridView grid = (GridView) settings.findViewById(R.id.setting_gv_app);
		// Six cells come from the online recommend call. The app's own name is excluded, and a
		// long sixth name is cut to end in "...".
		assertEquals(6, grid.getChildCount());
		assertTrue(StubServer.requests().toString().contains("/api/recommend?exculde="));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_tv_name)).getText().toString());
		assertFalse(names.contains(settings.getString(R.string.app_name)));
		assertEquals("城市停车位...", names.get(5));
		int bus = names.indexOf("公交随身查");
		assertEquals("打开", ((TextView) grid.getChildAt(bus).findViewById(R.id.app_tv_download)).getText());
		assertEquals("免费下载", ((TextView) grid.getChildAt(0).findViewById(R.id.app_tv_download)).getText());

		// Clicking the installed app's cell launches that package. Clicking cell 0 instead starts
		// `YzzService` with action `download`, kind 1 and the cell's `AppInfo`.
		grid.performItemClick(grid.getChildAt(bus), bus, bus);
		assertEquals("com.example.bus", shadowOf(settings).getNextStartedActivity().getComponent().getPackageName());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent download = shadowOf(settings).getNextStartedService();
		assertEquals(YzzService.class.getName(), download.getComponent().getClassName());
		assertEquals("download", download.getAction());
		// The default passed is 0, so this assertion holds only if the extra was set to 1.
		assertEquals(1, download.getIntExtra("kind", 0));
		assertEquals(names.get(0), ((AppInfo) download.getSerializableExtra("appInfo")).getName());

		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks both mobile and wifi as disconnected. The second start must then show the same six
		// cells and labels without any recommend request, that is, from the stored copy.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		StubServer.reset();
		settings = settings(null);
		grid = (GridView) settings.findViewById(R.id.setting_gv_app);
		assertEquals(6, grid.getChildCount());
		assertEquals(names.get(5), ((TextView) grid.getChildAt(5).findViewById(R.id.app_tv_name)).getText());
		assertEquals("打开", ((TextView) grid.getChildAt(bus).findViewById(R.id.app_tv_download)).getText());
		assertFalse(StubServer.requests().toString().contains("/api/recommend"));
	}

	@Test
	public void updateButtonSaysLatestOffersTheNewOneOrFails() throws Exception {
		final AppSettingActivity settings = settings(null);
		// Version 1.0 yields the up-to-date toast, and 1.5 yields a dialog offering 1.5.
		// Confirming the dialog starts a download with kind 0 and the URL of the 1.5 package.
		StubServer.latestVersion = "1.0";
		settings.findViewById(R.id.but_update).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("已经是最新的版本", ShadowToast.getTextOfLatestToast());

		StubServer.latestVersion = "1.5";
		settings.findViewById(R.id.but_update).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog;
			}
		});
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本1.5"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(settings).getNextStartedService();
		assertEquals("download", download.getAction());
		// The default passed is 1, so this assertion holds only if kind 0 was actually written.
		assertEquals(0, download.getIntExtra("kind", 1));
		assertTrue(download.getStringExtra("url").endsWith("minixy_1.5.apk"));

		// With the server down, the wait ends once the toast text differs from the earlier one,
		// and that text must be the fetch-failure message.
		StubServer.down = true;
		settings.findViewById(R.id.but_update).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !"已经是最新的版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());
	}
}
