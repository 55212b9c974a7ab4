/*
 * Writes a bitmap as a JPEG at quality 100 to the given path on a background thread, after keeping
 * the list-picture cache folder in check. When fewer than 10 thousand-byte units are free, it only
 * trims the cache and skips the save. Otherwise it trims once if AppConfig.cacheTrimPending is
 * set, then saves only while external storage is mounted.
 */
package cn.cymevik.minixy.loader;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class SaveBitmapThread extends Thread {

	final ImageLoader loader;
	private final String path;
	private final Bitmap bitmap;

	SaveBitmapThread(ImageLoader loader, Bitmap bitmap, String path) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.path = path;
	}

	@Override
	public void run() {
		// A null bitmap makes the thread do nothing at all, including no trimming.
		if (bitmap != null) {
			if (10 > loader.getFreeStorageKb()) {
				loader.trimCache(AppConfig.listPicDir);
			} else {
				if (AppConfig.cacheTrimPending) {
					loader.trimCache(AppConfig.listPicDir);
					Log.i("clearManeyCache", "running in clear maney cache......");
					// Clearing the flag after the trim makes a pending trim request run only once.
					AppConfig.cacheTrimPending = false;
				}
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File pictureFile = new File(path);
					try {
						pictureFile.createNewFile();
						OutputStream outputStream = new FileOutputStream(pictureFile);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
							outputStream.flush();
						} finally {
							outputStream.close();
						}

						Log.i("savePic", "save PIC success!!! " + pictureFile.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
