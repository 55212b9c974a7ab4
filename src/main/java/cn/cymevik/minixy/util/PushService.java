/*
 * Background service that, on its first start, launches one PushNotifier thread that is given this
 * service, and clears the volatile enabled flag when destroyed. It also offers loadImage, which
 * fetches and decodes a bitmap over HTTP. Binding is unsupported, so the service only runs when
 * started.
 */
package cn.cymevik.minixy.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PushService extends Service {

	NotificationManager notificationManager;
	Notification notification;
	RemoteViews remoteViews;
	/**
	 * Volatile so that the false written by onDestroy on the main thread is seen by any other
	 * thread that reads it.
	 */
	volatile Boolean enabled = true;
	Thread notifier;
	
	/**
	 * 从网络上获取图片.
	 * @param urlstr 图片的地址.
	 * @return 图片，获取失败时为 null.
	 */
	public Bitmap loadImage(String urlstr){
		URL url = null;
		Bitmap bitmap = null;
	    InputStream in = null;				
		try{
			// 根据图片的地址生成图片的url.
			System.out.println("////////////////////////////load image url = "+urlstr+"///////////////////////////////");
			url = new URL(urlstr);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			in = connection.getInputStream();			
			// decodeStream returns null when the bytes cannot be decoded as an image, so a null
			// result covers decode failures as well as network failures.
			bitmap = BitmapFactory.decodeStream(in);
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}catch(OutOfMemoryError er){
			// An OutOfMemoryError from decoding a large image is caught here instead of
			// propagating, and the method then returns null.
			System.gc();
			er.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try { if(in!=null) in.close();} catch (IOException e) {e.printStackTrace();}
		}
		return bitmap;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// the polling thread ends with the service
		enabled = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// one polling thread, however often the service is started
		if (notifier == null) {
			notifier = new Thread(new PushNotifier(PushService.this));
			notifier.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

}
