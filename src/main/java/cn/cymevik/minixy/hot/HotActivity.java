/*
 * Hosts the hot-news screen: a ViewPager of HotNewsView pages, a RadioGroup of tabs and a sliding
 * cursor image under them. onCreate builds the handler and registers it with MessageCenter before
 * any page exists, so pages and click listeners can reach it; it then creates the day page, sets
 * the pager adapter and starts HotLoadRunnable, which creates the week and month pages and sends
 * message 1 back to that handler. Tab
 * taps move the pager through HotTabCheckListener, and page changes call selectTab and reportTab
 * through HotPageChangeListener, keeping radio state, cursor and selectedTab in step.
 */
package cn.cymevik.minixy.hot;

import analytics.core.agent.StatAgent;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ImagePagerAdapter;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.YzzService;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends ActivityGroup
{
	ViewPager						viewPager;																		// 为ViewPager设置适配器
	ImageView						cursor;																			// 动画图片
	private long					lastBackPressTime;
	private HotNewsView				dayView;
	HotNewsView						weekView;
	HotNewsView						monthView;
	List							newsViews;
	HotMessageHandler				handler			= null;
	RadioGroup						radioGroup;																		// 线性布局
	/**
	 * Current cursor offset, replaced by what AppUtils.animateSlide returns on each page change.
	 */
	int								cursorPosition	= 0;
	/**
	 * Index of the radio child now marked selected; selectTab needs it to clear the previous tab.
	 */
	private int						selectedTab		= 0;
	// 线程及更新UI的handler
	private Runnable				loadRunnable	= new HotLoadRunnable(this);
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new HotTabCheckListener(this);

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.hot_radioGroup);
		// Tab 0 starts selected, matching selectedTab's starting value of 0.
		radioGroup.getChildAt(0).setSelected(true);
		radioGroup.setOnCheckedChangeListener(tabCheckListener);
		viewPager = (ViewPager) findViewById(R.id.body_hot);
		// 使用ViewPager做页面滑动切换
		cursor = (ImageView) findViewById(R.id.hot_cursor);// 标记图标
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Cursor spans a third of the screen minus a 20px left margin: on a 720px-wide display
		// screenW is 240, so the cursor is 220 by 6 pixels, pinned to the bottom.
		int screenW = dm.widthPixels / 3;
		int cursorW = screenW - 20;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cursorW, 6);
		params.setMargins(20, 0, 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cursor.setLayoutParams(params);
		ImageButton settingButton = (ImageButton) findViewById(R.id.set);
		settingButton.setOnClickListener(new HotSettingClickListener(this));
	}

	/**
	 * Tabs are marked with setSelected on the child views rather than radio checking, so the old
	 * child has to be cleared by hand before the new one is set.
	 */
	final void selectTab(int position) {
		radioGroup.getChildAt(selectedTab).setSelected(false);
		radioGroup.getChildAt(position).setSelected(true);
		selectedTab = position;
	}

	/**
	 * Runs on every page change. Week and month pages refresh only when cacheMap holds 2 under key
	 * 56 or 57, and the key is then set to 1 so each mark triggers one refresh. A
	 * NullPointerException, including one from unboxing a missing key, is caught and only logged.
	 */
	final void reportTab(int position) {
		switch (position){
		case 0://每日
			try {
				StatAgent.setTag(this, "day_id", "24小时最热");
			} catch (NullPointerException ex) {
				Log.e("nullPoint", "热门页面未加载，空指针异常！！");
			}
			break;
		case 1://每周
			try {
				if ((Integer) AppConfig.cacheMap.get(56) == 2) {
					weekView.setState(2);
					weekView.refresh();
					AppConfig.cacheMap.put(56, 1);
				}
				StatAgent.setTag(this, "week_id", "每周最热");
			} catch (NullPointerException ex) {
				Log.e("nullPoint", "热门页面未加载，空指针异常！！");
			}
			break;
		case 2://每月
			try {
				if ((Integer) AppConfig.cacheMap.get(57) == 2) {
					monthView.setState(2);
					monthView.refresh();
					AppConfig.cacheMap.put(57, 1);
				}
				StatAgent.setTag(this, "month_id", "每月最热");
			} catch (NullPointerException ex) {
				Log.e("nullPoint", "热门页面未加载，空指针异常！！");
			}
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 3秒内连按两次返回键退出
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press, or one more than 3000 ms after the last, only shows a hint and
			// stamps the time; a second press within 3 s stops YzzService, finishes and exits the
			// process. The event is consumed either way, so default back handling never runs.
			if (System.currentTimeMillis() - lastBackPressTime > 3000) {
				Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				Intent myIntent = new Intent();
				myIntent.setClass(this, YzzService.class);
				this.stopService(myIntent);
				this.finish();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.showLoading(this, false);
		setContentView(R.layout.hot_xml);
		// Created here on the UI thread, so its messages run there; it must be registered before
		// HotNewsView and loadRunnable start, since both reach it through MessageCenter or this
		// field.
		handler = new HotMessageHandler(this);
		
		newsViews = new ArrayList();
		MessageCenter.setHotHandler(handler);
		initViews();
		// 初始化页卡
		dayView = new HotNewsView(this, "http://common.example/app/feed/fb.xml", 55);
		newsViews.add(0, dayView);
		viewPager.setAdapter(new ImagePagerAdapter(newsViews));// 为ViewPager设置适配器
		// Worker thread that creates the week and month pages and sends message 1 to handler.
		new Thread(loadRunnable).start();
		viewPager.setOnPageChangeListener(new HotPageChangeListener(this));// 为ViewPager设置监听器
		StatAgent.setTag(this, "day_id", "24小时最热");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 菜单
		menu.add(1, 1, 1, R.string.setting);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 菜单，设置
		Intent intent = new Intent(this, AppSettingActivity.class);
		startActivity(intent);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
	}
}
