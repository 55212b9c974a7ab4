/*
 * What a YzzScrollView refreshes: the feed url, the handler the downloaded list goes to, the view
 * itself, a context and the list type (1 also refreshes the banner). RefreshTask reads these fields.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.os.Handler;

public class RefreshListener {
	String url;
	Handler handler;
	YzzScrollView listView;
	Context context;
	int type;

	public RefreshListener(String url, Handler handler, YzzScrollView view, Context context, int type) {
		this.url = url;
		this.handler = handler;
		this.listView = view;
		this.context = context;
		this.type = type;
	}

	void onRefresh() {
		new RefreshTask(this).execute();
	}
}
