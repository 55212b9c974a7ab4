/*
 * Scroll callback for the comment WebView that calls the page's get_more_comment script with the
 * activity's timestamp and sign once the view nears the bottom.
 */
package cn.cymevik.minixy.news;

import cn.cymevik.minixy.lib.OnCustomScrollListener;

class CommentScrollListener implements OnCustomScrollListener
{
	final CommentLoadThread loadThread;
	
	CommentScrollListener(CommentLoadThread loadThread)
	{
		this.loadThread = loadThread;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Content height is in CSS pixels, so it is scaled to screen pixels; the 15-pixel slack
		// fires early: 800 + 1190 + 15 = 2005 >= 1000 * 2.0 triggers.
		if ((loadThread.activity.commentView.getHeight() + loadThread.activity.commentView.getScrollY() + 15) >= (loadThread.activity.commentView.getContentHeight() * loadThread.activity.commentView.getScale()))
		{
			loadThread.activity.commentView.loadUrl("javascript:get_more_comment(" + loadThread.activity.timeStamp + ",'" + loadThread.activity.sign + "')");
		}			
	}
}
