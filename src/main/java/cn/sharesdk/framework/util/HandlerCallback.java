/*
 * Forwards each message to HandlerUtils.dispatch and returns false, leaving it unhandled.
 */
package cn.sharesdk.framework.util;

import android.os.Handler;
import android.os.Message;

final class HandlerCallback implements Handler.Callback {

	@Override
	public boolean handleMessage(final Message msg) {
		HandlerUtils.dispatch(msg);
		return false;
	}

}
