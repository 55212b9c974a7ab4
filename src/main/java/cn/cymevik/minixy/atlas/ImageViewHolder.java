/*
 * Caches one image row's child views, kept as the row's tag.
 */
package cn.cymevik.minixy.atlas;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageViewHolder {
    public ImageView image;
    TextView titleText;
    TextView imageNumText;
}
