package cn.cymevik.minixy.special;

class LoadThread extends Thread {
    final SpecialListView listView;

    LoadThread(SpecialListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.initLoadMore();
    }
}
