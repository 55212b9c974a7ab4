/*
 * Follows connectivity changes: AppConfig.online becomes
 * whether an active network is available.
 */
package cn.cymevik.minixy.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cymevik.minixy.util.AppConfig;

/**
 * Each connectivity broadcast overwrites AppConfig.online, so the flag reflects only the latest
 * change received.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A null active network, as when none is connected, counts as offline, as does a network
		// that reports itself unavailable.
		AppConfig.online = info != null && info.isAvailable();
	}
}
