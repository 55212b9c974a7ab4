/*
 * A pull-to-refresh list: a ScrollView around one InnerLayout whose child 0 is a header telling the
 * pull state and the last refresh time, which AppUtils.saveRefreshTime stores per list index.
 * Pulling down at the top past a threshold and letting go refreshes through the RefreshListener;
 * scrolling to the end of the rows tells the ScrollListener. States: 0 release to refresh, 1 pull
 * to refresh, 2 refreshing, 3 done (header hidden).
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class YzzScrollView extends ScrollView {
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** The header moves by a third of the finger's travel. */
	private static final int RATIO = 3;

	private InnerLayout innerLayout;
	private TextView headerView;
	private int index;
	private int state;
	private int threshold;
	private boolean recording;
	private float startY;
	private ScrollListener scrollListener;
	private RefreshListener refreshListener;

	public YzzScrollView(Context context, int index) {
		super(context);
		this.index = index;
		threshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		innerLayout = new InnerLayout(context);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		innerLayout.addView(headerView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(innerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setState(DONE);
	}

	public InnerLayout getInnerLayout() {
		return innerLayout;
	}

	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setonRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setState(int state) {
		this.state = state;
		String time = getContext().getSharedPreferences("REFLASH_TIME_SAVE", Context.MODE_PRIVATE)
				.getString("REFLASH_TIME" + index, null);
		String timeLine = time == null ? "" : "\n最后更新：" + time;
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerView.setVisibility(VISIBLE);
			headerView.setText("松开刷新" + timeLine);
			break;
		case PULL_TO_REFRESH:
			headerView.setVisibility(VISIBLE);
			headerView.setText("下拉刷新" + timeLine);
			break;
		case REFRESHING:
			headerView.setVisibility(VISIBLE);
			headerView.setPadding(0, 0, 0, 0);
			headerView.setText("正在刷新..." + timeLine);
			break;
		default:
			headerView.setPadding(0, 0, 0, 0);
			headerView.setText(timeLine.trim());
			headerView.setVisibility(GONE);
			break;
		}
	}

	public void refresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() == 0) {
				recording = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began on a row reaches here without its ACTION_DOWN.
			if (!recording && getScrollY() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording && state != REFRESHING) {
				int offset = (int) (ev.getY() - startY) / RATIO;
				if (offset > 0) {
					setState(offset >= threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headerView.setPadding(0, offset, 0, 0);
					return true;
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				refresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null && t > oldt
				&& t + getHeight() >= innerLayout.getHeight()) {
			scrollListener.onReachBottom(this);
		}
	}
}
