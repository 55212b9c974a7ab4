/*
 * Checks the recommended-apps screen: one app is first installed in Robolectric's package manager,
 * then the list loaded from the stub server must rank it first with an open button and offer a
 * download for the others. Clicking each button must start the right activity or download service.
 * install gives the package a launcher activity, and waitFor waits for the loading view to hide
 * before the rows are read.
 */
package cn.cymevik.minixy.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.set.model.AppInfo;
import cn.cymevik.minixy.util.YzzService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
	/** Installs a user app labelled as a recommended one, with a launcher activity. */
	static void install(String label, String packageName) {
		// The label set here is the name the test later expects at rank 1 with the open button.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// A launcher activity with a MAIN/LAUNCHER filter is registered for the package, and the
		// open click later starts an activity in this package.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/**
	 * Polls for up to 10 s until the view reaches the visibility, then idles once more so work
	 * posted as it changed also runs; it does not fail on timeout.
	 */
	static void waitFor(View view, int visibility) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; view.getVisibility() != visibility
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rankedAppsOpenOrDownload() throws Exception {
		// There is no @Before in this class, so the test starts and resets the stub server itself.
		StubServer.start();
		StubServer.reset();
		install("天气早知道", "com.example.weather");
		MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		waitFor(more.findViewById(R.id.moreApp_lay_loading), View.GONE);
		ListView list = (ListView) more.findViewById(R.id.moreApp_lv_app);

		// The adapter holds six apps from the server.
		assertEquals(6, list.getAdapter().getCount());
		// getChildAt returns only rows laid out on screen, so the first two are read this way.
		View first = list.getChildAt(0);
		assertEquals("1", text(first, R.id.moreApp_txt_position));
		assertEquals("天气早知道", text(first, R.id.moreApp_txt_name));
		// The download count is shown as the number followed by "次下载".
		assertEquals("152380次下载", text(first, R.id.moreApp_txt_downloadNum));
		assertEquals("打开", text(first, R.id.moreApp_btn_operate));
		View second = list.getChildAt(1);
		assertEquals("公交随身查", text(second, R.id.moreApp_txt_name));
		assertEquals("下载", text(second, R.id.moreApp_btn_operate));
		// The sixth row is built through the adapter directly, since it may lie outside the
		// visible children.
		View last = list.getAdapter().getView(5, null, list);
		assertEquals("6", text(last, R.id.moreApp_txt_position));
		// The sixth name is expected shortened and ending in "...".
		assertEquals("城市停车位...", text(last, R.id.moreApp_txt_name));

		first.findViewById(R.id.moreApp_btn_operate).performClick();
		Intent opened = shadowOf(more).getNextStartedActivity();
		assertEquals("com.example.weather", opened.getComponent().getPackageName());
		second.findViewById(R.id.moreApp_btn_operate).performClick();
		// The download click starts YzzService with action "download", kind 1 and the app's
		// AppInfo as a serializable extra; its summary must end with ".apk".
		Intent download = shadowOf(more).getNextStartedService();
		assertEquals(YzzService.class.getName(), download.getComponent().getClassName());
		assertEquals("download", download.getAction());
		assertEquals(1, download.getIntExtra("kind", 0));
		AppInfo app = (AppInfo) download.getSerializableExtra("appInfo");
		assertEquals("公交随身查", app.getName());
		assertTrue(app.getSummary().endsWith(".apk"));

		// The back button finishes the activity.
		more.findViewById(R.id.moreApp_imgbtn_back).performClick();
		assertTrue(more.isFinishing());
	}
}
