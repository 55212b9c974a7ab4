/*
 * Click handler for the headline flipper that opens the shown item in the detail screen with its
 * link and an id derived from it. A click right after a manual flip is swallowed once, because
 * userFlipped blocks it and is then cleared.
 */
package cn.cymevik.minixy.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.util.AppUtils;

class TopNewsClickListener implements View.OnClickListener
{
	final Top_News news;
	
	TopNewsClickListener(Top_News news)
	{
		this.news = news;
	}
	
	@Override
	public void onClick(View v)
	{
		if (Top_News.newsList != null && !news.userFlipped)
		{
			// lastPage records the shown child, which must be a valid index into newsList.
			news.lastPage = news.flipper.getDisplayedChild();
			Intent intent = new Intent(news.context,NewsDetailActivity.class);
			intent.putExtra("content_url", ((GalleryItem) Top_News.newsList.get(news.lastPage)).getLink());
			intent.putExtra("aid", AppUtils.getVersionFromName(((GalleryItem) Top_News.newsList.get(news.lastPage)).getLink(), false));
			((Activity) news.context).startActivity(intent);
		}
		news.userFlipped = false;
	}
}
