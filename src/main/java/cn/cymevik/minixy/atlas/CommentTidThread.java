/*
 * Runs fetchTid on its own thread and stores the result in the listener's activity's commentTid
 * field.
 */
package cn.cymevik.minixy.atlas;

class CommentTidThread extends Thread {
    final ToolbarClickListener toolbarClickListener;

    CommentTidThread(ToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    @Override
    public void run() {
        toolbarClickListener.activity.commentTid = toolbarClickListener.activity.fetchTid();
    }
}
