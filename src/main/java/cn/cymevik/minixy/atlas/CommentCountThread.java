package cn.cymevik.minixy.atlas;

class CommentCountThread extends Thread {
    final ToolbarClickListener toolbarClickListener;

    CommentCountThread(ToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    @Override
    public void run() {
        toolbarClickListener.activity.commentTid = toolbarClickListener.activity.fetchTid();
    }
}
