/*
 * Applies loaded comment-list results to a CommentScrollView on the thread that owns this handler,
 * writing straight into the view's shared fields (items, totalCount, readCounts, loadCount, isAllLoaded,
 * adapter, loadedCount). what -1 shows a load-failure toast, 1 builds a fresh CommentAdapter and
 * maybe appends the footer, and 2 swaps in a new list and sets the adapter made by case 1 again.
 */
package cn.cymevik.minixy.comment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.MessageCenter;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

/**
 * 接口拿到数据后用于更新视图的handler
 */

	class CommentHandler extends Handler
	{
		final CommentScrollView	commentView;

		CommentHandler(CommentScrollView commentView) {
			super();
			this.commentView = commentView;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(commentView.activity, R.string.load_fiel_prompt, Toast.LENGTH_LONG).show();
				break;
			case 1:
				// 如果访问接口成功
				commentView.items = (List) msg.obj;
				// 获取总新闻数
				commentView.totalCount = commentView.items.size();
				// Reply counts are only computed when AppConfig.online is set; otherwise the
				// adapter falls back to each item's own comments field.
				if (AppConfig.online)
					commentView.readCounts = AppUtils.getReplayCounts(commentView.items, false);
				// Each success bumps loadCount, and only the step to exactly 2 sends empty message 2 to
				// MessageCenter's comment handler, so it is sent once.
				commentView.loadCount++;
				if (commentView.loadCount == 2) {
					MessageCenter.getCommHandler().sendEmptyMessage(2);
				}
				
				// When hideView returns false, the footer is appended below, after setAdapter, so
				// it sits under the rows.
				commentView.isAllLoaded = AppUtils.hideView(commentView.totalCount, commentView.loadMoreView);
				System.out.println("=============拿到接口list信息了============");
				// 创建适配器
				commentView.adapter = new CommentAdapter(commentView); // 将这新闻list适配到InnerLayout中
				commentView.innerLayout.setAdapter(commentView.adapter);
				if (!commentView.isAllLoaded) {
					commentView.innerLayout.addView(commentView.loadMoreView);
				}
				AppUtils.saveRefreshTime(commentView.key, commentView.activity);
				break;
			case 2:
				commentView.items = (List) msg.obj;
				commentView.totalCount = commentView.items.size();
				if (AppConfig.online)
					commentView.readCounts = AppUtils.getReplayCounts(commentView.items, false);
				AppUtils.hideView(commentView.totalCount, commentView.loadMoreView);
				// 防止空数据的setAdapter
				if (commentView.items != null && !commentView.items.toString().equals("[]")) {
					// Clears loadedCount rows after child 0, which is kept, before the adapter
					// rebuilds them; skipped when the list prints as "[]", i.e. is empty.
					commentView.innerLayout.removeViews(1, commentView.loadedCount);
				}
				commentView.innerLayout.setAdapter(commentView.adapter);
				AppUtils.saveRefreshTime(commentView.key, commentView.activity);
				System.out.println("=============手动刷新============");
				break;
			}
		}
	}
