/*
 * Told by a YzzScrollView when it has been scrolled to the bottom of its rows.
 */
package cn.cymevik.minixy.lib;

public interface ScrollListener {
	void onReachBottom(YzzScrollView view);
}
