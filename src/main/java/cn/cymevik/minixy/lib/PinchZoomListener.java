/*
 * Turns a two-finger drag on the gallery into a zoom of the selected ZoomImageView. The zoom is
 * relative to the scale captured at touch-down. It always returns false, so the gallery still
 * processes every event itself.
 */
package cn.cymevik.minixy.lib;

import android.view.MotionEvent;
import android.view.View;

class PinchZoomListener implements View.OnTouchListener {
	PinchZoomListener(MyGallery host) {
		this.gallery = host;
	}

	/**
	 * Finger spacing seen on the first two-pointer move after a touch-down. Zero means it has not
	 * been captured yet.
	 */
	float lastDistance;
	final MyGallery gallery;
	float startScale;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (null != gallery.getSelectedView()
				&& gallery.getSelectedView() instanceof ZoomImageView) {
			gallery.selectedImageView = (ZoomImageView) gallery.getSelectedView();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastDistance = 0;
				startScale = gallery.selectedImageView.getScale();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (event.getPointerCount() == 2) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float distance = (float) Math.sqrt(x * x + y * y);
					if (lastDistance == 0) {
						lastDistance = distance;
					} else {
						// The ratio is taken against the first spacing, not the previous frame's,
						// so growth does not compound. For example, a start scale of 1.5 with the
						// spacing grown from 100 to 150 gives zoomTo(2.25).
						float times = distance / lastDistance;
						gallery.selectedImageView.zoomTo(startScale * times,
								event.getX(1) + x, event.getY(1) + y);
					}
				}
			}
		}
		return false;
	}
}
