/*
 * The picture gallery. A double tap goes to DoubleTapListener through a GestureDetector and every
 * touch first passes PinchZoomListener, which never consumes it, so the gallery still flings and
 * reports item clicks. viewWidth and viewHeight follow the gallery's size; the listeners centre
 * their zooms on them and store the ZoomImageView they act on in selectedImageView.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	ZoomImageView selectedImageView;
	int viewWidth, viewHeight;
	private final GestureDetector doubleTapDetector;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		doubleTapDetector = new GestureDetector(context, new DoubleTapListener(this));
		setOnTouchListener(new PinchZoomListener(this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		doubleTapDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
