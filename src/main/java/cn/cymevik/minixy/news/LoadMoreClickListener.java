/*
 * Grows the shown part of the list by ten rows per footer click and asks the layout's add-view
 * handler, via message 5, to add them.
 */
package cn.cymevik.minixy.news;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class LoadMoreClickListener implements View.OnClickListener {
	final NewsListView list;

	LoadMoreClickListener(NewsListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// previousCount lets a click that finds nothing to add roll displayCount back.
		list.previousCount = list.displayCount;
		// Example with 25 entries: one click moves 10 to 20 and adds rows. The next click reaches
		// 30, runs the end branch once and sets 25. Any later click rolls back to 25.
		list.displayCount += 10;

		// 判断是否需要再次加载,不需要则toast提示
		if (list.displayCount >= list.totalCount && list.noMoreCount == 1) {
			// 加载完毕但可能页数不够需补齐
			if (list.listType == 1)
				list.displayCount = list.newsList.size() + 1;
			else
				list.displayCount = list.newsList.size();
			// In the end branch displayCount becomes every entry, plus one for the type-1 banner.
			// noMoreCount then rises to 2, so this branch runs only once.
			Message message = list.contentLayout.getAddViewHandler()
					.obtainMessage(5, list.contentLayout);
			list.contentLayout.getAddViewHandler()
					.sendMessage(message);
			// Hiding the footer does not stop bottom-of-scroll clicks; those fall into the
			// roll-back branch.
			list.loadMoreView.setVisibility(View.GONE);
			Toast.makeText(list.activity, R.string.noNewsAdd,
					Toast.LENGTH_LONG).show();
			list.noMoreCount++;
		} else if (list.displayCount < list.totalCount) {
			// 加载item view
			Message message = list.contentLayout.getAddViewHandler()
					.obtainMessage(5, list.contentLayout);
			list.contentLayout.getAddViewHandler()
					.sendMessage(message);
		} else
			list.displayCount = list.previousCount;
	}
}
