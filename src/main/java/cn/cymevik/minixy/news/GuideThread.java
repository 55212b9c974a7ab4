package cn.cymevik.minixy.news;

class GuideThread extends Thread
{
	final MyGuideViewActivity activity;
	
	GuideThread(MyGuideViewActivity a)
	{
		activity = a;
	}
	
	@Override
	public void run()
	{
		activity.initPageViews();
	}
}
