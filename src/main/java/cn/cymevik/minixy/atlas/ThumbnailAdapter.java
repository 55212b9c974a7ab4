/*
 * Supplies the thumbnail strip of Image_DetailActivity, one ImageView per entry in the given URL
 * array. Each view is created once and starts its own ImageDownloadTask, which also receives the
 * activity. It is then stored in the activity's thumbViews so later calls return it. The view at
 * the initially selected position gets a stroke background and becomes the activity's
 * selectedThumbnail.
 */
package cn.cymevik.minixy.atlas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageDownloadTask;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

class ThumbnailAdapter extends BaseAdapter {

	final Image_DetailActivity activity;
	private ImageView imageView = null;
	/**
	 * clickCount starts at 1 and is incremented each time the selected position's view is built,
	 * so the highlight is applied only on the first build.
	 */
	private int selectedPosition , clickCount = 1;
	private JSONArray urls;
	private ImageDownloadTask loadTask;
	private String imageUrl;

	public ThumbnailAdapter(Image_DetailActivity activity, JSONArray urls, int selectedPos) {
		this.activity = activity;
		this.urls = urls;
		this.selectedPosition = selectedPos;
	}

	@Override
	public int getCount() {
		return activity.imageCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View v = (View) activity.thumbViews.get(position);
			if (v != null) {
				return v;
			} else {

				// Same URL rule as the detail gallery: complete URLs when isFromUrl is set,
				// otherwise paths joined to imageHost.
				if (activity.isFromUrl) {
					imageUrl = urls.getString(position);
				} else {
					imageUrl = new StringBuilder().append(activity.imageHost).append(urls.getString(position)).toString();
				}
				// 设置图片属性
				imageView = new ImageView(activity);
				imageView.setId(position);
				if (selectedPosition == position) {
					 if (clickCount ++ == 1) {
						imageView.setBackgroundResource(R.drawable.stroke_img);
						activity.selectedThumbnail = imageView;
					}
				}
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				if (imageUrl != null) {
					loadTask = new ImageDownloadTask(Objects.requireNonNull(activity.imageLoader));
					loadTask.execute(imageUrl, imageView, activity);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This line is reached only when a new view was built, because a cached view returns
		// above.
		activity.thumbViews.put(position, imageView);

		return imageView;
	}

}
