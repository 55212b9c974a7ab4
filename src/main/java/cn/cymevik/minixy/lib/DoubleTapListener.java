/*
 * On a double tap, toggles the selected ZoomImageView between its fit-to-screen scale and scale 1,
 * animating over 200 ms around the gallery's center.
 */
package cn.cymevik.minixy.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final MyGallery gallery;

	DoubleTapListener(MyGallery host) {
		super();
		this.gallery = host;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (null!=gallery.getSelectedView()&&gallery.getSelectedView() instanceof ZoomImageView) {
			gallery.selectedImageView = (ZoomImageView) gallery.getSelectedView();
			// Above the fit scale it zooms back to fit. Otherwise it zooms to 1, which zoomTo
			// still clamps into minScale..maxScale.
			if (gallery.selectedImageView.getScale() > gallery.selectedImageView.getScaleRate()) {
				gallery.selectedImageView.animateZoom(gallery.selectedImageView.getScaleRate(), gallery.viewWidth / 2, gallery.viewHeight / 2, 200);
			} else {
				gallery.selectedImageView.animateZoom(1, gallery.viewWidth / 2, gallery.viewHeight / 2, 200);
			}
		}
		// Always reports the double tap as consumed, even when no ZoomImageView is selected.
		return true;
	}
}
