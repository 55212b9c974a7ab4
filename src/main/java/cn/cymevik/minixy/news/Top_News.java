/*
 * Implements the home-page banner: a ViewFlipper of slides with indicator images, a title line and
 * swipe handling. The constructor inflates the layout, and init then wires the gesture detector,
 * replaces the shared ViewHolder, registers a TopNewsHandler with MessageCenter, runs
 * TopNewsInitThread on the calling thread and starts the auto-play thread. Package handlers reach
 * showImages and adjustHeight through static helpers. showNext and showPrevious keep currentIndex,
 * the selected indicator and the title text in step. newsList, holder and imageReady are static,
 * so every banner instance shares them.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.lib.ImageLoadTask;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.ViewHolder;

import java.util.List;

/**
 * 首页焦点广告Banner,有自动轮播和手势滑屏功能
 */
public class Top_News extends LinearLayout implements
		GestureDetector.OnGestureListener, View.OnTouchListener {


	ViewFlipper flipper;

	/**
	 * 首页焦点新闻Banner列表，由缓存快速加载或来自XML解析获得
	 * */
	public static List newsList;
	/**
	 * Banner1、2、3页面的图片是否从本地或网络获取
	 * */
	public static boolean imageReady;
	private String imageUrl;
	private ImageLoadTask imageTask;
	/**
	 * 用于进行视图各子元素引用的缓存温床,提升Banner的滚动效率
	 * */
	public static ViewHolder holder;
	/**
	 * Direction of the last manual fling: true after a right-to-left swipe, false after a
	 * left-to-right one.
	 */
	boolean flipForward = true;
	/**
	 * 是否允许自动轮播刷新
	 * */
	volatile boolean isAutoPlay = true;
	private Bitmap bitmap;
	private String imageName;
	/**
	 * Index of the slide on screen, from 0 to the flipper's child count minus 1. It also picks the
	 * entry of indicatorIds to highlight, so the flipper must hold no more slides than
	 * indicatorIds has entries.
	 */
	private int currentIndex = 0;
	/**
	 * 是否为手动滑动
	 * */
	boolean userFlipped = false;
	Context context;
	/**
	 * 定义Banner滑动的规则
	 * */
	private GestureDetector gestureDetector;
	private final int maxPages = 9;
	int lastPage;
	/**
	 * 首页焦点广告数据XML路径
	 * */
	String flashUrl = "http://feeds.example/app/flash.xml";

	/**
	 * 观察者接收Banner加载的数据
	 * */
	TopNewsHandler observer;

	/**
	 *  定义广告指示器控件组
	 * */
	private int[] indicatorIds = { R.id.home_ratio_img_03,
			R.id.home_ratio_img_02, R.id.home_ratio_img_01 };

	/**
	 * 指示器点击事件
	 * */
	View.OnClickListener clickListener = new TopNewsClickListener(this);

	/**
	 * Created with the banner but started only at the end of init; TabNewsActivity.onDestroy
	 * clears isAutoPlay and interrupts it.
	 */
	Thread autoPlayThread = new TopNewsRefreshThread(this);

	/**
	 * context must be an Activity, because its LayoutInflater is used. init runs after the layout
	 * is added, since it looks up views inside that layout.
	 */
	public Top_News(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
		addView(mInflater.inflate(R.layout.top_news, null));

		init();
	}



	/**
	 * 根据具体分辨率设置Banner的高度
	 * */
	private void adjustHeight(int screenWidth) {
		// Widths of exactly 720 and 800 get heights of 450 and 480 pixels, and any width above 800
		// gets 550. Other widths, such as 480 or 760, keep the layout's height.
		if (screenWidth == 720) {
			ViewGroup.LayoutParams params = flipper.getLayoutParams();
			params.height = 450;
			flipper.setLayoutParams(params);
		} else if (screenWidth == 800) {
			ViewGroup.LayoutParams params = flipper.getLayoutParams();
			params.height = 480;
			flipper.setLayoutParams(params);
		} else if (screenWidth > 800) {
			ViewGroup.LayoutParams params = flipper.getLayoutParams();
			params.height = 550;
			flipper.setLayoutParams(params);
		}
	}

	// 供同包的消息处理器调用
	static void adjustHeightOf(Top_News news, int screenWidth) {
		news.adjustHeight(screenWidth);
	}

	/**
	 * 填充Banner3张图片
	 * */
	private void showImages(Message msg) {

		// Stored in the static newsList so that showNext and showPrevious can read slide titles
		// from it.
		newsList =  (List) msg.obj;
		// At most three slides are filled; a list of two fills only slides 0 and 1. Entries
		// without an image URL are skipped.
		for (int i = 0; i < 3 && i < newsList.size(); i++) {
			imageUrl =  ((GalleryItem) newsList.get(i)).getImg();
			if (imageUrl == null)
				continue;
			imageName = AppUtils.getFileName(imageUrl);
			Log.i("topImageName", "幻灯图名字=" + imageName);

			// 从本地缓存读取图片
			bitmap = new ImageLoader().loadBitmapFile(imageName, AppConfig.listPicDir);
			imageTask = new ImageLoadTask();
			// The cached file is tried first. Otherwise the network is used only when save-flow is
			// off or forceLoad is on, and noImage is also true. Each pass overwrites imageReady,
			// so it ends up reflecting the last slide handled.
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				imageTask.setSlideBackground(drawable, holder, i);
				imageReady = true;
			}
			// 非省流量模式或Wifi下，且允许加载图片时从网络获取
			else if (bitmap == null
					&& (!AppSettingActivity.isSaveFlow() || AppSettingActivity.forceLoad)
					&& AppSettingActivity.noImage) {
				imageReady = true;
				imageTask.execute(imageUrl, holder, i);

			} else {
				imageReady = false;
			}
		}
	}

	// 供同包的消息处理器调用
	static void showImagesOf(Top_News news, Message msg) {
		news.showImages(msg);
	}

	/**
	 * 引用控件缓存加速
	 * */
	final void bindViews() {
		// Fills the static holder with the three slide images and the title view; showImages,
		// showNext and showPrevious all read holder, so this must run before they do.
		holder.iconView = (ImageView) flipper.findViewById(R.id.view1);
		holder.badgeView = (ImageView) flipper.findViewById(R.id.view2);
		holder.coverView = (ImageView) flipper.findViewById(R.id.view3);
		holder.titleView = (TextView) findViewById(R.id.home_date_tv);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each touch starts out clickable and not user-flipped; onScroll and onFling clear
		// clickability so that a swipe is not taken as a tap.
		flipper.setClickable(true);
		userFlipped = false;
		return false;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = true;
		Log.e("view", "onFling");

		flipper.setClickable(false);

		// A swipe counts when the finger moves more than 50 pixels horizontally at any non-zero
		// horizontal speed: right-to-left shows the next slide, left-to-right the previous one.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			Log.e("fling", "left");

			showNext();
		
			userFlipped = true;
			flipForward = true;

		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			Log.e("fling", "right");
			showPrevious();
			flipForward = false;
			userFlipped = true;
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		userFlipped = true;
		flipper.setClickable(false);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the flipper goes to the gesture detector, which calls back into the
		// listener methods of this class.
		return gestureDetector.onTouchEvent(event);
	}

	final void showNext() {

		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		flipper.showNext();

		// With three slides, moving on from index 2 makes currentIndex 3, which equals the child
		// count, so indicator 2 is cleared and the index wraps to 0.
		currentIndex++;
		if (currentIndex == flipper.getChildCount()) {
			deselectIndicator(currentIndex - 1);
			currentIndex = 0;
			selectIndicator(currentIndex);
		} else {
			selectIndicator(currentIndex);
			deselectIndicator(currentIndex - 1);
		}
		// a feed of fewer slides than the banner has no title for the others
		if (newsList == null || currentIndex >= newsList.size())
			return;
		holder.titleView.setText(((GalleryItem) newsList.get(currentIndex)).getTitle());

	}

	private void deselectIndicator(int position) {
		ImageView lastImage = (ImageView) findViewById(indicatorIds[position]);
		lastImage.setSelected(false);
	}

	final void showPrevious() {		

		// The current indicator is selected again before the index moves; the branches below then
		// clear the old one and select the new one.
		selectIndicator(currentIndex);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_out));
		flipper.showPrevious();
		// 控制控件滑动
		currentIndex--;

		// Wraps from -1 to the last slide: with three slides, stepping back from 0 clears
		// indicator 0 and selects indicator 2.
		if (currentIndex == -1) {
			deselectIndicator(currentIndex + 1);
			currentIndex = flipper.getChildCount() - 1;
			selectIndicator(currentIndex);
		} else {
			selectIndicator(currentIndex);
			deselectIndicator(currentIndex + 1);
		}
		// a feed of fewer slides than the banner has no title for the others
		if (newsList == null || currentIndex >= newsList.size())
			return;
		holder.titleView.setText(((GalleryItem) newsList.get(currentIndex)).getTitle());

	}

	protected void init() {
		// Passing this makes the banner itself the detector's gesture listener.
		gestureDetector = new GestureDetector(this);
		// 新建一个手势识别器

		flipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		flipper.setOnTouchListener(this);

		// A fresh holder replaces the static one, so the most recently built banner owns it.
		holder = new ViewHolder();

		// currentIndex is still 0 here, so the first indicator starts out selected.
		selectIndicator(currentIndex);

		// 注册消息处理器
		observer = new TopNewsHandler(this);
		MessageCenter.register(observer);

		// run on this, the UI thread: it sets up the banner's views before its data can arrive
		Thread initThread = new TopNewsInitThread(this);
		initThread.run();

		//启动广告自动刷新线程
		autoPlayThread.start();

	}

	/**
	 * 选中指示器
	 *
	 * */
	private void selectIndicator(int position) {
		ImageView nextImage = (ImageView) findViewById(indicatorIds[position]);
		nextImage.setSelected(true);

	}


}
