/*
 * Fetches one image over HTTP in the background. On the UI thread it sets the image as the
 * background of one of three holder views chosen by position, then saves a copy under
 * AppConfig.listPicDir named from the URL. A failed download or decode yields null, and that slot
 * gets the bg_slide_show placeholder.
 */
package cn.cymevik.minixy.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import cn.cymevik.minixy.R;
import cn.cymevik.minixy.loader.ImageLoader;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;
import cn.cymevik.minixy.util.ViewHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<Object, Integer, Bitmap> {
	private String url;
	private ViewHolder holder;
	private int position;

	/**
	 * params must be a String url, a ViewHolder and an Integer position in that order; any other
	 * type throws ClassCastException.
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {

		this.url = (String) params[0];
		this.holder = ((ViewHolder) params[1]);
		this.position = ((Integer) params[2]).intValue();

		URL imageUrl = null;

		Bitmap bitmap = null;

		BufferedInputStream bin = null;

		InputStream in = null;

		try {
			// The lock covers only opening the connection and its stream; buffering and decoding
			// happen outside it.
			synchronized (this.url) {

				imageUrl = new URL(this.url);

				HttpURLConnection connection = (HttpURLConnection) imageUrl
						.openConnection();
				connection.connect();

				in = connection.getInputStream();
			}
			bin = new BufferedInputStream(in);
			// decodeStream gives null for data that is not an image, which leads to the
			// placeholder.
			bitmap = BitmapFactory.decodeStream(bin);
		}

		catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}

		catch (IOException e) {
			e.printStackTrace();
			return bitmap;
		}

		// Reached only after a successful connection: the log line is written, then the buffered
		// stream and the raw stream are closed.
		try {
			Log.i("topImageLoad", "幻灯图下载成功。。。");
			bin.close();
			in.close();
		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	protected void onBitmapLoaded(Bitmap bitmap) {
		super.onPostExecute(bitmap);

		if (bitmap != null) {

			
			setSlideBackground(new BitmapDrawable(bitmap), this.holder,
					this.position);

			// The same URL always maps to the same cache path, through AppUtils.getFileName.
			String fileName = AppUtils.getFileName(this.url);
			String path = AppConfig.listPicDir + fileName;

			ImageLoader cacher = new ImageLoader();

			cacher.saveBitmapAsync(bitmap, path);
		}

		else {
			setSlideBackground(null, this.holder,
					this.position);
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		onBitmapLoaded(bitmap);
	}

	/**
	 * Tag 0 selects iconView, 1 badgeView and 2 coverView; any other tag changes nothing. A null
	 * drawable selects the placeholder.
	 */
	public void setSlideBackground(Drawable drawable, ViewHolder holder, int tag) {
		if (tag == 0)
			if (drawable != null)
				holder.iconView.setBackgroundDrawable(drawable);
			else
				holder.iconView.setBackgroundResource(R.drawable.bg_slide_show);
		else if (tag == 1) {
			if (drawable != null)
				holder.badgeView.setBackgroundDrawable(drawable);
			else
				holder.badgeView.setBackgroundResource(R.drawable.bg_slide_show);
		}
		else if (tag == 2) {
			if (drawable != null)
				holder.coverView.setBackgroundDrawable(drawable);
			else
				holder.coverView
						.setBackgroundResource(R.drawable.bg_slide_show);
		}
	}
}
