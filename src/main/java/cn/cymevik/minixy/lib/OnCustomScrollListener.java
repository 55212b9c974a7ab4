/*
 * Told of every scroll of a ScrollListenerWebView, with the new and the old scroll origin.
 */
package cn.cymevik.minixy.lib;

public interface OnCustomScrollListener {
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
