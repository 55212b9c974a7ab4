/*
 * Async task that fetches one article's HTML in the background, then renders it in the detail
 * WebView and fills the title. The fetcher is stored on the activity during the fetch and read
 * again afterwards for the title, so both steps share it.
 */
package cn.cymevik.minixy.news;

import android.graphics.Color;
import android.os.AsyncTask;

import cn.cymevik.minixy.lib.HttpFetcher;

public class NewsDetailLoadTask extends AsyncTask
{
	/**
	 * Set during the background step and read in onPostExecute, which runs after it.
	 */
	private String url;
	final NewsDetailActivity activity;
	
	public NewsDetailLoadTask(NewsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	protected String loadContent(Object[] params)
	{
		url = (String) params[0];
		// The first load skips the loading message; every later load asks the handler to show it.
		if (activity.initialLoad)
			activity.initialLoad = false;
		else
			activity.handler.sendEmptyMessage(4);

		// params[1] is an optional share URL kept only when given, yet params must still hold at
		// least two entries.
		if (params[1] != null)
			activity.shareUrl = (String) params[1];
		activity.fetcher = new HttpFetcher(url);
		return activity.fetcher.getContent();
	}
	
	protected void showContent(String html)
	{
		activity.webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
		System.out.println("////////////url = " + url + "//////////////////");
		activity.titleText = activity.fetcher.fetchTitle();
		// A missing title or an earlier failure counts as failed: the title is cleared, the first
		// button relabelled, and prev/next disabled and greyed; loadFailed is not cleared here.
		if (activity.loadFailed || activity.titleText == null)
		{
			activity.titleView.setText("");
			activity.lookAllButton.setText("回顶部");
			activity.loadFailed = true;
			activity.prevButton.setEnabled(false);
			activity.nextButton.setEnabled(false);
			activity.prevButton.setTextColor(Color.GRAY);
			activity.nextButton.setTextColor(Color.GRAY);
		}
		else
			activity.titleView.setText(activity.titleText);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return loadContent(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showContent((String) result);
	}
}
