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
					+ NewsDetailActivity.aid + "&sign="
					+ NewsDetailActivity.sign + "&time="
					+ NewsDetailActivity.time;
		counts = HttpFetcher.fetch(activity.commentUrl, "tid",
				"data");
		if (counts == null) {
			NewsDetailActivity.commentHandler.sendEmptyMessage(5);
			counts = "0";
		}
		activity.commentCount = Integer.parseInt(counts);
	}
}
