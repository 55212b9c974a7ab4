/*
 * Loads one list image in the background and shows it in the ImageView given to the constructor.
 * execute takes the image URL as its first argument. A file named from that URL in
 * AppConfig.listPicDir is tried first, then a download when the settings allow it. Any bitmap
 * found goes into the shared BitmapCache, a downloaded one is also saved to that folder, and
 * onPostExecute sets it on the view.
 */
package cn.cymevik.minixy.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import cn.cymevik.minixy.set.AppSettingActivity;
import cn.cymevik.minixy.util.AppConfig;
import cn.cymevik.minixy.util.AppUtils;

class ImageLoadTask extends AsyncTask
{

	protected Bitmap loadBitmap(Object params[])
	{
		url = (String)params[0];
		String fileName = AppUtils.getFileName(url);
        
		bitmap = loader.loadBitmapFile(fileName, AppConfig.listPicDir);
		if (bitmap != null)
		{
			loader.memoryCache.putBitmap(url, bitmap);
			return bitmap;
		}
		
		// 如果重新在线下载
		if (bitmap == null && (AppSettingActivity.isSaveFlow()==false||AppSettingActivity.forceLoad) && AppSettingActivity.noImage){
	        bitmap = loader.downloadBitmap(url);
	        Log.i("loadImage", "正在下载图片。。。");
	        Log.i("saveFileName", fileName);
	        
	        if(bitmap != null){
	        	loader.memoryCache.putBitmap(url, bitmap);
	        	// 保存图片文件
	        	String fileStr = AppConfig.listPicDir + fileName;
	        	loader.saveBitmapAsync(bitmap, fileStr);
	        }
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			System.out.println("/////////////////////////////bitmap null//////////////////////////////////");
		} else
		{
			imageView.setImageBitmap(bitmap);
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

    Bitmap bitmap;
    ImageView imageView;
    final ImageLoader loader;
    String url;

    public ImageLoadTask(ImageLoader imageLoader, ImageView view)
    {
    	super();
    	loader = imageLoader;
        imageView = view;
    }
}
