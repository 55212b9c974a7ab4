package cn.cymevik.minixy.news;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.lib.RefreshListener;
import cn.cymevik.minixy.lib.YzzScrollView;
import cn.cymevik.minixy.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Display news contents
 * 
 */
public class NewsListView extends YzzScrollView {
	NewsListAdapter adapter;

	/** Total length of News item list **/
	int totalCount;

	/** Displayed number of item in news list **/
	int displayCount = 10;

	/** Caches for views **/
	WeakHashMap viewCache = new WeakHashMap<>();

	/** Content list got from server **/
	List newsList;

	private int startPage = 1;

	private String url;

	InnerLayout contentLayout;

	/** News url for each news entry **/
	String newsUrl;

	private String mode = "one";

	ActivityGroup activity;

	/** Intent for starting news detail activity **/
	Intent detailIntent = null;

	boolean allLoaded;

	/** Footer view that loads more items **/
	View loadMoreView;

	/** Times the end of the list was reached **/
	int noMoreCount = 1;

	int listType;

	/** Count for comments **/
	HashMap commentCounts;

	String commentLabel = "跟帖";

	/** News entry id **/
	String newsId;

	boolean isLoading = false;

	/** Previous Display Count **/
	int previousCount;

	ImageLoader imageLoader;

	View flashView;

	public static int selectedPosition;

	public static boolean manualRefresh;

	TabNewsHandler messageHandler;

	/** Click listener **/
	private View.OnClickListener itemClickListener = new ItemClickListener(this),
			loadMoreClickListener = new LoadMoreClickListener(this);

	ListHandler handler;

	public NewsListView(ActivityGroup activity, String url, int type) {
		super(activity, type);
		this.listType = type;
		this.url = url;
		this.activity = activity;
		this.initViews();
		new FetchListThread(this, url, type).start();
	}

	private void initViews() {
		contentLayout = this.getInnerLayout();
		imageLoader = new ImageLoader();
		loadMoreView = View.inflate(activity, R.layout.load_more_items, null);
		loadMoreView.setOnClickListener(loadMoreClickListener);
		this.setOnScrollListener(new ScrollListener(this));
		if (handler == null)
			handler = new ListHandler(this);
		this.setonRefreshListener(new RefreshListener(url, handler, this,
				activity, listType));

		contentLayout.setLinearLayoutOnclickLinstener(itemClickListener);
	}

	final View getFlashView() {
		return new Top_News(activity);
	}
}
