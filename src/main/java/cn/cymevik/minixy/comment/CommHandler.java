/*
 * Handles messages for CommActivity: code 2 cancels AppUtils.progressDialog, and code 4 shows the
 * update dialog with the content_url string from the message data; other codes are ignored. It is
 * built in onCreate with no Looper argument, so it runs on the main thread.
 */
package cn.cymevik.minixy.comment;

import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppUtils;

public class CommHandler extends Handler{

	final CommActivity activity;
	
	public CommHandler(CommActivity commActivity) {
		super();
		activity = commActivity;
	}

	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
        case 2:
 			AppUtils.progressDialog.cancel();
 			break;
        case 4:
            AppUtils.showUpdateDialog((String)msg.getData().get("content_url"), activity, R.string.msg);
            break;
        }
	}
}
