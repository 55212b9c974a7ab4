/*
 * Saves a bitmap under a time-stamped .JPEG name in the sampleapp/pictures folder of the SD card
 * path, using the activity's saveBitmap. It stores a success or failure text in saveMessage, then
 * sends message 2 to the activity handler either way.
 */
package cn.cymevik.minixy.atlas;

import android.graphics.Bitmap;

import cn.cymevik.minixy.util.AppUtils;

import java.io.IOException;

class ImageSaveTask implements Runnable {

	Bitmap bitmap;
	final Image_DetailActivity activity;

	public ImageSaveTask(Image_DetailActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			activity.fileName = new StringBuilder().append(AppUtils.getCurrentTime()).append(".JPEG").toString();
			String savePath = new StringBuilder().append(AppUtils.getSdPath()).append("/sampleapp/pictures/").toString();
			activity.saveBitmap(bitmap, savePath, activity.fileName);
			activity.saveMessage = "图片已成功保存到SD卡路径/sampleapp/pictures/！";
		} catch (IOException e) {
			activity.saveMessage = "图片保存失败！";
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
