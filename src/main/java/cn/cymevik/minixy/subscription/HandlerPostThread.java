/*
 * From a new thread, posts the activity's addViewTask to the activity's handler.
 */
package cn.cymevik.minixy.subscription;

class HandlerPostThread extends Thread{
	final SeeSubscriptionActivity activity;
	HandlerPostThread(SeeSubscriptionActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.handler.post(activity.addViewTask);
	}
	
}
