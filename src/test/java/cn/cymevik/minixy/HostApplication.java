package cn.cymevik.minixy;

import android.app.Application;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app under Robolectric, with its SD card mounted from the start as on a phone, and free space on it
 * (the host's StatFs reports none): AppConfig fixes its folders the first time it is loaded, so they must
 * never point outside the host's temporary storage.
 */
public class HostApplication extends Application {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		super.onCreate();
	}
}
