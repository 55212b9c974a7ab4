/*
 * A refreshable list page whose state is shared with its listener classes through package fields.
 * The constructor stores the activity, URL and key and creates the click, load-more and
 * CommentHandler objects. It then starts CommentLoadThread and calls AppUtils.checkUpdate for the
 * URL. initViews later hands those objects to the inner layout, the load-more row and the refresh
 * listener.
 */
package cn.cymevik.minixy.comment;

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

public class CommentScrollView extends YzzScrollView {
    /**
     * 适配器
     */
    CommentAdapter adapter;
    List items;
    String label;
    InnerLayout innerLayout;
    View loadMoreView;
    /**
     * Static, so one value is shared by every instance; ItemClickListener stores the clicked row's
     * view id here and uses it as the index into items.
     */
    public static int clickedId;
    CommHandler commHandler;
    Handler handler;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener loadMoreListener;
    /**
     * Rows shown so far; LoadMoreListener adds 10 per click, keeps the old value in previousCount
     * and compares the new one with totalCount.
     */
    int loadedCount = 10;
    int previousCount;
    int totalCount;
    boolean loaded;
    int pageIndex;
    int loadCount;
    boolean isAllLoaded;
    ActivityGroup activity;

    private String url;
    String contentUrl;
    String articleId;
    int key;
    
    HashMap readCounts;

    final void initViews()
    {
        innerLayout = getInnerLayout();
        loadMoreView = View.inflate(activity, R.layout.load_more_items, null);
        loadMoreView.setOnClickListener(loadMoreListener);
        // 设置滚动监听事件
        setOnScrollListener(new CommentScrollListener(this));
        // 设置刷新监听事件
        setonRefreshListener(new RefreshListener(url, handler, this, activity, 0));
        // 设置条目容器的点击监听事件
        innerLayout.setLinearLayoutOnclickLinstener(itemClickListener);
    }

    public CommentScrollView(ActivityGroup activity, String url, int key)
    {
        super(activity, key);
        pageIndex = 1;
        loadCount = 1;
        label = "跟帖";
        loaded = false;

        itemClickListener =  new ItemClickListener(this);
        loadMoreListener =  new LoadMoreListener(this);
        handler = new CommentHandler(this);

        this.activity = activity;
        this.url = url;
        this.key= key;
        // The thread is started only after activity, url, key and the handler are assigned.
        new CommentLoadThread(this).start();
        AppUtils.checkUpdate(url, handler, false, Integer.valueOf(key));
    }
}
