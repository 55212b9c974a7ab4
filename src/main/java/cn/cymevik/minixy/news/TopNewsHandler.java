/*
 * Handler for the headline slideshow: codes 1 and 2 show images from the message, code 2 being the
 * manual refresh, and code 9 from the refresh thread moves one slide in the current direction.
 */
package cn.cymevik.minixy.news;

import android.os.Handler;
import android.os.Message;

public class TopNewsHandler extends Handler
{
	final Top_News news;
	
	public TopNewsHandler(Top_News news)
	{
		this.news = news;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				Top_News.showImagesOf(news, msg);
				break;
			case 2:
				Top_News.showImagesOf(news, msg);
				System.out.println("''''''''''手动刷新 flash'''''''''");
				break;
			case 9:
				if(news.flipForward)
				{
					news.showNext();
				}
				else
					{
						news.showPrevious();
					}		
				break;
			default:
				break;
		}
	}
}
