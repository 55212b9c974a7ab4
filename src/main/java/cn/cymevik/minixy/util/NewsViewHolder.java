/*
 * Keeps one list row's title, time, count and source TextViews and its logo ImageView together.
 */
package cn.cymevik.minixy.util;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsViewHolder {
	public TextView titleText;
	public TextView timeText;
	public TextView countText;
	public TextView sourceText;
	public ImageView logoImage;
}
