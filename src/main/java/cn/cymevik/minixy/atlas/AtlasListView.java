/*
 * A scrolling list of news items, one list per layout id. The constructor installs ListHandler as
 * the receiver for list results and starts LoadThread to run initView. It asks
 * AppUtils.checkUpdate to fetch the feed with that handler, then takes the shared news handler
 * used to open articles. Row state lives in these package fields, which the listeners, adapter and
 * handlers read and change directly.
 */
package cn.cymevik.minixy.atlas;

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

public class AtlasListView extends YzzScrollView {

    /**
     * Rows the adapter reports: starts at 10 and grows by 10 per load-more tap.
     */
    int               shownCount     = 10;
    int               lastShownCount;
    int               totalCount;
    private String    xmlUrl         = "http://common.portal.example/app/xym/xszl.xml";
    ActivityGroup     activityGroup;
    NewsAdapter       adapter;
    boolean           allLoaded;
    int               newsTypeId;
    String            aid;
    /**
     * Static, so every AtlasListView shares one list; rows are looked up in it by position.
     */
    public static List newsList;
    View              loadMoreView;
    InnerLayout       innerLayout;
    ImageLoader       imageLoader;
    String            replyLabel     = "跟帖";
    boolean           flag           = false;
    /**
     * Built rows keyed by position, reused by NewsAdapter instead of convertView.
     */
    WeakHashMap       viewCache      = new WeakHashMap<Integer, View>();
    int               page           = 1;

    NewsHandler       newsHandler;
    Handler           handler;
    private OnClickListener itemClickListener = new ItemClickListener(this);
    private OnClickListener loadMoreListener = new LoadMoreListener(this);

    public AtlasListView(ActivityGroup activityGroup, int layoutId) {
        super(activityGroup, layoutId);
        // The layout id doubles as the key under which ListHandler saves the refresh time.
        this.newsTypeId = layoutId;
        this.handler = new ListHandler(this);
        this.activityGroup = activityGroup;
        this.innerLayout = this.getInnerLayout();
        // initView runs on that thread, so the constructor does not wait for it.
        new LoadThread(this).start();

        AppUtils.checkUpdate(xmlUrl, handler, false, Integer.valueOf(15));
        this.newsHandler = MessageCenter.getNewsHandler();
    }

    final void initView() {
        loadMoreView = View.inflate(activityGroup, R.layout.load_more_items, null);

        loadMoreView.setOnClickListener(loadMoreListener);

        this.setOnScrollListener(new LoadMoreScrollListener(this));

        this.setonRefreshListener(new RefreshListener(xmlUrl, handler, this, activityGroup, 0));

        this.innerLayout.setLinearLayoutOnclickLinstener(itemClickListener);
    }

}
