/*
 * Keeps the image detail screen in step with the gallery selection: it updates the image URL and
 * the position label, and shows a toast at either end of the set.
 */
package cn.cymevik.minixy.atlas;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final Image_DetailActivity activity;

    GallerySelectionListener(Image_DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // the picture to save or share, and the page shown, are the selected one's, whichever view the gallery built last
        activity.imageUrl = activity.isFromUrl ? activity.imageUrls.optString(position) : activity.imageHost + activity.imageUrls.optString(position);
        // Positions are 0-based, so the third of eight images shows 3/8.
        activity.locationText.setText((position + 1) + "/" + activity.imageCount);

        // The first selection of position 0, normally the initial one, only raises
        // firstSelectCount to 1; later returns to the first image toast and return early.
        if (position == 0) {
            activity.firstSelectCount++;
            if (activity.firstSelectCount != 1) {
                this.activity.toast = Toast.makeText(this.activity, "已滑到第一张", Toast.LENGTH_SHORT);
                this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.setDuration(100);
                activity.toast.show();
                return;
            }
        }

        // With a single image, the first selection passes the early return above and so shows this
        // last-image toast.
        if (position + 1 == activity.imageCount) {

            this.activity.toast = Toast.makeText(this.activity, "已滑到最后一张", Toast.LENGTH_SHORT);
            this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.setDuration(100);
            activity.toast.show();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
