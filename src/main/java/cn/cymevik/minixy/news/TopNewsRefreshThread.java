/*
 * Autoplay loop that posts code 9 to the slideshow handler every 8 seconds while isAutoPlay is
 * true; clearing the flag ends it after the current sleep.
 */
package cn.cymevik.minixy.news;

import android.os.Message;

class TopNewsRefreshThread extends Thread
{
	final Top_News news;
	
	TopNewsRefreshThread(Top_News news)
	{
		this.news = news;
	}
	
	@Override
	public void run()
	{
		while (news.isAutoPlay)
		{
			try
			{
				Thread.sleep(8000);
				Message msg = new Message();
				msg.what = 9;
				news.observer.sendMessage(msg);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
