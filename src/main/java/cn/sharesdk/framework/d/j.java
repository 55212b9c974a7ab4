/*
 * Forwards each message to b_2.b and returns false, leaving it unhandled.
 */
package cn.sharesdk.framework.d;

import android.os.Handler;
import android.os.Message;

final class j implements Handler.Callback {

	@Override
	public boolean handleMessage(final Message msg) {
		b_2.b(msg);
		return false;
	}

}
