/*
 * List whose rows the user can reorder and remove; its adapter is a dragsort CursorAdapter.
 * A long press lifts the row under the finger: the row is hidden in its slot and drawn on top at
 * the finger's height while the finger moves. Lifting the finger slides it into the slot of the row
 * under the finger, then the adapter moves the row there and the subscription handler is told
 * (what 0). A sideways fling on a row slides it out of the list, then the adapter drops it and
 * the subscription handler gets what 2 with the row's position.
 */
package cn.cymevik.minixy.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.cymevik.minixy.lib.MessageCenter;

public class DragSortListView extends ListView {

	private GestureDetector detector;

	/**
	 * The row lifted or sliding out, drawn at floatLeft, floatTop; null when there is none.
	 */
	private View floatView;
	private int floatLeft;
	private int floatTop;
	/**
	 * List position of floatView's row.
	 */
	private int floatPos;
	/**
	 * Finger height minus floatTop while the row is dragged.
	 */
	private int touchOffset;
	private boolean dragging;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				startDrag((int) e.getX(), (int) e.getY());
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (floatView != null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int which = pointToPosition((int) e1.getX(), (int) e1.getY());
				if (which == INVALID_POSITION) {
					return false;
				}
				lift(which);
				new FloatSlide(velocityX > 0 ? getWidth() : -getWidth(), floatTop, -1).start();
				return true;
			}
		});
	}

	private void lift(int position) {
		floatPos = position;
		floatView = getChildAt(position - getFirstVisiblePosition());
		floatLeft = 0;
		floatTop = floatView.getTop();
		floatView.setVisibility(View.INVISIBLE);
	}

	private void startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (floatView != null || position == INVALID_POSITION) {
			return;
		}
		// the list stops its own handling of this touch; the row follows the finger from here
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		lift(position);
		touchOffset = y - floatTop;
		dragging = true;
		invalidate();
	}

	/**
	 * List position of the row whose slot holds height y; above the first row the first, below
	 * the last the last.
	 */
	private int rowAt(int y) {
		int i = 0;
		while (i < getChildCount() - 1 && getChildAt(i).getBottom() < y) {
			i++;
		}
		return getFirstVisiblePosition() + i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			floatTop = y - touchOffset;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			int to = rowAt(y);
			new FloatSlide(0, getChildAt(to - getFirstVisiblePosition()).getTop(), to).start();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			new FloatSlide(0, floatView.getTop(), floatPos).start();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(floatLeft, floatTop);
			floatView.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Ends a drag (to is the drop position) or a remove (to is -1): shows the row again in its
	 * slot, has the adapter move or drop it and tells the subscription handler.
	 */
	private void settle(int to) {
		floatView.setVisibility(View.VISIBLE);
		floatView = null;
		CursorAdapter adapter = (CursorAdapter) getAdapter();
		Handler handler = MessageCenter.getSubscriptionHandler();
		if (to == -1) {
			adapter.remove(floatPos);
			handler.sendMessage(handler.obtainMessage(2, Integer.valueOf(floatPos)));
		} else if (to != floatPos) {
			adapter.drop(floatPos, to);
			handler.sendEmptyMessage(0);
		} else {
			invalidate();
		}
	}

	/**
	 * Slides the float row from where it is to toLeft, toTop, then settles it.
	 */
	private class FloatSlide extends SlideAnimator {
		private int fromLeft;
		private int fromTop;
		private int toLeft;
		private int toTop;
		private int to;

		FloatSlide(int toLeft, int toTop, int to) {
			super(DragSortListView.this, 0.5f, 150);
			this.toLeft = toLeft;
			this.toTop = toTop;
			this.to = to;
		}

		@Override
		public void onStart() {
			fromLeft = floatLeft;
			fromTop = floatTop;
		}

		@Override
		public void onUpdate(float s, float alpha) {
			floatLeft = fromLeft + (int) ((toLeft - fromLeft) * alpha);
			floatTop = fromTop + (int) ((toTop - fromTop) * alpha);
			invalidate();
		}

		@Override
		public void onFinish() {
			settle(to);
		}
	}
}
