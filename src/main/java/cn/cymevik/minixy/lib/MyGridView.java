/*
 * A grid that refreshes when pulled down. While the inner grid shows its top, a downward drag opens
 * a header above it ("下拉刷新", and "松开刷新" once it is pulled past the header's height);
 * letting go past that point shows "正在刷新...", calls the ReloadListener and keeps the header
 * until onRefreshComplete. The inner grid is a GridViewProxy built from this view's XML
 * attributes, so numColumns, spacing and the like go on the MyGridView tag. An empty view, set
 * here or on the inner grid, is shown in the grid's place by the grid's own AdapterView handling.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyGridView extends LinearLayout {
	private final GridViewProxy gridView;
	private final FrameLayout gridFrame;
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private ReloadListener reloadListener;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float downY;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		gridFrame = new FrameLayout(context);
		gridView = new GridViewProxy(this, context, attrs);
		// The attributes carry this view's id; the inner grid must not answer to it as well.
		gridView.setId(View.NO_ID);
		gridFrame.addView(gridView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(gridFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public GridView getRefreshableView() {
		return gridView;
	}

	public void setOnRefreshListener(ReloadListener listener) {
		this.reloadListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void setEmptyView(View emptyView) {
		if (emptyView != null) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			gridFrame.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		gridView.setEmptyViewSuper(emptyView);
	}

	private boolean isGridAtTop() {
		return gridView.getChildCount() == 0 || (gridView.getFirstVisiblePosition() == 0
				&& gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
	}

	private void showHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.setVisibility(View.VISIBLE);
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag that starts with the grid at its top becomes a pull.
			if (event.getY() - downY > touchSlop && isGridAtTop()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		// Half the finger's travel, so the header follows with some resistance.
		float distance = (event.getY() - downY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when nothing under the finger takes the touch, e.g. over the empty view.
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (distance > 0 && isGridAtTop()) {
				showHeader((int) distance, distance >= headerHeight ? "松开刷新" : "下拉刷新");
			} else {
				header.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (event.getAction() == MotionEvent.ACTION_UP && distance >= headerHeight
					&& header.getVisibility() == View.VISIBLE) {
				refreshing = true;
				showHeader(headerHeight, "正在刷新...");
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			} else {
				header.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}
}
