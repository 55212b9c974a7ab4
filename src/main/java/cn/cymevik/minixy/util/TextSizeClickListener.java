/*
 * Applies the text size chosen in a list dialog to a WebSettings: item positions 0 to 3 select the
 * matching entry of sizes, and any other position changes nothing.
 */
package cn.cymevik.minixy.util;

import android.content.DialogInterface;
import android.webkit.WebSettings;

class TextSizeClickListener implements DialogInterface.OnClickListener {
	private final WebSettings webSetting;
	private final WebSettings.TextSize[] sizes;

	TextSizeClickListener( WebSettings webSetting, WebSettings.TextSize[] sizes) {
		this.webSetting = webSetting;
		this.sizes = sizes;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			webSetting.setTextSize(sizes[0]);
		} else if(which == 1){
			webSetting.setTextSize(sizes[1]);
		} else if(which == 2){
			webSetting.setTextSize(sizes[2]);
		} else if(which == 3){
			webSetting.setTextSize(sizes[3]);
		}
	}
}
