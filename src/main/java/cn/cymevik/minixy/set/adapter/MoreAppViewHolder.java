/*
 * Caches the child views of a more_app_item row, including the operate button, so AppProvider can
 * rebind recycled rows without repeated lookups.
 */
package cn.cymevik.minixy.set.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MoreAppViewHolder {
    final AppProvider adapter;
    ImageView icon;
    TextView name;
    TextView downloadNum;
    TextView position;
    Button operate;

    MoreAppViewHolder(AppProvider adapter) {
        super();
        this.adapter = adapter;
    }
}
