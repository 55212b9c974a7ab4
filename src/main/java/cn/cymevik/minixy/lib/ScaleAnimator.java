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

	ScaleAnimator(ZoomImageView view, float duration, long startTime,
			float startScale, float deltaScale, float focusX,
			float focusY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.deltaScale = deltaScale;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Capping t at duration makes the last frame land exactly on startScale + deltaScale *
		// duration, which is the target passed to animateZoom.
		float t = Math.min(this.duration, (float) (now - this.startTime));
		float s = this.startScale + this.deltaScale * t;
		view.zoomTo(s, this.focusX, this.focusY);
		if (t < this.duration)
			this.view.handler.post(this);
	}
}
