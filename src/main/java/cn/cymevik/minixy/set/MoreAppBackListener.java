/*
 * Back button listener for MoreAppActivity; it just finishes the activity, with no result or
 * custom animation.
 */
package cn.cymevik.minixy.set;

import android.view.View;

class MoreAppBackListener implements View.OnClickListener {
	final MoreAppActivity activity;

	MoreAppBackListener(MoreAppActivity moreAppActivity) {
		this.activity = moreAppActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
