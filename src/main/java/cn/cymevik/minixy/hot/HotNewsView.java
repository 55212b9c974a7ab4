/*
 * One scrollable news list for a feed URL and channel id, sharing its state through
 * package-private fields with its handler, adapter and listeners. The constructor starts a thread
 * that wires footer, scroll, pull-to-refresh and item-click listeners, then asks
 * AppUtils.checkUpdate to load the feed into newsHandler, where HotNewsHandler fills newsList and
 * builds HotNewsAdapter. displayedCount, totalCount and pageIndex together drive load-more paging.
 */
package cn.cymevik.minixy.hot;

import android.app.ActivityGroup;
import android.os.Handler;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.lib.RefreshListener;
import cn.cymevik.minixy.lib.YzzScrollView;
import cn.cymevik.minixy.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class HotNewsView extends YzzScrollView
{

	/**
	 * Static, so the last clicked row index is shared by every HotNewsView page.
	 */
	public static int						clickedPosition;
	ActivityGroup							activity;
	String									clickedUrl;															// 点击url
	int										channelId;															// 栏目ID
	int										previousCount;														// 记录以前点进去的条目数
	private String							url;
	HotMessageHandler						activityHandler;
	private View.OnClickListener			itemClickListener	= new HotItemClickListener(this);
	private View.OnClickListener			loadMoreListener	= new HotLoadMoreListener(this);
	Handler									newsHandler			= new HotNewsHandler(this);
	HotNewsAdapter							adapter;
	InnerLayout								innerLayout;														// 滚动视图的子视图，用于放新闻列表的视图
	View									footerView;
	/**
	 * displayedCount is how many rows the adapter shows: 10 at first, plus 10 per load-more, and
	 * totalCount when fewer than 10 items exist.
	 */
	int										totalCount, displayedCount = 10;									// 总条目数，可显示条目数预设为10
	/**
	 * Starts at 1 and rises on each first-load success, so the first success makes it 2.
	 */
	int										loadCount			= 1;
	HashMap									readCounts;
	List									newsList;
	private String							label;
	String									commentLabel		= "跟帖";
	String									clickedAid;	// 字符串形式的aid
	boolean									isAllLoaded;
	boolean									isLoading			= false;
	/**
	 * Stays 1 until load-more first reaches the end, then 2, so that end branch runs once.
	 */
	int										pageIndex			= 1;

	public HotNewsView(ActivityGroup activity, String url, int channelId) {
		super(activity, channelId);
		this.label = "one";
		this.url = url;
		this.activity = activity;
		this.channelId = channelId;
		// 在线程中初始化视图和监听
		new HotNewsLoadThread(this).start();
		// Field initializers, newsHandler included, have run after super, so the handler passed
		// here exists and is bound to the main Looper.
		AppUtils.checkUpdate(url, newsHandler, false, channelId);
	}

	final void setupViews() {
		innerLayout = getInnerLayout();
		footerView = View.inflate(activity, R.layout.load_more_items, null);
		footerView.setOnClickListener(loadMoreListener);
		setOnScrollListener(new HotScrollListener(this));
		// 根据url做下拉刷新用
		setonRefreshListener(new RefreshListener(url, newsHandler, this, activity, 0));
		innerLayout.setLinearLayoutOnclickLinstener(itemClickListener);
	}

}
