/*
 * Click listener for the detail screen's back button: a click on the view with that id finishes
 * the activity with its exit animation, and any other id does nothing.
 */
package cn.cymevik.minixy.news;

import android.view.View;

import cn.cymevik.minixy.R;

class BackClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	BackClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/* Return to previous page */
		case R.id.btn_newscontent_back:
			activity.finishWithAnimation();
			break;
		}
	}
}
