/*
 * Runs a time-based animation on the list view's message queue. start() records the start time,
 * calls onStart() and posts itself. Each run() turns elapsed time into a 0–1 fraction and passes
 * it, with its eased value, to onUpdate(), then reposts itself. Once the duration has passed it
 * calls onUpdate(1, 1) and onFinish(). stop() makes the next run() return at once, so onFinish()
 * is never called.
 */
package cn.cymevik.minixy.dragsort;

import android.os.SystemClock;

class SlideAnimator implements Runnable {

	private float decelerateCoeff;
	private float accelerateCoeff;
	
	private float linearOffset;
	private float linearSlope;
	
	final DragSortListView listView;
	protected long startTime;
	private float duration;
	
	private boolean stopped;
	
	private float fraction;
	
	public SlideAnimator(DragSortListView listView, float acceleration, int duration) {
		this.listView = listView;
		
		fraction = acceleration;
		this.duration = duration;
		
		// The ease has three pieces: quadratic up to fraction, linear up to 1 - fraction, and
		// quadratic down after that. These constants make the pieces meet, e.g. with 0.25 the
		// curve gives 0.1667 at 0.25, 0.5 at 0.5 and 0.8333 at 0.75. fraction must lie in (0,
		// 0.5].
		decelerateCoeff = 1f/(2f*fraction*(1f - fraction));
		accelerateCoeff = decelerateCoeff;
		linearOffset = fraction/(2f*(fraction - 1f));
		linearSlope = 1f/(1f - fraction);
	}
	
	public float interpolate(float input) {
		if (input < fraction) {
			// accelerate
			return accelerateCoeff*input*input;
	  	} else if (input < 1f - fraction) {
	  		// linear
	  		return linearOffset + linearSlope*input;
	  	} else {
	  		// decelerate
	  		input -= 1f;
	  		return 1f - decelerateCoeff*input*input;
	  	}
	}
	
	// convenience overrides
	public void onStart() {}
	public void onUpdate(float s, float alpha) {}
	public void onFinish() {}

	public void start() {
		startTime = SystemClock.uptimeMillis();
		stopped = false;
		onStart();
		listView.post(this); 
	}
	
	public void stop() {
		stopped = true;
	}
	
	@Override
	public void run() {
		if (stopped) return;
		
    	// duration is a float, so the division is floating-point and gives a fraction rather than
    	// a truncated integer.
    	float input = (SystemClock.uptimeMillis() - startTime)/duration;
    	
    	if (input >= 1f) {
    		onUpdate(1f, 1f);
    		onFinish();
    		return;
    	}
    	
    	onUpdate(input, interpolate(input));
    	
    	// the next update comes a frame later, so time has passed between updates
    	listView.postDelayed(this, 16);
	}
}
