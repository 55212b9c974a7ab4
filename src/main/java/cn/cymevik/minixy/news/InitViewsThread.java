/*
 * Binds the detail screen's widgets by looking each one up by id and storing it in fields of
 * NewsDetailActivity, then attaches the page, comment, function and back click listeners. Several
 * of these fields are static, so they hold the views of the last activity this ran for. Every
 * field it fills stays null until run has finished, so code that reads them must wait until then.
 * The function and back listeners are taken from activity fields and must be set before run, or
 * those buttons get a null listener.
 */
package cn.cymevik.minixy.news;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cymevik.minixy.R;

class InitViewsThread extends Thread {
	final NewsDetailActivity activity;

	InitViewsThread(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		/** 切换按钮处理 **/
		activity.transitionButton = (Button) activity
				.findViewById(R.id.transition);

		activity.newsFooter = (RelativeLayout) activity
				.findViewById(R.id.news_footer);

		NewsDetailActivity.titleView = (TextView) activity
				.findViewById(R.id.page_index);

		NewsDetailActivity.lookAllButton = (Button) activity
				.findViewById(R.id.look_all);

		activity.topLayout = (RelativeLayout) activity
				.findViewById(R.id.news_detail_layout_top);

		NewsDetailActivity.nextButton = (Button) activity
				.findViewById(R.id.nextPage);

		NewsDetailActivity.prevButton = (Button) activity
				.findViewById(R.id.previousPage);

		// Next, look-all and previous each get their own PageClickListener instance; the listener
		// tells them apart by view id.
		NewsDetailActivity.nextButton
				.setOnClickListener(new PageClickListener(activity));

		NewsDetailActivity.lookAllButton
				.setOnClickListener(new PageClickListener(activity));

		NewsDetailActivity.prevButton
				.setOnClickListener(new PageClickListener(activity));

		NewsDetailActivity.tieCountButton = (Button) activity
				.findViewById(R.id.tiecount);

		// tieCountButton is assigned before loadReplyCount is called and before its own listener
		// is attached.
		activity.loadReplyCount();

		// OpenCommentListener is given this thread object, not the activity.
		NewsDetailActivity.tieCountButton
				.setOnClickListener(new OpenCommentListener(this));
		activity.backButton = (ImageButton) activity
				.findViewById(R.id.btn_newscontent_back);
		activity.functionButton = (ImageButton) activity
				.findViewById(R.id.function);
		activity.functionButton
				.setOnClickListener(activity.functionClickListener);
		activity.backButton.setOnClickListener(activity.backClickListener);
	}
}
