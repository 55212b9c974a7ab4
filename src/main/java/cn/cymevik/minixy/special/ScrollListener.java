package cn.cymevik.minixy.special;

import cn.cymevik.minixy.lib.YzzScrollView;

class ScrollListener implements cn.cymevik.minixy.lib.ScrollListener {
    final SpecialListView listView;

    ScrollListener(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onReachBottom(YzzScrollView view) {
        if (listView.total > 10) {
            listView.loadMoreView.performClick();
        }
    }
}
