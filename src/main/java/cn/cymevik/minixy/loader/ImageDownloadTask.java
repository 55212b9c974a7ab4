/*
 * Shows one image, taken from the shared BitmapCache when present and otherwise downloaded in the
 * background. execute takes the URL, the target view and a Context, in that order.
 */
package cn.cymevik.minixy.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.cymevik.minixy.lib.ZoomImageView;

public class ImageDownloadTask extends AsyncTask{

	protected Bitmap loadBitmap(Object params[])
	{
		url = (String)params[0];
		context = (Context)params[2];
		Bitmap bitmap;
		// A non-null Context means params[1] is cast to ImageView and the result is later scaled
		// with that Context; a null Context means params[1] must be a ZoomImageView, or the cast
		// throws ClassCastException.
		if(context != null){
			imageView = (ImageView)params[1];
			bitmap = loader.memoryCache.getBitmap(url);
			if (bitmap == null)
				bitmap = loader.downloadBitmap(url);
		} else {
			target = (ZoomImageView)params[1];
			bitmap = loader.memoryCache.getBitmap(url);
			if (bitmap == null)
			{
				System.out.println("////////////图片下载中。。。。///////////////////////////");
				bitmap = loader.downloadBitmap(url);
			}
		}
		
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap)
	{
		super.onPostExecute(bitmap);
		if (bitmap != null)
		{
			// 更新ImageView和本地缓存
			if(context != null){
				bitmap = loader.scaleBitmap(bitmap, context);
				imageView.setImageBitmap(bitmap);
			} else {
				target.setImageHeight(bitmap.getHeight());
				target.setImageWidth(bitmap.getWidth());
				target.setImageBitmap(bitmap);
			}
			// putBitmap only adds when the URL is absent, so on the ImageView path a fresh
			// download is cached as its scaled copy.
			loader.memoryCache.putBitmap(url, bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object params[])
	{
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showBitmap((Bitmap)result);
	}

    ZoomImageView target;
    ImageView imageView;
    final ImageLoader loader;
    String url;
    Context context;

    public ImageDownloadTask(ImageLoader imageLoader)
    {
    	super();
    	loader = imageLoader;
    }
}
