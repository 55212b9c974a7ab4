/*
 * Opens the save/share dialog: options come from ShareDialogAdapter, and ShareDialogItemListener
 * acts on the pick.
 */
package cn.cymevik.minixy.atlas;

import android.app.AlertDialog;
import android.view.View;

import cn.cymevik.minixy.lib.ShareDialogAdapter;

class ShareDialogListener implements View.OnClickListener {
    final Image_DetailActivity activity;

    ShareDialogListener(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        ShareDialogAdapter adapter = new ShareDialogAdapter(activity, 2, null);
        builder.setAdapter(adapter, new ShareDialogItemListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show; tapping outside then closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
    }
}
