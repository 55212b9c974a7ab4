/*
 * Builds the activity's comment-info URL from its static article values if none is set yet,
 * fetches the "tid" field with HttpFetcher, and stores it as the activity's commentId.
 */
package cn.cymevik.minixy.news;

import cn.cymevik.minixy.lib.HttpFetcher;

class CommentIdThread extends Thread {
	final NewsDetailActivity activity;

	CommentIdThread(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String tid;
		if (activity.commentUrl == null)
			activity.commentUrl = "http://comment.gamenews.example/index.php?c=interface_app&m=get_info&aid="
					+ NewsDetailActivity.articleId + "&sign="
					+ NewsDetailActivity.signature + "&time="
					+ NewsDetailActivity.timeSeconds;
		tid = HttpFetcher.fetchJsonField(activity.commentUrl, "tid",
				"data");
		// Without a tid, the handler gets message 5 and commentId falls back to 0.
		if (tid == null) {
			NewsDetailActivity.handler.sendEmptyMessage(5);
			tid = "0";
		}
		activity.commentId = Integer.parseInt(tid);
	}
}
