/*
 * Parses XML for a query on a worker thread and posts the resulting list to the handler. The
 * message is what = 2 for an update, 1 otherwise, and -1 when the list is null or empty. For type 1
 * the list is also written to AppConfig.xmlDir + cacheKey, in download format for a gallery list.
 * Otherwise it is written in channel format and followed by a what = 3 message.
 */
package cn.cymevik.minixy.lib;

import android.os.Handler;
import android.os.Message;

import cn.cymevik.minixy.loader.CacheFileHelper;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

import java.util.List;

public class DownloadThread extends Thread {
	private String query;
	private int type;
	private boolean isUpdate;
	private Handler handler;
	private String cacheKey;
	private boolean isGameLibrary;
	private List results;

	public DownloadThread(String newQuery, int newType,
			Handler messageHandler, String newKey, boolean isGameLibrary,
			boolean isUpdate) {
		this.query = newQuery;
		this.type = newType;
		this.handler = messageHandler;
		this.cacheKey = newKey;
		this.isGameLibrary = isGameLibrary;
		this.isUpdate = isUpdate;
	}

	@Override
	public void run() {
		super.run();
		this.results = AppUtils.parseXml(this.query, this.type, this.isGameLibrary);

		// Emptiness is tested through the list's string form, which is "[]" for an empty standard
		// list.
		if ((this.results != null) && (!this.results.toString().equals("[]"))) {
			Message message;
			if (this.isUpdate)
				message = this.handler.obtainMessage(2, this.results);
			else
				message = this.handler.obtainMessage(1, this.results);
			// The list message is sent before any cache write, so the receiver can get it before
			// the file exists.
			this.handler.sendMessage(message);
			if (this.type == 1) {
				CacheFileHelper cacheWriter = new CacheFileHelper();
				if (this.isGameLibrary)
					cacheWriter.writeDownloadXml(this.results, AppConfig.xmlDir
							+ this.cacheKey);
				else {
					cacheWriter.writeChannelXml(this.results, AppConfig.xmlDir
							+ this.cacheKey);
					// A what = 3 message is only sent after a type-1 list that is no gallery list has
					// been written.
					this.handler.sendEmptyMessage(3);
				}
			}
		} else {
			handler.sendEmptyMessage(-1);
			System.out.println(";;;;;;;;;;;;list信息为空;;;;;;;;;;;;");
		}
	}
}
