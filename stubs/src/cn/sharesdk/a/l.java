/*
 * Stand-in for the share SDK's one-key share dialog (cn.sharesdk.a.l), which no package registry serves.
 * The setters keep what the app gives; a(Context) hands the text, title and URL to Android's
 * ACTION_SEND chooser instead of the SDK's own platform list.
 */
package cn.sharesdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class l {
	private static final String TAG = "OneKeyShare";
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String text;
	private String imageUrl;
	private String siteUrl;
	private String siteName;
	private float latitude;
	private float longitude;
	private boolean silent;
	private String comment;

	public l() {
	}

	// notification icon and title shown while sharing
	public void a(int iconRes, String notificationTitle) {
		this.notificationIcon = iconRes;
		this.notificationTitle = notificationTitle;
	}

	public void a(String title) {
		this.title = title;
	}

	public void b(String text) {
		this.text = text;
	}

	public void c(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void d(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void e(String siteName) {
		this.siteName = siteName;
	}

	public void a(float latitude) {
		this.latitude = latitude;
	}

	public void b(float longitude) {
		this.longitude = longitude;
	}

	public void a(boolean silent) {
		this.silent = silent;
	}

	public void f(String comment) {
		this.comment = comment;
	}

	public void a(Context context) {
		Log.d(TAG, "share \"" + title + "\" from " + siteName + " (" + notificationTitle + ", icon " + notificationIcon
				+ ") image " + imageUrl + " at " + latitude + "," + longitude + " silent " + silent + " comment " + comment);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + siteUrl);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
