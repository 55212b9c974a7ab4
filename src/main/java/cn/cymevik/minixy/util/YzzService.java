/*
 * Downloads a file from a URL while showing a custom status-bar notification. Each start with
 * action "download" builds the notification, takes the URL from the url extra or from a serialized
 * AppInfo, creates an UpdateHandler on the current looper and hands the URL to a new
 * DownloadThread.
 */
package cn.cymevik.minixy.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.NetworkReceiver;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.set.model.AppInfo;

import java.io.File;

public class YzzService extends Service {
	
	File downloadFile = null;
	boolean cancelled = false;
	int progress = 0;
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews remoteViews;
	UpdateHandler handler;
	/**
	 * Static, so every instance in the process shares it; while it is true, onStartCommand only
	 * shows a toast.
	 */
	static boolean downloading = false;
	/**
	 * Used when the start carries no AppInfo; with an AppInfo it is replaced by that app's id.
	 */
	int notificationId = 1234;
	
	private IntentFilter filter;
	private NetworkReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//注册网络状态监听器
		filter = new IntentFilter();
		receiver = new NetworkReceiver();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Unregistered in onDestroy, so the receiver lives as long as this service instance.
		registerReceiver(receiver, filter);
		System.out.println("'''''''''serviceCreate''''''''''");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销网络状态监听器
		unregisterReceiver(receiver);
		System.out.println("'''''''''serviceDestroy''''''''''");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(!downloading){
			Log.i("onStartCommand flags",String.valueOf(flags));
			
			String action = intent.getAction();
			if(action!=null && action.equals("download")){
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.tickerText = "正在下载更新...";
				notification.when = System.currentTimeMillis();
				notification.defaults = Notification.DEFAULT_LIGHTS;//默认为灯光提示
				int kind = intent.getIntExtra("kind", 0);
				String url = null;
				AppInfo appInfo = null;
				// kind 0, which is also the default when the extra is absent, reads the URL
				// directly; any other value needs an AppInfo extra and uses its summary as the
				// URL.
				if(kind==0){
					url = intent.getStringExtra("url");
				}else{
					appInfo = (AppInfo)intent.getSerializableExtra("appInfo");
					url = appInfo.getSummary();
					
				}
				
				remoteViews = new RemoteViews(getPackageName(), R.layout.load_new_apk);		
				if(appInfo!=null){
					ImageLoader imageLoader = new ImageLoader();
					Bitmap bitmap = imageLoader.downloadBitmap(appInfo.getIconUrl());
					remoteViews.setImageViewBitmap(R.id.update_iv_Logo, bitmap);
					remoteViews.setTextViewText(R.id.update_txt_name, appInfo.getName());
					notificationId = appInfo.getId();//为每个任务添加唯一的标识
				}
				notification.contentView = remoteViews;	//更新状态栏中的信息
				
				//为PendingIntent赋值为一个空的Intent
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
				//将notification的信息设置为contentIndent的信息(即设置为空的Intent)
				notification.setLatestEventInfo(this, "下载中", "哈哈哈", contentIntent);			
				
				// Looper.myLooper() is the looper of the thread calling onStartCommand, which for
				// a started service is the main thread.
				handler = new UpdateHandler(this, Looper.myLooper(), this);
				handler.sendEmptyMessage(3);
				
				startDownload(url);			
				
			}	
		}else{
			Toast.makeText(getApplicationContext(), "正在下载中，请稍后..", Toast.LENGTH_SHORT).show();
		}
		// If the process is killed, the system does not recreate the service, so an interrupted
		// download does not restart.
		return Service.START_NOT_STICKY;
	}
	
	private void startDownload(String url){
		
		//启动一个新的download thread下载文件
		new DownloadThread(this, url).start();
		
	}
	
	private int mode = 1;

}
