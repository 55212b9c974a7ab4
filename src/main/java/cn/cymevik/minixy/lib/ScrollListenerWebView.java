/*
 * A WebView that passes each scroll change on to the OnCustomScrollListener set on it.
 */
package cn.cymevik.minixy.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollListenerWebView extends WebView {
	private OnCustomScrollListener scrollListener;

	public ScrollListenerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScroolChangeListener(OnCustomScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scrolls before a listener is set go unreported.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
