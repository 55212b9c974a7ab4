/*
 * Runs on its Timer: sends message 2 to the activity's observer handler, then cancels that Timer.
 */
package cn.cymevik.minixy.news;

import java.util.Timer;
import java.util.TimerTask;

class WelcomeEndTask extends TimerTask
{
	final YezizhunewsActivity activity;
	private final Timer timer;
	
	WelcomeEndTask(YezizhunewsActivity activity,Timer timer)
	{
		this.activity = activity;
		this.timer = timer;
	}
	
	@Override
	public void run()
	{
		activity.observer.sendEmptyMessage(2);
		timer.cancel();
	}
}
