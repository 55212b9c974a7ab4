/*
 * Supplies one zoomable full-size image view per position to the gallery in Image_DetailActivity.
 * Each view is built once per position, shown with a shared placeholder bitmap while
 * ImageDownloadTask fetches the real image, and kept in the activity's zoomCache for reuse.
 * Building a view also updates the activity's current URL, position label and title text. The
 * first build to find a loading dialog closes it.
 */
package cn.cymevik.minixy.atlas;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.lib.ZoomImageView;
import cn.cymevik.minixy.loader.ImageDownloadTask;

import java.util.Objects;

class ImageDetailAdapter extends BaseAdapter {

	final Image_DetailActivity activity;
	/**
	 * Loaded from R.drawable.bg_pic on first use and reused, along with its width and height, for
	 * every position.
	 */
	private Bitmap placeholder;
	private ImageDownloadTask loadTask;
	private String imageUrl;
	private int placeholderWidth, placeholderHeight;

	ImageDetailAdapter(Image_DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageCount;
	}

	@Override
	public Object getItem(int position) {
		System.out.println("imageItem=================" + position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = (View) activity.zoomCache.get(position);
		if (v == null) {
			// When isFromUrl is set the array holds complete URLs; otherwise each entry is a path
			// appended to imageHost.
			if (activity.isFromUrl) {
				imageUrl = activity.imageUrls.optString(position);
			} else {
				imageUrl = new StringBuilder().append(activity.imageHost).append(activity.imageUrls.optString(position))
						.toString();
			}
			activity.imageUrl = imageUrl;
			// Shows the 1-based position over the total; for example, position 2 of 10 images
			// gives "3/10".
			activity.locationText.setText(new StringBuilder().append(position + 1).append("/").append(activity.imageCount).toString());
			activity.descText.setText(activity.title);
			// 设置图片属性
			activity.zoomView = new ZoomImageView(activity);
			activity.zoomView.setId(position);
			activity.zoomView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			if (placeholder == null) {
				placeholder = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.bg_pic)).getBitmap();
				placeholderHeight = placeholder.getHeight();
				placeholderWidth = placeholder.getWidth();
			}
			activity.zoomView.setImageHeight(placeholderHeight);
			activity.zoomView.setImageWidth(placeholderWidth);
			activity.zoomView.setImageBitmap(placeholder);
			System.out.println("///////imageUrl = " + imageUrl + "////////");

			if (imageUrl != null) {
				// requireNonNull makes a missing activity.imageLoader fail here rather than inside
				// the task; DetailLoadTask creates it just before attaching this adapter.
				loadTask = new ImageDownloadTask(Objects.requireNonNull(activity.imageLoader));
				loadTask.execute(imageUrl, activity.zoomView, null);
			}

			// 关闭progressDialog
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
			activity.zoomCache.put(position, activity.zoomView);
			v = activity.zoomView;
		} else {
			// A cached view skips the URL, title and download work but still refreshes the
			// position label.
			activity.locationText.setText(new StringBuilder().append(position + 1).append("/").append(activity.imageCount).toString());
		}
		return v;
	}

}
