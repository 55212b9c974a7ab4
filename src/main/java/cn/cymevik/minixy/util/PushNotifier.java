/*
 * Runs a polling loop, meant for a background thread, that wakes about once a second while the
 * PushService's enabled flag is true. At minute zero of each new hour it fetches a notification
 * description and posts it. The notification, its manager and its RemoteViews are stored in the
 * service's fields and replaced at each push. The map from AppUtils.getNotification supplies the
 * title, image and url keys; when it is null, nothing is shown for that hour.
 */
package cn.cymevik.minixy.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.news.PushActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

class PushNotifier implements Runnable {
	final PushService service;
	/** The hour last pushed, so each hour pushes once whenever its first minute is seen. */
	int lastHour = -1;
	PushNotifier(PushService service){
		this.service = service;
	}
	@Override
	public void run() {
		while(service.enabled){
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
			// The current time as hours, minutes and seconds, shown in the notification's time
			// field.
			String timeString = simpleDateFormat.format(date);
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			gregorianCalendar.setTime(date);
			// 每到整点推送一次
			if(gregorianCalendar.get(Calendar.HOUR_OF_DAY) != lastHour
					&& gregorianCalendar.get(Calendar.MINUTE) == 0
					){
				// The hour is recorded before the fetch, so a null result is not retried within
				// that hour.
				lastHour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
				
				service.notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
				service.notification = new Notification();
				service.notification.icon = R.drawable.applogo;
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.tickerText = "新大话西游2游戏通新闻...";
				service.notification.when = System.currentTimeMillis();
				service.notification.defaults = Notification.DEFAULT_SOUND;
				
				Map map = AppUtils.getNotification("新大话西游2游戏通新闻");
				if (map!=null) {
					service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.push_noti);
					service.remoteViews.setTextViewText(R.id.push_content, (CharSequence) map.get("title"));
					service.remoteViews.setTextViewText(R.id.push_time, timeString);
					Bitmap bitmap = service.loadImage((String)map.get("image"));
	    			service.remoteViews.setImageViewBitmap(R.id.push_logo, bitmap);
	    			
					service.notification.contentView = service.remoteViews;
					
					Intent sendIntent = new Intent(service.getApplicationContext(), PushActivity.class);
					// NEW_TASK is needed to start an activity from the service context, which has
					// no task of its own.
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
					sendIntent.putExtra("url", (String)map.get("url"));
					// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
					// so the new url extra is the one delivered.
					PendingIntent contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, sendIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					service.notification.contentIntent = contentIntent;
					
					// Id 0 is reused, so each push replaces the previous notification instead of
					// adding another.
					service.notificationManager.notify(0, service.notification);
				}
			}
			try {
				// Sleeping one second means minute zero is seen many times, and lastHour keeps all
				// but the first from pushing.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
