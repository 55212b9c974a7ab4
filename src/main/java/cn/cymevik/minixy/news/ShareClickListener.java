/*
 * Opens a dialog whose rows come from ShareDialogAdapter, built with the activity's shareUrl, and
 * passes the chosen row to ShareDialogListener.
 */
package cn.cymevik.minixy.news;

import android.app.AlertDialog;
import android.view.View;

import cn.cymevik.minixy.lib.ShareDialogAdapter;

class ShareClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	ShareClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		alertDialogBuilder.setAdapter(new ShareDialogAdapter(activity, 1,
				activity.shareUrl), new ShareDialogListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Set after show, this lets a touch outside the visible dialog cancel it.
		alertDialog.setCanceledOnTouchOutside(true);

	}
}
