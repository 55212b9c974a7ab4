/*
 * Click listener for the about screen's back button; it hands off to the activity's
 * closeWithResult.
 */
package cn.cymevik.minixy.set;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	public void onClick(View v) {
		activity.closeWithResult();
	}
}
