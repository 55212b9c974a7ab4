/*
 * Acts on the share dialog's choice for the selected image: item 0 saves it, and any other item
 * shares its title and URL.
 */
package cn.cymevik.minixy.atlas;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.cymevik.minixy.util.AppUtils;

class ShareDialogItemListener implements DialogInterface.OnClickListener {
    final ShareDialogListener shareDialogListener;

    ShareDialogItemListener(ShareDialogListener shareDialogListener) {
        this.shareDialogListener = shareDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            System.out.println("////////////////imageUrl = " + shareDialogListener.activity.imageUrl + "//////////////");
            // Saving works only from the loader's memory cache; a picture not yet loaded gives a
            // toast instead.
            Bitmap bitmap = shareDialogListener.activity.imageLoader.memoryCache.getBitmap(shareDialogListener.activity.imageUrl);
            if (bitmap != null) {
                // ImageSaveTask runs on a new thread.
                new Thread(new ImageSaveTask(shareDialogListener.activity, bitmap)).start();
            } else {
                Toast.makeText(this.shareDialogListener.activity, "图片未加载！", Toast.LENGTH_LONG).show();
            }
        } else {
            // imageUrl is the one GallerySelectionListener set for the selected picture.
            String text = "\"新大话西游2游戏通新闻\"app图片：" + this.shareDialogListener.activity.title + "_地址：" + this.shareDialogListener.activity.imageUrl;
            System.out.println("///////////share content = " + text + "///////////////");
            AppUtils.showShare(false, null, text, this.shareDialogListener.activity.imageUrl, this.shareDialogListener.activity);
        }
    }
}
