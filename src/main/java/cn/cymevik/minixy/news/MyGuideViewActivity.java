/*
 * Full-screen introduction shown as a ViewPager of five image pages with a row of dot indicators.
 * onCreate runs GuideThread and sizes the indicator array from pageViews. It then inflates the
 * guide layout and adds one dot per page, with the first dot marked focused. Finally it wires the
 * pager's adapter, page-change listener and touch listener; the back button uses
 * GuideCloseListener. Swiping left on the last page closes the activity.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cymevik.minixy.R;

import java.util.ArrayList;

/**
 * 导航画面
 */
public class MyGuideViewActivity extends Activity implements View.OnTouchListener {
	ImageView[] indicators;
	ArrayList<View> pageViews;
	private ImageView indicatorView;
	private ViewGroup indicatorGroup;
	/** 页面滚动栏 */
	private ViewPager guidePager;

	private View.OnClickListener backClickListener = new GuideCloseListener(this);
	Button backToAppButton;
	private float deltaX;
	private float deltaY;
	private ViewGroup rootView;
	private float touchDownX;
	private float touchDownY;
	private ImageView focusPage;
	private ImageView newsPage;
	private ImageView atlasPage;
	private ImageView subscriptionPage;
	private ImageView setPage;
	int currentPage;

	/**
	 * The order of the add calls fixes the page indices 0 to 4, and onTouch treats index 4, the
	 * set image, as the last page.
	 */
	final void initPageViews() {
		pageViews = new ArrayList();
		focusPage = new ImageView(this);
		focusPage.setBackgroundResource(R.drawable.focus_news);
		newsPage = new ImageView(this);
		newsPage.setBackgroundResource(R.drawable.news_detail);
		atlasPage = new ImageView(this);
		atlasPage.setBackgroundResource(R.drawable.atlas_show);
		subscriptionPage = new ImageView(this);
		subscriptionPage.setBackgroundResource(R.drawable.subscription);
		setPage = new ImageView(this);
		setPage.setBackgroundResource(R.drawable.set);

		pageViews.add(focusPage);
		pageViews.add(newsPage);
		pageViews.add(atlasPage);
		pageViews.add(subscriptionPage);
		pageViews.add(setPage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Thread guideThread = new GuideThread(this);
		// run() is called directly, so GuideThread's body executes synchronously on this thread
		// and finishes before pageViews is read below. pageViews must be non-null by then.
		guideThread.run();
		LayoutInflater inflater = getLayoutInflater();
		
		indicators = new ImageView[pageViews.size()];
		
		rootView = (ViewGroup) inflater.inflate(R.layout.guide, null);
		setContentView(rootView);
		indicatorGroup = (ViewGroup)rootView.findViewById(R.id.viewGroup);
		
		// guidePager为导航图片载入的容器
		guidePager = (ViewPager) rootView.findViewById(R.id.guidePages);
		// 初始化backToAppButton， 设置其监听器
		backToAppButton = (Button) findViewById(R.id.back_to_app);
		backToAppButton.setOnClickListener(backClickListener);
		// 设置点的大小
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorView = new ImageView(this);
		    // Each dot is 20 by 20 pixels with 20 pixels of horizontal padding; only index 0
		    // starts with the focused drawable.
		    indicatorView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			indicatorView.setPadding(20, 0, 20, 0);
			indicators[i] = indicatorView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}

			indicatorGroup.addView(indicators[i]);
		}
		guidePager.setAdapter(new GuidePagerAdapter(this));
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
		guidePager.setOnTouchListener(this);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) { // 多点触摸
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			deltaX = 0;
			deltaY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = event.getX() - touchDownX;
			deltaY = event.getY() - touchDownY;
			break;
		case MotionEvent.ACTION_UP:
			deltaY = Math.abs(deltaY);
			// A release more than 100 pixels left of the touch-down point, with under 80 pixels of
			// vertical travel, counts as a left swipe. It closes the guide only when currentPage
			// is 4, e.g. dx -150 on page 3 does nothing.
			if (deltaX < -100 && deltaY < 80) {
				if (currentPage == 4) {
					// 关闭当前Activity
					finish();
					Toast.makeText(this, "跳至主程序...",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		return false;
	}
}
