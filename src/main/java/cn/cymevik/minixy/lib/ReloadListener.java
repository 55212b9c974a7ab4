/*
 * Called by MyGridView when the user pulls the grid down far enough and lets go.
 */
package cn.cymevik.minixy.lib;

public interface ReloadListener {
	void onReload();
}
