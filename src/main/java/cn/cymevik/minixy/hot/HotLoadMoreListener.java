/*
 * Grows the hot list by ten rows per footer tap, or per bottom scroll through HotScrollListener,
 * and sends what 5 with the inner layout to its add-view handler to show them.
 */
package cn.cymevik.minixy.hot;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class HotLoadMoreListener implements View.OnClickListener
{
	final HotNewsView	newsView;

	HotLoadMoreListener(HotNewsView newsView) {
		this.newsView = newsView;
	}

	public void onClick(View v) {
		newsView.previousCount = newsView.displayedCount;// 记录原来点进加载更多的条目数
		newsView.displayedCount = newsView.displayedCount + 10;
		// With 25 items: a tap takes displayedCount 10 to 20 (second branch); the next to 30,
		// clamped to 25, hiding the footer and raising pageIndex; later taps land in the last
		// branch and restore 25.
		if (newsView.displayedCount >= newsView.totalCount && newsView.pageIndex == 1) {
			newsView.displayedCount = newsView.newsList.size();
			Message msg = newsView.innerLayout.getAddViewHandler().obtainMessage(5, newsView.innerLayout);
			newsView.innerLayout.getAddViewHandler().sendMessage(msg);
			newsView.footerView.setVisibility(View.GONE);
			Toast.makeText(newsView.activity, R.string.noNewsAdd, Toast.LENGTH_LONG).show();
			newsView.pageIndex++;
		} else if (newsView.displayedCount < newsView.totalCount) {
			Message msg = newsView.innerLayout.getAddViewHandler().obtainMessage(5, newsView.innerLayout);
			newsView.innerLayout.getAddViewHandler().sendMessage(msg);
		} else {
			newsView.displayedCount = newsView.previousCount;
		}
	}
}
