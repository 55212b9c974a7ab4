/*
 * Stand-in for the share SDK's entry point (cn.sharesdk.framework.ShareSDK), which no package registry serves.
 * It only remembers that the SDK was started, and for which context, and logs it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	private static final String TAG = "ShareSDK";
	private static Context context;
	private static boolean started;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
		started = true;
		Log.d(TAG, "started by " + ctx.getClass().getSimpleName());
	}

	public static void stopSDK(Context ctx) {
		Log.d(TAG, "stopped by " + ctx.getClass().getSimpleName() + (started ? "" : " (was not started)"));
		started = false;
		context = null;
	}
}
