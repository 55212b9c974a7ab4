/*
 * A scrollable news list for the special topic. The constructor creates a NewsHandler, starts
 * LoadThread to wire the load-more footer and listeners, and asks AppUtils.checkUpdate to fetch
 * the feed at url; results arrive at NewsHandler. newsList is static so the adapter and click
 * listener read the same list. pageSize is the number of rows shown and grows by 10 per load-more,
 * while total is the list size.
 */
package cn.cymevik.minixy.special;

import android.app.ActivityGroup;
import android.os.Handler;
import android.view.View;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.InnerLayout;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.lib.RefreshListener;
import cn.cymevik.minixy.lib.YzzScrollView;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;
import java.util.WeakHashMap;

public class SpecialListView extends YzzScrollView {
    /**
     * Static, so it is shared by every instance and survives after the view goes away.
     */
    public static List newsList = null;
    String aid;
    View loadMoreView;
    private String url = "http://common.example/app/xym/zb.xml";
    ActivityGroup activity;
    NewsAdapter adapter;
    ImageLoader imageLoader;

    boolean isAllLoaded;
    int total;
    /**
     * The number of rows currently shown; NewsAdapter.getCount returns it.
     */
    int pageSize = 10;
    /**
     * The pageSize before the latest load-more, used to roll back when there is nothing to add.
     */
    int lastCount;
    String commentLabel = "跟帖";
    boolean loading = false;

    /**
     * Row views cached by position, so NewsAdapter returns the same view for a position on every
     * call.
     */
    WeakHashMap viewCache = new WeakHashMap();

    int column;
    /**
     * Becomes 2 once the list has been fully shown, which turns off the first branch of
     * LoadMoreClickListener.
     */
    int page = 1;

    SpecialHandler parentHandler;
    Handler handler;

    private View.OnClickListener itemClickListener = new NewsItemClickListener(this);

    private View.OnClickListener loadMoreListener = new LoadMoreClickListener(this);

    /**
     * Runs from LoadThread. It needs handler and layout, which the constructor assigns before
     * starting that thread.
     */
    final void initLoadMore() {
        loadMoreView = View.inflate(activity, R.layout.load_more_items, null);
        loadMoreView.setOnClickListener(loadMoreListener);
        setOnScrollListener(new ScrollListener(this));
        setonRefreshListener(new RefreshListener(this.url, handler, this, this.activity, 0));
        layout.setLinearLayoutOnclickLinstener(itemClickListener);
    }

    InnerLayout layout;

    public SpecialListView(ActivityGroup activity, int column) {
        super(activity, column);
        this.activity = activity;
        this.column = column;
        handler = new NewsHandler(this);
        layout = getInnerLayout();
        // handler and layout are set before this start, because initLoadMore reads both.
        new LoadThread(this).start();
        AppUtils.checkUpdate(this.url, handler, false, 15);
        // MessageCenter already holds the handler, because SpecialActivity registers it before
        // creating this view.
        parentHandler = MessageCenter.getSpecialHandler();
    }
}
