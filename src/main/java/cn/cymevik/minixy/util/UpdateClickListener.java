/*
 * Handles the update prompt's buttons: the positive button (BUTTON1) opens the stored URL with an
 * ACTION_VIEW intent from the stored activity, and the negative button (BUTTON2) dismisses the
 * dialog.
 */
package cn.cymevik.minixy.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener  implements DialogInterface.OnClickListener {
	private final String url;
	private final Activity activity;
	UpdateClickListener( String url, Activity activity) {			
		this.url = url;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch (which) {
		case DialogInterface.BUTTON1:
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			break;		
		case DialogInterface.BUTTON2:
			dialog.dismiss();
			break;
		}

	}
}
