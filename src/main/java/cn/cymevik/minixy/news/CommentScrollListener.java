package cn.cymevik.minixy.news;

import cn.cymevik.minixy.lib.OnCustomScrollListener;

class CommentScrollListener implements OnCustomScrollListener
{
	final CommentLoadThread loadThread;
	
	CommentScrollListener(CommentLoadThread t)
	{
		loadThread = t;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		if ((loadThread.activity.webView.getHeight() + loadThread.activity.webView.getScrollY() + 15) >= (loadThread.activity.webView.getContentHeight() * loadThread.activity.webView.getScale()))
		{
			loadThread.activity.webView.loadUrl("javascript:get_more_comment(" + loadThread.activity.commentPage + ",'" + loadThread.activity.commentType + "')");
		}			
	}
}
