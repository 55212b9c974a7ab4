/*
 * Runs one frame of a linear zoom: the scale grows by deltaScale per elapsed millisecond from
 * startScale. The runnable reposts itself on the view's handler until duration milliseconds have
 * passed.
 */
package cn.cymevik.minixy.lib;

class ScaleAnimator implements Runnable {
	private final float focusX;
	private final float focusY;
	private final float deltaScale;
	private final float startScale;
	private final long startTime;
	private final float duration;
	final ZoomImageView view;

	ScaleAnimator(ZoomImageView view, float paramFloat1, long paramLong,
			float paramFloat2, float paramFloat3, float paramFloat4,
			float paramFloat5) {
		this.view = view;
		this.duration = paramFloat1;
		this.startTime = paramLong;
		this.startScale = paramFloat2;
		this.deltaScale = paramFloat3;
		this.focusX = paramFloat4;
		this.focusY = paramFloat5;
	}

	@Override
	public void run() {
		long l = System.currentTimeMillis();
		// Capping t at duration makes the last frame land exactly on startScale + deltaScale *
		// duration, which is the target passed to animateZoom.
		float t = Math.min(this.duration, (float) (l - this.startTime));
		float s = this.startScale + this.deltaScale * t;
		view.zoomTo(s, this.focusX, this.focusY);
		if (t < this.duration)
			this.view.handler.post(this);
	}
}
