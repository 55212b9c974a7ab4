/*
 * Stand-in for the analytics SDK (session and event tracking), which no package registry serves.
 * It only logs what the app reports; nothing is sent anywhere.
 */
package analytics.core.agent;

import android.content.Context;
import android.util.Log;

public class StatAgent {
	private static final String TAG = "StatAgent";
	private static int interval;

	public static void setInterval(int seconds) {
		interval = seconds;
		Log.d(TAG, "interval " + interval);
	}

	public static void setTag(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label + " in " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
