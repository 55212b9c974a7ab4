/*
 * Robolectric tests for the news tab's subscription screens, run on the database from the first
 * run: the "+" list and its per-category preview, plus an edit list that reorders by drag and
 * removes by fling. Every check compares the UI with the two tables `present_items` and
 * `menu_items`, read through `TableAccessor`, and then returns to the news tab, whose tab bar and
 * pager must be rebuilt in the new order. Intents are read from the application's recorded queue
 * through `next()`, and `drain()` empties that queue after setup so each test sees only its own
 * starts. `touch` keeps event times in the `eventTime` field, so every gesture must begin with
 * `ACTION_DOWN`.
 */
package cn.cymevik.minixy.subscription;

import static cn.cymevik.minixy.TabHarness.text;
import static cn.cymevik.minixy.TabHarness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.TabHarness;
import cn.cymevik.minixy.TabHarness.Check;
import cn.cymevik.minixy.db.MenuDbHelper;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.news.NewsListView;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The subscriptions behind the news tab's "+", on the database of the first run. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
	static final String JY = "http://common.gameportal.example/app/xym/jy.xml";
	static final String RC = "http://common.gameportal.example/app/xym/rc.xml";
	/**
	 * The `app` field gives access to the shared preferences, both databases and the recorded
	 * activity starts.
	 */
	Application app = RuntimeEnvironment.getApplication();
	Activity newsTab;

	@Before
	public void startNewsTab() throws Exception {
		TabHarness.sdCardAndServer();
		newsTab = TabHarness.startTab(R.id.radio_news);
		final ViewPager pager = (ViewPager) newsTab.findViewById(R.id.layout_news_main);
		// the tab bar's pages are there and the three feeds are in their files
		waitUntil(new Check() { public boolean ok() { return pager.getAdapter().getCount() == 3
				&& app.getSharedPreferences("REFLASH_TIME_SAVE", 0).getAll().size() == 3; } });
		// Throws away the intents recorded during startup, so that `next()` later returns the
		// test's own starts.
		drain();
	}

	@Test
	public void menuListPreviewAndSubscribeButton() throws Exception {
		CursorDSLV dslv = openPlus();
		assertEquals("[经验 true, 日常 true]", menuRows(dslv).toString());

		// a row opens the preview of its category: title, its news, the button for its state
		dslv.menuListView.getChildAt(1).performClick();
		// The preview intent carries the name, feed URL and `isSelected` as strings.
		Intent preview = next();
		assertEquals(SeeSubscriptionActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("日常 " + RC + " true", preview.getStringExtra("name") + " " + preview.getStringExtra("url") + " " + preview.getStringExtra("isSelected"));
		final SeeSubscriptionActivity see = Robolectric.buildActivity(SeeSubscriptionActivity.class, preview).setup().get();
		assertEquals("日常", textOf(see, R.id.sub_title));
		// A page counts as loaded only with more than two children, that is, header, footer and at
		// least one row.
		waitUntil(new Check() { public boolean ok() { return see.container.getChildAt(0) instanceof NewsListView
				&& ((NewsListView) see.container.getChildAt(0)).getInnerLayout().getChildCount() > 2; } });
		View firstRow = ((NewsListView) see.container.getChildAt(0)).getInnerLayout().getChildAt(1);
		assertEquals(firstTitle(RC), text(firstRow, R.id.tv_title_news_top_item));

		// unsubscribe, subscribe, unsubscribe: both tables and the button's text follow
		assertEquals("取消订阅", textOf(see, R.id.addOrDelete));
		see.actionButton.performClick();
		idle();
		assertEquals("订阅", textOf(see, R.id.addOrDelete));
		assertEquals("[经验]", present().toString());
		assertEquals("[经验, true, 日常, false]", menu().toString());
		see.actionButton.performClick();
		idle();
		assertEquals("取消订阅", textOf(see, R.id.addOrDelete));
		assertEquals("[经验, 日常]", present().toString());
		assertEquals("[经验, true, 日常, true]", menu().toString());
		see.actionButton.performClick();
		idle();

		// back: the menu list is read again
		see.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(see.isFinishing());
		assertEquals("[经验 true, 日常 false]", menuRows(dslv).toString());

		// back to the news tab: its tab bar and pages are built again
		backToNews(dslv, "[焦点, 经验]");
		assertEquals(firstTitle(JY), pageFirstTitle(1));
	}

	@Test
	public void editDragReordersAndFlingRemoves() throws Exception {
		CursorDSLV dslv = openEdit();
		assertEquals(View.INVISIBLE, dslv.menuListView.getVisibility());
		ListView edit = dslv.sortListView;
		assertEquals("[经验, 日常]", editRows(edit).toString());

		// a long press lifts 经验, the finger takes it below 日常 and lets go
		View first = edit.getChildAt(0), second = edit.getChildAt(1);
		// Takes the centre of the first row as the start point of the drag.
		float x = first.getWidth() / 2, y = first.getTop() + first.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		touch(edit, MotionEvent.ACTION_DOWN, t, x, y);
		// One second of looper time fires the long press; the lifted row's own view becomes
		// invisible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, first.getVisibility());
		touch(edit, MotionEvent.ACTION_MOVE, t, x, y + first.getHeight() / 2);
		touch(edit, MotionEvent.ACTION_MOVE, t, x, second.getBottom() - 2);
		// The finger ends 2 px above the bottom of the second row and is released there.
		touch(edit, MotionEvent.ACTION_UP, t, x, second.getBottom() - 2);
		idle();
		assertEquals("the row slides into its place first", "[经验, 日常]", editRows(edit).toString());
		// The order changes only after the drop animation, 500 ms later, both in the list and in
		// `present_items`.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("[日常, 经验]", editRows(edit).toString());
		assertEquals("[日常, 经验]", present().toString());

		// back on the news tab: the tab bar and the pages in the new order, each with its feed
		backToNews(dslv, "[焦点, 日常, 经验]");
		assertEquals(firstTitle(RC), pageFirstTitle(1));
		assertEquals(firstTitle(JY), pageFirstTitle(2));

		// a sideways fling on 日常 slides it out: it is unsubscribed
		dslv = openEdit();
		edit = dslv.sortListView;
		View row = edit.getChildAt(0);
		y = row.getTop() + row.getHeight() / 2;
		t = SystemClock.uptimeMillis();
		// Moving from x = 20 to 260 over three 20 ms steps, 240 px in 60 ms, makes a fling that
		// removes the row and unsubscribes it.
		touch(edit, MotionEvent.ACTION_DOWN, t, 20, y);
		touch(edit, MotionEvent.ACTION_MOVE, t, 120, y);
		touch(edit, MotionEvent.ACTION_MOVE, t, 220, y);
		touch(edit, MotionEvent.ACTION_UP, t, 260, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("[经验]", editRows(edit).toString());
		assertEquals("[经验]", present().toString());
		assertEquals("[经验, true, 日常, false]", menu().toString());
		backToNews(dslv, "[焦点, 经验]");
		assertEquals(firstTitle(JY), pageFirstTitle(1));
	}

	CursorDSLV openEdit() {
		CursorDSLV dslv = openPlus();
		dslv.findViewById(R.id.edit_subscription).performClick();
		idle();
		assertEquals(View.VISIBLE, dslv.sortListView.getVisibility());
		return dslv;
	}

	/**
	 * Waits until the tab titles match and the pager has one page per tab button, since both are
	 * rebuilt after the finish.
	 */
	void backToNews(CursorDSLV dslv, final String titles) throws Exception {
		dslv.findViewById(R.id.back_to_news).performClick();
		assertTrue(dslv.isFinishing());
		waitUntil(new Check() { public boolean ok() { return titles.equals(tabTitles().toString())
				&& ((ViewPager) newsTab.findViewById(R.id.layout_news_main)).getAdapter().getCount() == tabTitles().size(); } });
	}

	static String firstTitle(String feed) {
		// Page 1 of the parsed feed; its first item is what the feed's first row shows.
		return ((ChannelItem) AppUtils.parseXml(feed, 1, false).get(0)).getTitle();
	}

	/** The title of the first row of the pager's page p, once it shows. */
	String pageFirstTitle(int p) throws Exception {
		final ViewPager pager = (ViewPager) newsTab.findViewById(R.id.layout_news_main);
		// Switches without animation; the page shown is the child whose left edge equals the
		// pager's scroll offset.
		pager.setCurrentItem(p, false);
		final View[] page = new View[1];
		waitUntil(new Check() { public boolean ok() {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View c = pager.getChildAt(i);
				if (c.getLeft() == pager.getScrollX() && ((NewsListView) c).getInnerLayout().getChildCount() > 2) {
					page[0] = c;
				}
			}
			return page[0] != null;
		} });
		return text(((NewsListView) page[0]).getInnerLayout().getChildAt(1), R.id.tv_title_news_top_item);
	}

	// ---- helpers ----

	/** A touch event 20 ms after the previous one of the gesture that began at down. */
	void touch(View v, int action, long down, float x, float y) {
		// `ACTION_DOWN` starts the timeline at the gesture's down time, and each later event is 20
		// ms on from the one before. For a down at t, the moves come at t + 20 and t + 40 and the
		// up at t + 60.
		eventTime = action == MotionEvent.ACTION_DOWN ? down : eventTime + 20;
		MotionEvent e = MotionEvent.obtain(down, eventTime, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Returns the event to the pool once dispatched.
		e.recycle();
	}

	long eventTime;

	/**
	 * Builds each row from the adapter rather than the list's children, so the result follows
	 * adapter order even before the layout has updated.
	 */
	static List<String> editRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
		}
		return rows;
	}

	CursorDSLV openPlus() {
		// Clicks the "+" and builds the subscription screen from the intent that click recorded.
		newsTab.findViewById(R.id.subText).performClick();
		CursorDSLV dslv = Robolectric.buildActivity(CursorDSLV.class, next()).setup().get();
		idle();
		return dslv;
	}

	static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null once the queue is empty, which is what ends the loop in `drain`.
	 */
	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	void drain() {
		while (next() != null) {
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> menuRows(CursorDSLV dslv) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < dslv.menuListView.getChildCount(); i++) {
			CheckedTextView row = (CheckedTextView) dslv.menuListView.getChildAt(i).findViewById(android.R.id.text1);
			rows.add(row.getText() + " " + row.isChecked());
		}
		return rows;
	}

	List present() {
		// Reads only the name column, in table order, which is the tab order.
		return new TableAccessor(new PresentDbHelper(app), "present_items").query(new String[] {"name"}, null, null, app);
	}

	List menu() {
		// Returns name and `isSelected` in one flat list, as in [经验, true, 日常, false].
		return new TableAccessor(new MenuDbHelper(app), "menu_items").query(new String[] {"name", "isSelected"}, null, null, app);
	}

	List<String> tabTitles() {
		// The tab titles are the texts of the buttons in the news tab's button group.
		ViewGroup buttons = (ViewGroup) newsTab.findViewById(R.id.news_but_group);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			titles.add(((TextView) buttons.getChildAt(i)).getText().toString());
		}
		return titles;
	}
}
