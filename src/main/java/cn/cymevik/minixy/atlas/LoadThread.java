/*
 * Runs AtlasListView.initView on its own thread, started from the constructor.
 */
package cn.cymevik.minixy.atlas;

class LoadThread extends Thread {
    final AtlasListView listView;

    LoadThread(AtlasListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.initView();
    }
}
