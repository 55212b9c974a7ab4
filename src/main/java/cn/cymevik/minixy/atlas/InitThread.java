/*
 * Runs the detail activity's bindViews on a separate thread instead of the caller's.
 */
package cn.cymevik.minixy.atlas;

class InitThread extends Thread {
    final Image_DetailActivity activity;

    InitThread(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.bindViews();
    };}
