/*
 * Runnable that deletes everything under AppConfig.baseDir, resets the displayed cache size to
 * "0KB" and closes the progress dialog. MenuClickListener posts it to the settings handler with a
 * delay.
 */
package cn.cymevik.minixy.set;

import android.app.ProgressDialog;

import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.io.File;

class ClearCacheTask implements Runnable{
	  
	 private final ProgressDialog dialog;
	 final MenuClickListener menuListener;

		public ClearCacheTask(MenuClickListener menuClickListener,
				ProgressDialog dialog) {
		this.menuListener=menuClickListener;
		this.dialog=dialog;
	}

	 public void run() {
		 File file=new File(AppConfig.baseDir);
		 AppUtils.deleteFile(file);
		 menuListener.activity.cacheSizeView.setText("0KB");
		 dialog.cancel();
	 }
}
