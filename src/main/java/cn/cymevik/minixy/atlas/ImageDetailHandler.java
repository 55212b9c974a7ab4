/*
 * Turns numeric message codes into UI actions on the image detail screen, so other threads only
 * need to send a what value. Codes 0 and 1 report the zoom limits, 2 shows saveMessage, and 3 puts
 * the loaded bitmap into the zoom view. Codes 4 and 6 report a failed comment fetch and a timeout,
 * 5 writes a count onto the comment button, and 7 reports a missing SD card. Unknown codes are
 * ignored.
 */
package cn.cymevik.minixy.atlas;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class ImageDetailHandler extends Handler {
    final Image_DetailActivity activity;

    ImageDetailHandler(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast limitToast = Toast.makeText(this.activity,
                        "已是最小", Toast.LENGTH_LONG);
                limitToast.setGravity(Gravity.CENTER, 0, 0);
                limitToast.show();
                break;
            case 1:
                limitToast = Toast.makeText(this.activity,
                        "已是最大", Toast.LENGTH_LONG);
                limitToast.setGravity(Gravity.CENTER, 0, 0);
                limitToast.show();
                break;
            case 2:
                Toast toast = Toast.makeText(this.activity, this.activity.saveMessage, Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 3:
                System.out.println("/////////////iv=" + String.valueOf(this.activity.zoomView) + "//////" + "bitmap.getWidth()=" + this.activity.bitmap.getWidth() + "//////");
                this.activity.zoomView.setImageWidth(this.activity.bitmap.getWidth());
                this.activity.zoomView.setImageHeight(this.activity.bitmap.getHeight());
                this.activity.zoomView.setImageBitmap(this.activity.bitmap);
                // Only the first loaded bitmap refreshes the detail adapter; later loads just
                // replace the image.
                this.activity.loadCount++;
                if (this.activity.loadCount == 1)
                    this.activity.detailAdapter.notifyDataSetChanged();

                break;
            case 4:
                toast = Toast.makeText(this.activity, "获取图片评论信息失败！", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 5:
                // msg.obj is joined with a replies label, so 12 shows as 12跟帖.
                this.activity.commentButton.setText(msg.obj + "跟帖");
                break;
            case 6:
                toast = Toast.makeText(this.activity, "网络超时", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 7:
                toast = Toast.makeText(this.activity, "SD卡不存在！", Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }
}
