package cn.cymevik.minixy.news;

import cn.cymevik.minixy.lib.HttpFetcher;

class CommentCountThread extends Thread {
	final NewsDetailActivity activity;

	CommentCountThread(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String counts;
		if (activity.commentUrl == null)
			activity.commentUrl = "http://comment.gamenews.example/index.php?c=interface_app&m=get_info&aid="
					+ NewsDetailActivity.articleId + "&sign="
					+ NewsDetailActivity.signature + "&time="
					+ NewsDetailActivity.timeSeconds;
		counts = HttpFetcher.fetchJsonField(activity.commentUrl, "tid",
				"data");
		if (counts == null) {
			NewsDetailActivity.handler.sendEmptyMessage(5);
			counts = "0";
		}
		activity.commentId = Integer.parseInt(counts);
	}
}
