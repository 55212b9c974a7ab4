/*
 * Handles the detail page's next, previous and look-all buttons by building a page URL from
 * activity.pageUrl and loading it with NewsDetailLoadTask. A page URL drops the last six
 * characters of pageUrl and appends an underscore, a page suffix and ".shtml". The first page is
 * pageUrl itself. The current and last page numbers come from the fetcher's page counts, after
 * every character other than a digit or a dot is removed.
 */
package cn.cymevik.minixy.news;

import android.view.View;
import android.widget.Toast;

import cn.cymevik.minixy.R;

class PageClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	PageClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String[] pageCount = NewsDetailActivity.fetcher.getPageCounts();
		// 查看全部按钮
		String baseUrl;
		int currentPage;
		int lastPage;
		if (view.getId() == R.id.look_all) {

			// allShown switches this button's role: the first press loads the all-pages URL, and
			// later presses only scroll the web view to the top. Next and previous set it back to
			// false.
			if (!NewsDetailActivity.allShown) {
				// Example: "news/123.shtml" loses its last six characters, ".shtml", and becomes
				// "news/123_all.shtml".
				baseUrl = activity.pageUrl
						.substring(0, activity.pageUrl.length() - 6);
				String allPageUrl = baseUrl + "_" + "all" + ".shtml";
				NewsDetailLoadTask loadTask = new NewsDetailLoadTask(activity);
				loadTask.execute(allPageUrl, null, null);
				NewsDetailActivity.allShown = true;
			} else {
				System.out
						.println("////////////webView 回到顶部////////////");
				NewsDetailActivity.webView.scrollTo(0, 0);
			}
		} else {
			if (pageCount != null) {
				// A count with no digits, or with a dot still in it, makes parseInt throw
				// NumberFormatException.
				currentPage = Integer.parseInt(pageCount[0].replaceAll("[^0-9.]", ""));
				lastPage = Integer.parseInt(pageCount[1].replaceAll("[^0-9.]", ""));
				System.out.println("==========pageCount=========" + pageCount[0]
						+ "---" + pageCount[1]);
				// 下页按钮
				if (view.getId() == R.id.nextPage) {
					if (currentPage == lastPage) {
						Toast.makeText(activity, "已经是最后一页了！",
								Toast.LENGTH_LONG).show();
					} else {
						baseUrl = activity.pageUrl.substring(0,
								activity.pageUrl.length() - 6);
						// Example: on page 2 of 5, "news/123.shtml" leads to "news/123_3.shtml".
						String nextUrl = baseUrl + "_" + (currentPage + 1) + ".shtml";
						NewsDetailLoadTask loadTask = new NewsDetailLoadTask(activity);
						loadTask.execute(nextUrl, null, null);
						NewsDetailActivity.allShown = false;
						System.out.println("\\\\\\\\\\\\\\nextUrl=" + nextUrl);
					}

				}
				// 上页按钮
				if (view.getId() == R.id.previousPage) {
					// Going back to page 1 reloads pageUrl itself, since the first page has no
					// number suffix; from page 4 the previous URL ends in "_3.shtml".
					if (currentPage == 1) {
						Toast.makeText(activity, "已经是第一页了！",
								Toast.LENGTH_LONG).show();
					} else if (currentPage == 2) {
						/* first page */
						String previousUrl = activity.pageUrl;
						NewsDetailLoadTask loadTask = new NewsDetailLoadTask(activity);
						loadTask.execute(previousUrl, null, null);
						NewsDetailActivity.allShown = false;
					} else {
						baseUrl = activity.pageUrl.substring(0,
								activity.pageUrl.length() - 6);
						String previousUrl = baseUrl + "_" + (currentPage - 1) + ".shtml";
						NewsDetailLoadTask loadTask = new NewsDetailLoadTask(activity);
						loadTask.execute(previousUrl, null, null);
						NewsDetailActivity.allShown = false;
					}
				}

			} else {
				// Without page counts from the fetcher, next and previous only show a toast.
				Toast.makeText(activity, "页面获取失败！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
