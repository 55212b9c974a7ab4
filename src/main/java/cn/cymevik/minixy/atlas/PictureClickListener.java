/*
 * Any gallery item tap runs handleImageTap, as the top image button does; the position is ignored.
 */
package cn.cymevik.minixy.atlas;

import android.view.View;
import android.widget.AdapterView;

class PictureClickListener implements AdapterView.OnItemClickListener {
    final Image_DetailActivity activity;

    PictureClickListener(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.handleImageTap();
    }
}
