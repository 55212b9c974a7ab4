/*
 * Handles a tap in the thumbnail grid: the gallery jumps to that image, the stroke highlight moves
 * from the previous thumbnail to this one, and the grid closes.
 */
package cn.cymevik.minixy.atlas;

import android.view.View;
import android.widget.AdapterView;

import cn.cymevik.minixy.R;

class ThumbnailClickListener implements AdapterView.OnItemClickListener {
    final ToolbarClickListener toolbarClickListener;

    ThumbnailClickListener(ToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        toolbarClickListener.activity.gallery.setSelection(position);
        if (toolbarClickListener.activity.selectedThumbnail != null) {
            toolbarClickListener.activity.selectedThumbnail
                    .setBackgroundResource(0);
        }// 取消上一个点击的背景
        // ToolbarClickListener compares this with the gallery position to decide whether to
        // rebuild the grid.
        toolbarClickListener.activity.thumbnailPosition = position;
        view.setBackgroundResource(R.drawable.stroke_img);// 改变BG
        toolbarClickListener.activity.selectedThumbnail = view;// 保存当前点击的view,以便取消背景

        toolbarClickListener.activity.thumbnailGrid.setVisibility(View.GONE);
        // Button icon returns to its show-thumbnails state.
        toolbarClickListener.activity.thumbnailButton.setImageResource(R.drawable.small_atlas);

    }
}
