/*
 * Worker thread that loads the activity's comment page asking for five comments, then attaches a
 * scroll listener that fetches more.
 */
package cn.cymevik.minixy.news;

class CommentLoadThread extends Thread
{
	final CommentActivity activity;
	
	CommentLoadThread(CommentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		super.run();
		System.out.println("////////comment url = " + activity.commentUrl + "///////////");
		// The "&" joins num as an extra parameter, so commentUrl must already carry a query
		// string.
		activity.commentView.loadUrl(activity.commentUrl + "&num=5");
		activity.commentView.setOnCustomScroolChangeListener(new CommentScrollListener(this));
	}
}
