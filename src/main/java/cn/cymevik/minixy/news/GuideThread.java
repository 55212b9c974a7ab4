/*
 * Thread that runs the guide activity's page-view setup off the caller's thread.
 */
package cn.cymevik.minixy.news;

class GuideThread extends Thread
{
	final MyGuideViewActivity activity;
	
	GuideThread(MyGuideViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.initPageViews();
	}
}
