/*
 * A click handler that reaches the activity through the InitViewsThread it holds and opens its
 * comments.
 */
package cn.cymevik.minixy.news;

import android.view.View;

class OpenCommentListener implements View.OnClickListener {
	final InitViewsThread thread;

	OpenCommentListener(InitViewsThread thread) {
		this.thread = thread;
	}

	@Override
	public void onClick(View v) {
		thread.activity.openComment();
	}
}
