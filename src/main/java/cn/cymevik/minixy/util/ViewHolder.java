/*
 * Bundles one row's icon, title, badge and cover views as public fields.
 */
package cn.cymevik.minixy.util;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView iconView;
	public TextView titleView;
	public ImageView badgeView;
	public ImageView coverView;
}
