/*
 * Handles activity-level messages on the thread that created it: 1 calls notifyDataSetChanged() on
 * the pager's adapter, 3 shows the update dialog for the bundle's content_url (sent by
 * HotItemClickListener), 4 cancels AppUtils.progressDialog; other codes are ignored.
 */
package cn.cymevik.minixy.hot;

import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.util.AppUtils;

public final class HotMessageHandler extends Handler {

	final HotActivity	activity;

	public HotMessageHandler(HotActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.viewPager.getAdapter().notifyDataSetChanged();
			break;
		case 3:
			String url = (String) msg.getData().get("content_url");
			AppUtils.showUpdateDialog(url, activity, R.string.msg);
			break;
		case 4:
			AppUtils.progressDialog.cancel();
			break;
		}
	}
}
