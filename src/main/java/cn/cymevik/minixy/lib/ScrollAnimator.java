/*
 * Runs one frame of a linear vertical scroll at velocity pixels per millisecond, reposting itself
 * until the duration has elapsed.
 */
package cn.cymevik.minixy.lib;

class ScrollAnimator implements Runnable {

	final ZoomImageView view;

	private final float duration;
	private final long startTime;
	private final float velocity;

	ScrollAnimator(ZoomImageView view, float duration, long startTime,
			float velocity) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.velocity = velocity;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float t = Math.min(this.duration, (float) (now - this.startTime));
		float s = this.velocity * t;
		// Scrolls only the difference from what earlier frames applied, as tracked in
		// view.lastScroll, so the total equals velocity times duration. The horizontal move is
		// always 0.
		this.view.scrollBy(0.0F, s - this.view.lastScroll);
		this.view.lastScroll = this.velocity * t;
		if (t < this.duration)
			this.view.handler.post(this);
	}
}
