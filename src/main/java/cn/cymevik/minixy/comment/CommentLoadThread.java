/*
 * Runs CommentScrollView.initViews on a separate thread once started.
 */
package cn.cymevik.minixy.comment;

class CommentLoadThread extends Thread
{
	final CommentScrollView	commentView;

	/**
	 * 进页面默认加载的线程
	 */
	CommentLoadThread(CommentScrollView commentView) {
		super();
		this.commentView = commentView;
	}

	public void run() {
		commentView.initViews();
	}
}
