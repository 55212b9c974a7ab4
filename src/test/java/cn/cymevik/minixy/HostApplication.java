package cn.cymevik.minixy;

import android.app.Application;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric, with its SD card mounted from the start as on a phone: AppConfig fixes its
 * folders the first time it is loaded, so they must never point outside the host's temporary storage.
 */
public class HostApplication extends Application {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
