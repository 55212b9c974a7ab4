/*
 * Reaching the bottom with more than ten items counts as a tap on the comment view's load-more
 * footer.
 */
package cn.cymevik.minixy.comment;

import cn.cymevik.minixy.lib.YzzScrollView;
import cn.cymevik.minixy.lib.ScrollListener;

class CommentScrollListener implements ScrollListener
{
	final CommentScrollView	commentView;

	CommentScrollListener(CommentScrollView commentView) {
		this.commentView = commentView;
	}

	public void onReachBottom(YzzScrollView view) {
		if (commentView.totalCount > 10) {
			commentView.loadMoreView.performClick();
		}
	}
}
