/*
 * Tests the picture-set grid and the picture viewer as directly built activities against the stub
 * server. Their background threads are real, so most steps wait on the main looper for a
 * condition. Expected values come from the stub feed and JSON, fetched directly with the app's own
 * parser and HttpFetcher. fit() assumes 640 by 480 pictures and uses the viewer's static screen
 * size.
 */
package cn.cymevik.minixy.atlas;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.lib.HttpFetcher;
import cn.cymevik.minixy.lib.ZoomImageView;
import cn.cymevik.minixy.news.CommentActivity;
import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import stubs.StubServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The grid of picture sets (ImagesBodyActivity) and the picture viewer (Image_DetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {
	static final String SETS = "http://common.portal.example/app/pic/tj.xml";

	@Before
	public void sdCardAndServer() {
		TabHarness.sdCardAndServer();
		// what the launcher's network check and the news tab's settings set
		AppConfig.online = true;
		// Both are static fields; the tests build the grid and the viewer without the launcher, so
		// they are set here.
		AppSettingActivity.noImage = true;
	}

	/** Lets the main looper's clock move on, so that layout passes run. */
	static void frames() {
		// Advances the main looper's clock by 100 ms and runs what falls due, including posted
		// layout and delayed work.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	static ImagesBodyActivity grid(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesBodyActivity.class).putExtra("url", url).putExtra("layout_id", 70);
		return Robolectric.buildActivity(ImagesBodyActivity.class, intent).setup().get();
	}

	static Image_DetailActivity viewer(Intent intent) throws Exception {
		final Image_DetailActivity viewer = Robolectric.buildActivity(Image_DetailActivity.class, intent).setup().get();
		waitUntil(new TabHarness.Check() { public boolean ok() {
			// Ready once the selected gallery child is a ZoomImageView holding a 640-pixel-wide
			// picture, that is, once the first picture has loaded.
			return viewer.gallery.getChildCount() > 0 && ((ZoomImageView) viewer.gallery.getSelectedView()).getImageWidth() == 640; } });
		frames();
		return viewer;
	}

	static float fit() {
		// This is the scale at which a 640 by 480 picture fits the screen: the smaller of the two
		// ratios. On a 320 by 480 screen it is min(0.5, 1.0) = 0.5.
		return Math.min(Image_DetailActivity.screenWidth / 640f, Image_DetailActivity.screenHeight / 480f);
	}

	static String toastAfter(View button) {
		// Resetting first makes a null result mean that this click showed no toast.
		ShadowToast.reset();
		button.performClick();
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void setsGridRefreshesAndOpensTheViewer() throws Exception {
		final ImagesBodyActivity activity = grid(SETS);
		// The adapter appears once the sets are loaded; failedGridLoadShowsToast shows it stays
		// null when loading fails.
		waitUntil(new TabHarness.Check() { public boolean ok() { return activity.gridView.getAdapter() != null; } });
		frames();
		List sets = AppUtils.parseXml(SETS, 1, true);
		assertEquals(12, activity.gridView.getAdapter().getCount());
		// getChildAt only reaches cells the grid has laid out, so the check stays with the first
		// four.
		for (int i = 0; i < 4; i++) {
			GalleryItem set = (GalleryItem) sets.get(i);
			View cell = activity.gridView.getChildAt(i);
			assertEquals(set.getTitle(), text(cell, R.id.img_title));
			assertEquals(set.getNum() + "张", text(cell, R.id.image_num));
		}
		final ImageView picture = (ImageView) activity.gridView.getChildAt(1).findViewById(R.id.imageItem);
		waitUntil(new TabHarness.Check() { public boolean ok() { return picture.getDrawable() instanceof BitmapDrawable; } });

		// a set opens the viewer on its link
		activity.gridView.performItemClick(activity.gridView.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Image_DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((GalleryItem) sets.get(1)).getLink(), intent.getStringExtra("content_url"));

		// pulled down and let go, the grid loads the list again
		StubServer.setListSize = 5;
		// Moving from 10 down to 330 in steps of 20 is far enough that the header text changes
		// before any finger is lifted.
		TabHarness.pullDown(activity.refreshGrid, 330);
		final TextView header = (TextView) activity.refreshGrid.getChildAt(0);
		assertEquals("松开刷新", header.getText().toString());
		TabHarness.touch(activity.refreshGrid, MotionEvent.ACTION_UP, 100, 330);
		assertEquals("正在刷新...", header.getText().toString());
		// With the stub now serving five sets, the reload shows as the count dropping from 12 to
		// 5; the header hides when done.
		waitUntil(new TabHarness.Check() { public boolean ok() { return activity.gridView.getAdapter().getCount() == 5 && header.getVisibility() == View.GONE; } });
		frames();
		assertEquals(5, activity.gridView.getChildCount());
	}

	@Test
	public void failedGridLoadShowsToast() throws Exception {
		// With the stub down, the load fails, the load-failure toast shows and the grid gets no
		// adapter.
		StubServer.down = true;
		final ImagesBodyActivity activity = grid(SETS);
		waitUntil(new TabHarness.Check() { public boolean ok() { return activity.getString(R.string.load_fiel_prompt).equals(ShadowToast.getTextOfLatestToast()); } });
		assertNull(activity.gridView.getAdapter());
	}

	@Test
	public void viewerShowsZoomsPagesSavesAndOpensComments() throws Exception {
		String link = ((GalleryItem) AppUtils.parseXml(SETS, 1, true).get(0)).getLink();
		// The aid is the last path segment minus its last three characters, e.g. a link ending in
		// /42.js gives 42.
		String aid = link.substring(link.lastIndexOf('/') + 1, link.length() - 3);
		// N is the length of the set's img array, read straight from the stub.
		int count = new JSONObject(new HttpFetcher(link).getContent()).getJSONArray("img").length();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_DetailActivity.class).putExtra("content_url", link);
		final Image_DetailActivity viewer = viewer(intent);
		ZoomImageView picture = (ZoomImageView) viewer.gallery.getSelectedView();

		// title, "n/N", reply count, the first picture fitted to the screen
		assertEquals(StubServer.title(Long.parseLong(aid)) + "图集", viewer.descText.getText().toString());
		assertEquals("1/" + count, viewer.locationText.getText().toString());
		assertEquals(StubServer.replyCount(aid) + "跟帖", viewer.commentButton.getText().toString());
		assertEquals(fit(), picture.getScale(), 0.001f);

		// zoom buttons: by 1.25 up to the largest, by 0.8 down to the fitted size
		assertNull(toastAfter(viewer.findViewById(R.id.btn_zoom_in)));
		assertEquals(fit() * 1.25f, picture.getScale(), 0.001f);
		String toast = null;
		// The loop stops at the first toast; 20 clicks bound it.
		for (int i = 0; i < 20 && toast == null; i++) {
			toast = toastAfter(viewer.findViewById(R.id.btn_zoom_in));
		}
		assertEquals("已是最大", toast);
		// The largest scale is exactly 3, so the last step is capped rather than a full 1.25.
		assertEquals(3f, picture.getScale(), 0.001f);
		assertNull(toastAfter(viewer.findViewById(R.id.btn_zoom_out)));
		assertEquals(3f * 0.8f, picture.getScale(), 0.001f);
		toast = null;
		for (int i = 0; i < 20 && toast == null; i++) {
			toast = toastAfter(viewer.findViewById(R.id.btn_zoom_out));
		}
		assertEquals("已是最小", toast);
		// Zooming out stops at the fitted scale, not below it.
		assertEquals(fit(), picture.getScale(), 0.001f);

		// a double tap shows the picture 1:1, another fits it again
		for (int round = 0; round < 2; round++) {
			for (int tap = 0; tap < 2; tap++) {
				TabHarness.touch(viewer.gallery, MotionEvent.ACTION_DOWN, 160, 200);
				TabHarness.touch(viewer.gallery, MotionEvent.ACTION_UP, 160, 200);
				frames();
			}
			// Keeps running the main looper for 400 ms of wall-clock time, so work started by the
			// double tap can finish before the scale is read.
			long end = System.currentTimeMillis() + 400;
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
			}
			// The first double tap gives 1:1, scale 1; the second returns to the fitted scale.
			assertEquals(round == 0 ? 1f : fit(), picture.getScale(), 0.001f);
		}

		// two fingers moving apart zoom by the ratio of their distances
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// Gives the second pointer id 1, apart from the first's, so the events describe two
		// distinct fingers.
		ids[1].id = 1;
		// These are the finger distances per step: 100 at the second finger's down, 100 again,
		// then 150. The spread therefore grows by 150 / 100 = 1.5.
		float[] spread = {100, 100, 150};
		for (int step = 0; step < 3; step++) {
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			at[0].x = 160;
			at[0].y = 100;
			at[1].x = 160;
			at[1].y = 100 + spread[step];
			// Step 0 is the second finger going down, its pointer index 1 packed into the action;
			// later steps are moves.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			if (step == 0) {
				TabHarness.touch(viewer.gallery, MotionEvent.ACTION_DOWN, 160, 100);
			}
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			viewer.gallery.dispatchTouchEvent(e);
			e.recycle();
		}
		// The pinch starts from the fitted scale left by the double taps and multiplies it by 1.5.
		assertEquals(fit() * 1.5f, picture.getScale(), 0.001f);

		// taps on the picture show and hide the bars and the zoom buttons
		View bar = viewer.findViewById(R.id.img_top);
		int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE};
		// Each item click toggles the top bar, the zoom buttons and the description together; here
		// the first click shows them.
		for (int i = 0; i < 3; i++) {
			viewer.gallery.performItemClick(picture, 0, 0);
			assertEquals(shown[i], bar.getVisibility());
			assertEquals(shown[i], viewer.findViewById(R.id.btn_zoom_in).getVisibility());
			assertEquals(shown[i], viewer.descText.getVisibility());
		}

		// "n/N" follows the selection, with a toast at the last and at the first picture
		viewer.gallery.setSelection(count - 1);
		frames();
		assertEquals(count + "/" + count, viewer.locationText.getText().toString());
		assertEquals("已滑到最后一张", ShadowToast.getTextOfLatestToast());
		viewer.gallery.setSelection(0);
		frames();
		assertEquals("1/" + count, viewer.locationText.getText().toString());
		assertEquals("已滑到第一张", ShadowToast.getTextOfLatestToast());

		// back on the first picture, the select button saves it as a JPEG on the SD card
		final File dir = new File(AppUtils.getSdPath() + "/sampleapp/pictures/");
		// Emptying the folder first lets the test expect exactly one saved file.
		AppUtils.deleteFile(dir);
		viewer.findViewById(R.id.select).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the select dialog saves, hence the wait on its success toast.
		shadowOf(dialog).clickOnItem(0);
		waitUntil(new TabHarness.Check() { public boolean ok() { return "图片已成功保存到SD卡路径/sampleapp/pictures/！".equals(ShadowToast.getTextOfLatestToast()); } });
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".JPEG"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		Bitmap first = ((BitmapDrawable) ((ZoomImageView) viewer.gallery.getSelectedView()).getDrawable()).getBitmap();
		assertEquals(640, jpeg.getWidth());
		int a = jpeg.getPixel(5, 5), b = first.getPixel(5, 5);
		// JPEG is lossy, so the saved pixel only has to be within 24 of the shown picture's,
		// summed over red, green and blue.
		assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24);
		// without the SD card the save fails, and says so
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		// With external storage reported removed, the same save ends with the failure toast.
		viewer.findViewById(R.id.select).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(new TabHarness.Check() { public boolean ok() { return "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()); } });
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

		// the thumbnails: the current one marked; picking the third shows it
		viewer.findViewById(R.id.show_small_imgs).performClick();
		frames();
		final android.widget.GridView thumbnails = viewer.thumbnailGrid;
		assertEquals(View.VISIBLE, thumbnails.getVisibility());
		// There is one thumbnail per picture, and the first is marked as selected because the
		// first picture is shown.
		assertEquals(count, thumbnails.getChildCount());
		assertSame(thumbnails.getChildAt(0), viewer.selectedThumbnail);
		waitUntil(new TabHarness.Check() { public boolean ok() { return ((ImageView) thumbnails.getChildAt(2)).getDrawable() instanceof BitmapDrawable; } });
		// Picking thumbnail 2 hides the grid and selects the third picture, so the counter reads
		// 3/N.
		thumbnails.performItemClick(thumbnails.getChildAt(2), 2, 2);
		frames();
		assertEquals(View.GONE, thumbnails.getVisibility());
		assertEquals(2, viewer.gallery.getSelectedItemPosition());
		assertEquals("3/" + count, viewer.locationText.getText().toString());
		final ZoomImageView third = (ZoomImageView) viewer.gallery.getSelectedView();
		// Waits for the third picture itself to load before it is shared.
		waitUntil(new TabHarness.Check() { public boolean ok() { return third.getImageWidth() == 640; } });

		// or shares the picture shown
		viewer.findViewById(R.id.select).performClick();
		// Item 1 shares: the chooser wraps an intent whose text holds the description and the
		// third picture's small image name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains(viewer.descText.getText().toString()));
		assertTrue(shared, shared.contains("/" + aid + "_3_lit.jpg"));

		// the comments button opens the set's comments
		viewer.findViewById(R.id.image_comments).performClick();
		intent = shadowOf(viewer).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		// The expected tid is fetched straight from the stub's comment info for this aid.
		String tid = HttpFetcher.fetchJsonField("http://comment.site.example/index.php?c=interface_app&m=get_info&aid=" + aid, "tid", "data");
		assertEquals(Integer.parseInt(tid), intent.getIntExtra("tid", 0));
		assertTrue(intent.getStringExtra("commentUrl").contains("m=work&aid=" + aid + "&"));
	}

	@Test
	public void articleLinkOpensTheViewerOnTheNamedPicture() throws Exception {
		// the link to the set under the third page's picture of an article
		String page = new HttpFetcher("http://news.portal.example/news/853403_3.shtml").getContent();
		Matcher m = Pattern.compile("href=\"(minixypics://[^\"]+)\"").matcher(page);
		assertTrue(m.find());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m.group(1)));
		// The link resolves through the manifest's filter to the viewer.
		assertEquals(Image_DetailActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// buildActivity gets the class named explicitly; the check above already covered
		// resolution by the link.
		intent.setClass(RuntimeEnvironment.getApplication(), Image_DetailActivity.class);

		Image_DetailActivity viewer = viewer(intent);
		// The article's JSON holds its picture list as a string in url, parsed a second time as an
		// array.
		JSONArray urls = new JSONArray(new JSONObject(new HttpFetcher("http://m.site.example/json/853403.js").getContent()).getString("url"));
		// The viewer opens on position 2, the third picture, and shows the article's title and
		// reply count.
		assertEquals(2, viewer.gallery.getSelectedItemPosition());
		assertEquals("3/" + urls.length(), viewer.locationText.getText().toString());
		assertEquals(StubServer.title(853403) + "图集", viewer.descText.getText().toString());
		assertEquals(StubServer.replyCount("853403") + "跟帖", viewer.commentButton.getText().toString());
	}
}
