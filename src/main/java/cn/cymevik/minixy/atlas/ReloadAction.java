/*
 * Restarts loading of the gallery body by running a new ReloadTask, with a null argument array,
 * each time the reload callback fires.
 */
package cn.cymevik.minixy.atlas;

import cn.cymevik.minixy.lib.ReloadListener;

class ReloadAction implements ReloadListener {

	final ImagesBodyActivity activity;
	
	ReloadAction(ImagesBodyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReload() {
		// 异步加载图库body内容
		new ReloadTask(this).execute((String[]) null);
	}

}
