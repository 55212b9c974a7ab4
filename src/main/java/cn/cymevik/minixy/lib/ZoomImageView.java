/*
 * Shows one bitmap through a matrix made of a base matrix followed by a supplementary matrix, and
 * all zooming and panning edit only the supplementary one. The current zoom is the scale read from
 * that supplementary matrix. Setting a bitmap computes a fit-to-screen scale from the image size
 * and the screen size copied from Image_DetailActivity, centers the image, and zooms to that
 * scale. Every zoom is clamped to minScale..maxScale and then followed by fixBounds, which either
 * centers an axis narrower than the screen or pulls a gapped edge back to the border. Animations
 * are Runnables reposted on this view's handler.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.cymevik.minixy.atlas.Image_DetailActivity;

public class ZoomImageView extends ImageView {
	private int imageWidth, imageHeight, screenWidth, screenHeight;
	private float fitScale;

	/**
	 * Relies on imageWidth and imageHeight having been set through the setters before
	 * setImageBitmap; a zero dimension yields infinity. For example, a 480x800 screen and a
	 * 960x640 image give min(0.5, 1.25) = 0.5.
	 */
	private void computeFitScale() {
		this.fitScale = Math.min((float) this.screenWidth / this.imageWidth,
				(float) this.screenHeight / this.imageHeight);
	}

	public float getScaleRate() {
		return this.fitScale;
	}

	/**
	 * Stays null until setImageBitmap runs, and fixBounds does nothing while it is null.
	 */
	protected Bitmap bitmap;
	protected Matrix baseMatrix;
	protected Matrix suppMatrix;
	int pageIndex = -1, lastPageIndex = -1;

	public ZoomImageView(Context context) {
		super(context);

		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.tempMatrix = new Matrix();
		this.matrixValues = new float[9];
		this.bitmap = null;

		this.pageIndex = -1;
		this.lastPageIndex = -1;

		this.screenWidth = Image_DetailActivity.screenWidth;
		this.screenHeight = Image_DetailActivity.screenHeight;
		System.out.println("?????????MyImageView screenWith = " + this.screenWidth
				+ "?????????????///");

		this.maxScale = 3;
		this.minScale = 1.0F;
		this.handler = new Handler();
		this.lastScroll = 0.0F;
		initScaleType();
	}

	/**
	 * MATRIX is the scale type under which setImageMatrix actually controls drawing.
	 */
	private void initScaleType() {
		setScaleType(ScaleType.CENTER);
		setScaleType(ScaleType.MATRIX);
	}

	private final Matrix tempMatrix;
	private final float[] matrixValues;

	/**
	 * Index 0 of the values is the x scale. With only uniform scaling and translation applied,
	 * this equals the zoom.
	 */
	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, 0);
	}

	/**
	 * Each call overwrites the shared matrixValues array.
	 */
	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(this.matrixValues);
		return this.matrixValues[index];
	}

	/**
	 * Shifts by half the free space on each axis where the scaled image is smaller than the
	 * screen. It adds to the existing translation rather than replacing it. For example, a
	 * 240-wide image at scale 1 on a 480-wide screen moves 120.
	 */
	public void centerImage() {
		float scaledWidth = this.imageWidth * getScale();
		float scaledHeight = this.imageHeight * getScale();
		float freeWidth = this.screenWidth - scaledWidth;
		float freeHeight = this.screenHeight - scaledHeight;
		float dx = 0;
		if (freeWidth > 0) {
			dx = freeWidth / 2;
		}
		float dy = 0;
		if (freeHeight > 0) {
			dy = freeHeight / 2;
		}
		scrollBy(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	/**
	 * The translation is applied after every existing supplementary transform, in screen pixels.
	 */
	public void scrollBy(float tx, float ty) {
		this.suppMatrix.postTranslate(tx, ty);
		setImageMatrix(getImageViewMatrix());
	}

	float maxScale;

	float minScale;

	/**
	 * Turns the absolute target scale into a relative factor for postScale about (x, y). For
	 * example, a current scale of 2 and a target of 3 give a factor of 1.5. A target of 5 with
	 * maxScale 3 is first clamped to 3.
	 */
	public void zoomTo(float scale, float x, float y) {
		if (scale > this.maxScale)
			scale = this.maxScale;
		else if (scale < this.minScale)
			scale = this.minScale;
		float factor = scale / getScale();
		this.suppMatrix.postScale(factor, factor, x, y);
		setImageMatrix(getImageViewMatrix());
		fixBounds(true, true);
	}

	// Like zoomTo, but tells the handler when the maximum (1) or minimum (0) scale is hit.
	public void zoomTo(float scale, float x, float y, Handler limitHandler) {
		if (scale > this.maxScale) {
			scale = this.maxScale;
			limitHandler.sendEmptyMessage(1);
		} else if (scale < this.minScale) {
			scale = this.minScale;
			limitHandler.sendEmptyMessage(0);
		}
		float factor = scale / getScale();
		this.suppMatrix.postScale(factor, factor, x, y);
		setImageMatrix(getImageViewMatrix());
		fixBounds(true, true);
	}

	/**
	 * d is the duration in milliseconds, and scaleValue is the scale change per millisecond. For
	 * example, going from 1 to 2 over 200 ms gives 0.005.
	 */
	protected void animateZoom(float scale, float x, float y, float d) {
		float scaleValue = (scale - getScale()) / d;
		float initialScale = getScale();
		long startTime = System.currentTimeMillis();
		this.handler.post(new ScaleAnimator(this, d, startTime, initialScale,
				scaleValue, x, y));
	}


	/**
	 * The first flag corrects the horizontal axis and the second the vertical one. The bitmap
	 * bounds are mapped through the full matrix. For each axis, a span that fits is centered;
	 * otherwise a gap at the start edge or at the end edge is closed. For example, a height of 600
	 * on an 800 screen with top 50 shifts by 200/2 - 50 = 50.
	 */
	protected void fixBounds(boolean horizontal, boolean vertical) {
		float dy = 0.0F;
		float dx = 0.0F;
		if (this.bitmap == null) {
			return;
		}
		Matrix matrix = getImageViewMatrix();
		RectF bounds = new RectF(0.0F, 0.0F, this.bitmap.getWidth(),
				this.bitmap.getHeight());
		matrix.mapRect(bounds);
		System.out.println("/////////image height ="  
				+ bitmap.getHeight()+"//////image width= "+bitmap.getWidth()+"//////////////////////////");
		float height = bounds.height();
		float width = bounds.width();
		if (vertical)
			if (height <= this.screenHeight)
				dy = (this.screenHeight - height) / 2.0F - bounds.top;
			else if (bounds.top > 0.0F)
				dy = -bounds.top;
			else if (bounds.bottom < this.screenHeight)
				dy = this.screenHeight - bounds.bottom;
		if (horizontal)
			if (width <= this.screenWidth)
				dx = (this.screenWidth - width) / 2.0F - bounds.left;
			else if (bounds.left > 0.0F)
				dx = -bounds.left;
			else if (bounds.right < this.screenWidth)
				dx = this.screenWidth - bounds.right;
		scrollBy(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * distance is the total distance and duration the duration, so their quotient is pixels
	 * per millisecond. lastScroll is reset so the animator's per-frame deltas start from zero.
	 */
	protected void animateScroll(float distance, float duration) {
		this.lastScroll = 0.0F;
		long startTime = System.currentTimeMillis();
		this.handler.post(new ScrollAnimator(this, duration, startTime, distance
				/ duration));
	}

	/**
	 * Returns the shared tempMatrix, which is rebuilt on every call, so its contents are only
	 * valid until the next call.
	 */
	protected Matrix getImageViewMatrix() {
		this.tempMatrix.set(this.baseMatrix);
		this.tempMatrix.postConcat(this.suppMatrix);
		return this.tempMatrix;
	}


	public int getImageWidth() {
		return this.imageWidth;
	}

	public void setImageWidth(int width) {
		this.imageWidth = width;

	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	public float getScale() {
		return getMatrixScale(suppMatrix);
	}

	float lastScroll;
	protected Handler handler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tracking the first press lets onKeyUp see isTracking.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back resets the zoom to 1 about the view center, but only when the image is zoomed
		// beyond 1; otherwise default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.isTracking())
				&& (!event.isCanceled()) && (getScale() > 1.0F)) {
			zoomToCenter(1.0F);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		this.bitmap = bitmap;
		computeFitScale();
		// A picture larger than the screen may shrink to fit it, and no further.
		this.minScale = Math.min(1.0F, this.fitScale);
		centerImage();
		// After centering, the zoom targets fitScale about the screen center, and fixBounds inside
		// zoomTo settles the final position.
		zoomTo(this.fitScale, this.screenWidth / 2, this.screenHeight / 2);
	}

}
