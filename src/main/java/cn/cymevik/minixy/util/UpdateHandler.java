/*
 * Handles messages for a YzzService download on the given Looper: code 0 toasts obj, code 3
 * redraws the progress notification, code 2 clears it and installs the downloaded File, and code 4
 * clears it and toasts the failure text.
 */
package cn.cymevik.minixy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.cymevik.minixy.R;

import java.io.File;

class UpdateHandler extends Handler {
	final YzzService service;

	private Context context;
	public UpdateHandler(YzzService service, Looper loop, Context context) {
		super(loop);
		this.service = service;
		this.context = context;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg==null)return;
		switch (msg.what) {
		case 0:
			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			// Completion and failure both reset the static downloading flag and progress, so the
			// next download's 5-point threshold starts from zero.
			YzzService.downloading = false;
			service.progress = 0;
			service.notificationManager.cancel(service.notificationId);
			AppUtils.installApk((File)msg.obj, context);
			break;
		case 3:
			YzzService.downloading = true;
			// The text and bar read service.progress rather than msg.obj, so they show the last
			// value the download thread stored.
			service.remoteViews.setTextViewText(R.id.update_tv_process, "已下载"+service.progress+"%");
			service.remoteViews.setProgressBar(R.id.update_pb_download, 100, service.progress, false);
			service.notification.contentView = service.remoteViews;
	        service.notificationManager.notify(service.notificationId,service.notification);  
			break;
		case 4:
			YzzService.downloading = false;
			service.progress = 0;
			service.notificationManager.cancel(service.notificationId);
			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
