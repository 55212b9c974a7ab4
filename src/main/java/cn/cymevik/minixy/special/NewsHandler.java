/*
 * Receives feed results on the thread that built the list view: what 1 is the first load, 2 a
 * manual refresh, and -1 a failure. On the first load it stores the static list and total, builds
 * the adapter and image loader, tells SpecialHandler to close the progress dialog, binds the
 * adapter, adds the footer when needed, and saves the refresh time for the column.
 */
package cn.cymevik.minixy.special;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;
import java.util.WeakHashMap;

class NewsHandler extends Handler {
    final SpecialListView listView;

    NewsHandler(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SpecialListView.newsList = (List) msg.obj;
                listView.total = SpecialListView.newsList.size();
                // The footer is added below only when hideView returns false.
                listView.isAllLoaded = AppUtils.hideView(listView.total, listView.loadMoreView);
                System.out.println("=============拿到接口list信息了============");
                listView.adapter = new NewsAdapter(listView);
                // Created before setAdapter, because NewsAdapter.getView uses the image loader.
                listView.imageLoader = new ImageLoader();
                listView.parentHandler.sendEmptyMessage(2);
                listView.layout.setAdapter(listView.adapter);
                if (!listView.isAllLoaded) {
                    listView.layout.addView(listView.loadMoreView);
                }
                AppUtils.saveRefreshTime(listView.column, listView.activity);
                break;
            case 2:
                // Removes the pageSize rows that start at child index 1, leaving child 0 in place.
                // This is skipped when the old list is null or prints as "[]", meaning empty.
                if (!(SpecialListView.newsList == null || SpecialListView.newsList.toString().equals("[]"))) {
                    listView.layout.removeViews(1, listView.pageSize);
                }
                SpecialListView.newsList = (List) msg.obj;
                listView.total = SpecialListView.newsList.size();
                // The new list shows its first page again, with the footer when it has more.
                listView.pageSize = 10;
                listView.page = 1;
                listView.isAllLoaded = AppUtils.hideView(listView.total, listView.loadMoreView);
                if (!listView.isAllLoaded) {
                    listView.loadMoreView.setVisibility(View.VISIBLE);
                    if (listView.loadMoreView.getParent() == null) {
                        listView.layout.addView(listView.loadMoreView);
                    }
                }
                // Reuses the adapter from the first load; it reads the new static list through
                // newsList, into rows built anew.
                listView.viewCache = new WeakHashMap();
                listView.layout.setAdapter(listView.adapter);
                AppUtils.saveRefreshTime(listView.column, listView.activity);
                System.out.println("=============手动刷新============");
                break;
            case -1:
                Toast.makeText(listView.activity, R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
