package cn.cymevik.minixy.news;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final InitViewsThread thread;

	ReloadClickListener(InitViewsThread thread) {
		this.thread = thread;
	}

	@Override
	public void onClick(View v) {
		thread.activity.openComment();
	}
}
