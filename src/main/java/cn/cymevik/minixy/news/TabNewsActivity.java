/*
 * Hosts the news tab: a horizontal strip of title buttons above a ViewPager of news lists.
 * onCreate registers a message handler, builds the buttons from names stored in the present_items
 * table with a fixed 焦点 button first, wires the listeners, builds the single focus page and starts
 * a background load task. Listeners and handlers in this package reach back through selectTabOf
 * and moveIndicatorOf, which share selectedIndex with buildTabs. The indicator bar slides between
 * buttons from a static left offset. A second back press within three seconds stops the background
 * service and ends the process.
 */
package cn.cymevik.minixy.news;

import analytics.core.agent.StatAgent;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.db.PresentDbHelper;
import cn.cymevik.minixy.db.TableAccessor;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.lib.ImagePagerAdapter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.subscription.CursorDSLV;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.YzzService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TabNewsActivity extends ActivityGroup {

	/**
	 * Time of the last back press in milliseconds; starting at 0 means the first press always
	 * shows the exit prompt.
	 */
	private long lastBackTime = 0;

	TabNewsHandler observer = null;
	List<View> pageList;
	ViewPager newsPager;
	ImagePagerAdapter pagerAdapter;

	LinearLayout buttonGroup; // 自定义标题按钮分组
	WeakHashMap<String,View> viewCache;
	/**
	 * 表明是否已找到焦点的约定标题
	 */
	boolean hasFocusMatch;
	NewsListView focusListView;
	/**
	 * 用于精确获取存储在数据库中的URL值
	 */
	Map<Integer,String> titleMap;
	TableAccessor itemStore;

	private View.OnClickListener tabClickListener = new TabNewsClickListener(
			this);

	/**
	 * 主页索引
	 */
	int pageIndex = 0;
	private AnimationSet indicatorAnimSet;
	private int currentLeft;
	/**
	 * Static, so the indicator's last left edge is kept across instances; moveIndicator animates
	 * from it to the new button and then stores the new value.
	 */
	private static float currentButtonLeft;

	/**
	 * Button i, for i >= 1, shows titles.get(i - 1); button 0 is the fixed 焦点 entry.
	 */
	public static List<String> titles;
	String focusTitle;
	String defaultTitle = "焦点";
	/**
	 * 选中项 索引
	 */
	int selectedIndex = 0;
	private Button tabButton;
	private ImageView indicatorImage;
	private Button selectedButton;
	private TranslateAnimation indicatorAnim;
	private HorizontalScrollView menuScroll;
	private ImageButton setButton;
	private int titleInterval;
	private float titleTextSize;
	private int titlePadding;
	private boolean initialized = false;
	TextView subTextView;
	

	Runnable loadTask = new TabNewsLoadRunnable(this);

	/**
	 * 初始化板块控件
	 */
	private void initViews() {
		// buttonGroup and itemStore must be set before buildTabs runs, since it clears the group
		// and may query the store again.
		buttonGroup = (LinearLayout) findViewById(R.id.news_but_group);

		itemStore = new TableAccessor(new PresentDbHelper(this),"present_items");
		titles = itemStore.query(new String[]{"name"}, null, null,this);
		buildTabs(titles, defaultTitle);

		subTextView =  (TextView) findViewById(R.id.subText);
		subTextView.setOnClickListener(tabClickListener);
		subTextView.setText("+");

		// Built only after titles is loaded, because the URL mapping is derived from that list.
		titleMap = AppUtils.getUrlMapping(this,titles);

		setButton = (ImageButton) findViewById(R.id.set);

		newsPager = (ViewPager) findViewById(R.id.layout_news_main);

	}


	/**
	 * Turns the previously selected button back to black and colours the one at index; both
	 * indexes must name existing children of buttonGroup, since getChildAt returns null outside
	 * that range.
	 */
	private void selectTab(int index) {
		// 取消前面涂色
		((Button) buttonGroup.getChildAt(selectedIndex)).setTextColor(getResources().getColor(R.color.black));

		selectedButton = (Button) buttonGroup.getChildAt(index);
		selectedButton.setTextColor(getResources().getColor(R.color.tab_news_radio_color));
		selectedIndex = index;

	}

	// 供同包的监听器调用
	static void selectTabOf(TabNewsActivity activity, int index) {
		activity.selectTab(index);
	}

	/**
	 * 移动自定义导航栏按钮指示, 按钮组的子View数量与titles的长度必须一致，否则任务栏会跳到第一位...
	 * @param v 为移动到的按钮View
	 */
	private void moveIndicator(View v) {
		
		// getLeft is relative to buttonGroup, so it is the same position the scroll view scrolls
		// within.
		currentLeft = v.getLeft();
		System.out.println("mCurrentButtonLeft=" + currentButtonLeft+ "locationX="+currentLeft+"v.getWidth()="+v.getWidth());
	
		 // Only a change of position animates; when the left edge is unchanged, the indicator is
		 // just resized to the button's width.
		 if(currentButtonLeft != currentLeft){
			   indicatorAnimSet = new AnimationSet(true);  
			   // Translates from the old left edge to the new one, for example from 0 to 180
			   // pixels over 200 ms; setFillAfter(true) keeps the bar at the end position once the
			   // animation finishes.
			   indicatorAnim = new TranslateAnimation(currentButtonLeft, currentLeft, 0, 0);  
			   indicatorAnimSet.addAnimation(indicatorAnim);  
			   indicatorAnimSet.setFillBefore(false);  
			   indicatorAnimSet.setFillAfter(true);  
			   indicatorAnimSet.setDuration(200);  
			   
		       RelativeLayout.LayoutParams params = new  
		       RelativeLayout.LayoutParams(v.getWidth(), indicatorImage.getHeight());  
		       params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
		       indicatorImage.setLayoutParams(params);  
		       indicatorImage.startAnimation(indicatorAnimSet);
		       // Scrolling to one button width left of the target keeps that much space visible to
		       // the left of the chosen button.
		       menuScroll.smoothScrollTo(currentLeft - v.getWidth(), 0);    //横向导航栏跟滑，实现平滑
		       currentButtonLeft = currentLeft;
		   }  
		 else{
			 System.out.println("//////////////////////////img.setLayoutParams(mParams)////////////////////////////////");
		     RelativeLayout.LayoutParams params = new  
		     RelativeLayout.LayoutParams(v.getWidth(), indicatorImage.getHeight());  
		     params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
		     indicatorImage.setLayoutParams(params);
		    
		 }
		
	}

	// 供同包的监听器调用
	static void moveIndicatorOf(TabNewsActivity activity, View v) {
		activity.moveIndicator(v);
	}



	/**
	 * 生成自定义标题按钮 传入自定义索引值和当前默认选中值 同时取消已选中标记
	 */
	final void buildTabs(List titleList,String focusTitle) {
		// Buttons are rebuilt from scratch, so each one starts with default colours and only the
		// matched button gets the highlight below.
		buttonGroup.removeAllViews();
		hasFocusMatch = false;
		
		// Dimensions are read once and reused on later rebuilds, as long as the title_inteval
		// dimension is non-zero. Screens narrower than 720 pixels get the smaller text size.
		if(titleInterval ==0){

			titleInterval = (int)getResources().getDimension(R.dimen.title_inteval);
	          
	        if(AppUtils.getScreenWidth(this)<720){
	        	titleTextSize = getResources().getDimensionPixelSize(R.dimen.title_lit_size);
	        }
	        else{
	        	titleTextSize = getResources().getDimensionPixelSize(R.dimen.title_size);
	        }
	        titlePadding = (int)getResources().getDimension(R.dimen.title_padding);
		}
		
		int titleCount;
		// Buttons come from the static titles list, not from titleList; three stored names give
		// four buttons. When titles is null it is queried again here, but titleCount stays 0, so
		// this call leaves the group empty.
		if (titles != null) {
			titleCount = titles.size() + 1;
		} else {
			titles = itemStore.query(new String[]{"name"}, null, null,this);
			titleCount = 0;
		}
		
		String title = null;
		// 逐个生成标题按钮
		for (int i = 0; i < titleCount; i++) {
		
				tabButton = new Button(this);
				
				// A button's id equals its position, which is also its child index in buttonGroup.
				tabButton.setId(i);
				tabButton.setOnClickListener(tabClickListener);
		        tabButton.setPadding(titlePadding, titleInterval, titlePadding, titleInterval);  
		        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		        param.weight=1;
		        tabButton.setLayoutParams(param);
		        tabButton.setGravity(Gravity.CENTER);  
		        tabButton.setBackgroundColor(Color.TRANSPARENT);  
		        tabButton.setTextSize(titleTextSize);  
		        if (i == 0) {
		    		tabButton.setText("焦点");
		    	}else {
					title = (String) titles.get(i - 1);
					tabButton.setText(title);
				}

			// title is still null at i == 0, so the 焦点 button never matches here. It is
			// highlighted only through the branch below when focusTitle is 焦点, and hasFocusMatch
			// limits that branch to the first button.
			if (focusTitle.equals(title)) {
				tabButton.setTextColor(getResources().getColor(R.color.tab_news_radio_color));
				selectedIndex = i;			
				hasFocusMatch = true;
			} 
			else if(focusTitle.equals("焦点"))
			{
				if(!hasFocusMatch)
				{
					tabButton.setTextColor(getResources().getColor(R.color.tab_news_radio_color));
					hasFocusMatch = true;
					selectedIndex = 0;
				}

			}
			buttonGroup.addView(tabButton, i);
		}
	}


	/**
	 * 显示栏目内容
	 */
	private List createPages() {//初始化pagerAdpter

		// Only the focus list is ever created, and only once; a later call, with focusListView
		// already set, returns an empty list and leaves pageList empty.
		List pages = new ArrayList();
		pageList = new ArrayList();

		// 4.1 生成新闻版ListPager
		if (focusListView == null) {
			focusListView = new NewsListView(this,"http://feeds.example/app/news.xml",1);
			pages.add(focusListView);
			pageList.add(0, focusListView);
		}
		return pages;
	}


	/**
	 * 初始化加载设置信息
	 */
	private void loadSettings() {
		SharedPreferences pref = this.getSharedPreferences("loadImageSet",
				Context.MODE_PRIVATE);
		// With no stored values, noImage defaults to true and saveFlow to false.
		AppSettingActivity.noImage = pref.getBoolean("isNoImg_key", true);
		AppSettingActivity.saveFlow = pref.getBoolean("isSaveFlow_key", false);
	}
	/**
	 * 判断Wifi是否已连接或正在连接
	 */
	private boolean isWifiConnected() {

		ConnectivityManager conManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = netInfo.getState();// 获取初始状态

		System.out.println("-------wifystate=" + wifiState.toString());
		// CONNECTING counts as connected, so forceLoad turns on while Wi-Fi is still being
		// established.
		return (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 监听系统按钮事件

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 3000 ms exit. A press at t shows the prompt and records t;
			// another at t + 2000 exits, but one at t + 4000 only shows the prompt again.
			if (System.currentTimeMillis() - lastBackTime > 3000) {
				Toast.makeText(TabNewsActivity.this, R.string.exit_prompt,
						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();

			} else {
				Intent intent = new Intent();
				intent.setClass(this, YzzService.class);
				stopService(intent); // 停止后台服务
				this.finish();
				System.exit(0);
			}
			// The back event is consumed in both cases, so the default back handling never runs.
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * 舞台入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.tab_news_layout);


		observer = new TabNewsHandler(this);
		MessageCenter.register(observer);

		
		menuScroll = (HorizontalScrollView) findViewById(R.id.scroll_menu); 
        LinearLayout navigationRoot = (LinearLayout) menuScroll.findViewById(R.id.news_but_group);  
        // Keeps the button strip at least as wide as the screen minus 20 pixels.
        navigationRoot.setMinimumWidth(AppUtils.getScreenWidth(this)-20);
        
		// initViews must run before setButton is used below, because it is the step that looks
		// that button up.
		initViews();

		// Top_News.showImages reads forceLoad and fetches banner images from the network even in
		// save-flow mode when it is set.
		AppSettingActivity.forceLoad = isWifiConnected();
		loadSettings();

		indicatorImage = (ImageView) findViewById(R.id.img1);

		StatAgent.setInterval(10);
		StatAgent.setTag(this, "focus_id", "焦点");

		setButton.setOnClickListener(tabClickListener);

		// createPages must run before the adapter is built; the focus list it produces becomes the
		// only page.
		pagerAdapter = new ImagePagerAdapter(createPages());
		newsPager.setAdapter(pagerAdapter);
		newsPager.setOnPageChangeListener(new TabPageChangeListener(this));

		//执行加载主页面数据线程Task
		new Thread(loadTask).start();
	}

	@Override
	protected void onDestroy() {
		System.out.println("/////////////////TabNewsActivity OnDestroy////////////////");
		// the banner stops moving on by itself
		if (focusListView != null && focusListView.flashView != null) {
			((Top_News) focusListView.flashView).isAutoPlay = false;
			((Top_News) focusListView.flashView).autoPlayThread.interrupt();
		}

		super.onDestroy();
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

	@Override
	protected void onStop() {
		System.out.println("/////////////////TabNewsActivity OnStop////////////////");

		super.onStop();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// CursorDSLV.hasChanged is a static flag read across screens. When it is set, the
		// indicator moves to the selected button, or to the first button if selectedIndex no
		// longer has one, and the flag is then cleared.
		if (CursorDSLV.hasChanged) {
			if (buttonGroup.getChildAt(selectedIndex) != null) {

				moveIndicator(buttonGroup.getChildAt(selectedIndex));
			} else {

				moveIndicator(buttonGroup.getChildAt(0));
			}
			CursorDSLV.hasChanged = false;
		}

		// The first focus change places the indicator under button 0, since getLeft only gives
		// real positions once the buttons are laid out.
		if (!initialized) {
			moveIndicator(buttonGroup.getChildAt(0));
			initialized = true;
		}

		super.onWindowFocusChanged(hasFocus);

	}


}
