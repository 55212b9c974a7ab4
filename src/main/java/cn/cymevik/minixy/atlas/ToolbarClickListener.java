/*
 * Dispatches the image detail toolbar by view id: zoom out and in, the top image tap, back,
 * comments and the thumbnail grid toggle. Back sets RESULT_OK, finishes and slides out to the
 * right. Comments first fetch the tid, then open CommentActivity with tid, time stamp, sign and a
 * comment URL built from the article id. The thumbnail grid is found lazily and rebuilt only when
 * the gallery has moved since it was last built.
 */
package cn.cymevik.minixy.atlas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.news.CommentActivity;

class ToolbarClickListener implements View.OnClickListener {

    final Image_DetailActivity activity;

    ToolbarClickListener(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_out:
                // 0.8 and 1.25 are reciprocals (0.8 × 1.25 = 1).
                activity.zoom(0.8f);
                System.out.println("缩小图片-------");
                break;
            case R.id.btn_zoom_in:
                activity.zoom(1.25f);
                System.out.println("放大图片-------");
                break;
            case R.id.img_top:
                activity.handleImageTap();
                break;
            case R.id.btn_pictures_back:
                // RESULT_OK is set before finish so the caller receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);
                break;
            case R.id.image_comments:
                // run at once, not started: the tid goes into the intent right below
                new CommentTidThread(this).run();
                // The same time stamp and sign go into both this URL and the bundle.
                String url = "http://comment.portal.example/index.php?c=interface_app&m=work&aid=" + activity.articleId + "&time=" + activity.timestamp + "&sign=" + activity.signKey;
                Intent commentIntent = new Intent(activity, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tid", activity.commentTid);
                // The bundle carries the time stamp as an int.
                bundle.putInt("timeStamp", (int) activity.timestamp);
                bundle.putString("sign", activity.signKey);
                bundle.putString("commentUrl", url);
                commentIntent.putExtras(bundle);
            
                activity.startActivity(commentIntent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.show_small_imgs:
                // The first tap finds the grid and attaches the thumbnail listener once.
                if (activity.thumbnailGrid == null) {
                    activity.thumbnailGrid = (GridView) activity.findViewById(R.id.lit_img_item);
                    activity.thumbnailGrid.setOnItemClickListener(new ThumbnailClickListener(this));
                }
                int visibility = activity.thumbnailGrid.getVisibility();
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    // 看看下标是不是同一个值
                    int current = activity.gallery.getSelectedItemPosition();// 当前显示的图片位置
                    // Unchanged position: the grid already built is shown as is.
                    if (current == activity.thumbnailPosition) {
                        activity.thumbnailGrid.setVisibility(View.VISIBLE);
                        activity.thumbnailButton.setImageResource(R.drawable.hidden_small_atlas);
                    } else {
                        // For example, with the grid built at image 3 and the gallery now at 5,
                        // thumbViews is cleared, a new adapter is given 5, and thumbnailPosition
                        // becomes 5.
                        final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(activity, activity.buildPictureArray(), current);
                        activity.thumbViews.clear();
                        activity.thumbnailGrid.setAdapter(thumbnailAdapter);//加载小图片
                        activity.thumbnailButton.setImageResource(R.drawable.hidden_small_atlas);
                        activity.thumbnailGrid.setVisibility(View.VISIBLE);
                        activity.thumbnailPosition = current;//点击之前显示的图片下标
                    }

                } else {
                    // Visible grid: hide it and restore the show icon.
                    activity.thumbnailGrid.setVisibility(View.GONE);
                    activity.thumbnailButton.setImageResource(R.drawable.small_atlas);
                }
                break;

        }
    }


}
