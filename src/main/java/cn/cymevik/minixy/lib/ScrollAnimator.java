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

	ScrollAnimator(ZoomImageView view, float paramFloat1, long paramLong,
			float paramFloat2) {
		this.view = view;
		this.duration = paramFloat1;
		this.startTime = paramLong;
		this.velocity = paramFloat2;
	}

	@Override
	public void run() {
		float f1 = 0.0F;
		long l = System.currentTimeMillis();
		float t = Math.min(this.duration, (float) (l - this.startTime));
		float s = this.velocity * t;
		// Scrolls only the difference from what earlier frames applied, as tracked in
		// view.lastScroll, so the total equals velocity times duration. The horizontal move is
		// always 0.
		this.view.scrollBy(f1, s - this.view.lastScroll);
		this.view.lastScroll = this.velocity * t;
		if (t < this.duration)
			this.view.handler.post(this);
	}
}
