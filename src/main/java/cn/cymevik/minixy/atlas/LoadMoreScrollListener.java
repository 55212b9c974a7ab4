/*
 * Reaching the bottom acts as a footer tap, but only when the list has more than 10 items; shorter
 * lists never load more by scrolling.
 */
package cn.cymevik.minixy.atlas;

import cn.cymevik.minixy.lib.ScrollListener;
import cn.cymevik.minixy.lib.YzzScrollView;

class LoadMoreScrollListener implements ScrollListener {
    final AtlasListView listView;

    LoadMoreScrollListener(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public void onReachBottom(YzzScrollView yzzScrollView) {
        if (listView.totalCount > 10) {
            listView.loadMoreView.performClick();
        }
    }
}
