/*
 * Dismisses the dialog it is registered on whenever that dialog is canceled.
 */
package cn.cymevik.minixy.util;

import android.content.DialogInterface;

class DismissOnCancelListener  implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}	
}
