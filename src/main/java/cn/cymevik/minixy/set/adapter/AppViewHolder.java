/*
 * Caches the four child views of an app_item row so AppAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.cymevik.minixy.set.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    final AppAdapter adapter;
    ImageView icon;
    TextView name;
    TextView description;
    TextView download;

    AppViewHolder(AppAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
