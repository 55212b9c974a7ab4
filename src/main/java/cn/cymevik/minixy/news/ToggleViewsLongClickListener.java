/*
 * Each long click toggles the detail screen's footer, top bar and transition button between hidden
 * and visible.
 */
package cn.cymevik.minixy.news;

import android.view.View;

class ToggleViewsLongClickListener implements View.OnLongClickListener {
	final NewsDetailActivity activity;

	ToggleViewsLongClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// clickCount is read before it is incremented, so even values hide and odd values show:
		// the first long click (0) hides, the second (1) shows.
		if (activity.clickCount++ % 2 == 0) {
			activity.newsFooter.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.GONE);
			activity.transitionButton.setVisibility(View.GONE);
		} else {
			activity.newsFooter.setVisibility(View.VISIBLE);
			activity.topLayout.setVisibility(View.VISIBLE);
			activity.transitionButton.setVisibility(View.VISIBLE);
			System.out
					.println("/////////////////visible//////////////////////");
		}
		// Returning false leaves the long click unconsumed, so the view may still treat it as a
		// normal press.
		return false;
	}
}
