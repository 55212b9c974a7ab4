/*
 * Startup thread for the headline slideshow that binds views, wires the click listener, sizes the
 * flipper to the screen width, then starts an update check whose result goes to the observer
 * handler.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;

import cn.cymevik.minixy.util.AppUtils;

class TopNewsInitThread extends Thread
{
	final Top_News news;
	
	TopNewsInitThread(Top_News news)
	{
		this.news = news;
	}
	
	@Override
	public void run()
	{
		news.bindViews();
		news.flipper.setLongClickable(true);
		news.flipper.setOnClickListener(news.clickListener);
		int imageWidth = AppUtils.getScreenWidth((Activity)news.context);
		Top_News.adjustHeightOf(news, imageWidth);
		AppUtils.checkUpdate(news.flashUrl, news.observer, true, 0);
	}
}
