/*
 * Loads, scales, caches and stores images. Bitmaps come from the network through the synchronized
 * downloadBitmap, or from files through loadBitmapFile. displayImage first checks the BitmapCache
 * and otherwise hands the URL to an ImageLoadTask. Saving is done by a SaveBitmapThread, which
 * calls back into getFreeStorageKb and trimCache to keep the cache folder within limits.
 */
package cn.cymevik.minixy.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import cn.cymevik.minixy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 图片异步加载器
 */
public class ImageLoader {

	/**
	 * Obtained from BitmapCache.getInstance() in the constructor and checked by displayImage
	 * before any load starts.
	 */
	public BitmapCache memoryCache;
	/**
	 * Thumbnail size in pixels, read from R.dimen.lit_img_height on the first scaling and reused
	 * after that.
	 */
	private int thumbHeight;

	public ImageLoader() {
		memoryCache = BitmapCache.getInstance();
	}

	final int getFreeStorageKb() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available blocks times block size, divided by 1000; for example, 5,000 blocks of 4,096
		// bytes gives 20,480. Multiplying as doubles avoids int overflow on large cards.
		double freeKb = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize()) / 1000;
		return (int) freeKb;
	}

	Bitmap scaleBitmap(Bitmap bitmap, Context context) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (thumbHeight == 0) {
			thumbHeight = (int) context.getResources().getDimension(R.dimen.lit_img_height);
		}
		float w = 0, h = 0;
		// Both axes scale to thumbHeight, so the result is square whatever the aspect ratio: a
		// 200x100 bitmap with thumbHeight 80 gets factors 0.4 and 0.8 and becomes 80x80.
		w = (float) thumbHeight / width;
		h = (float) thumbHeight / height;
		Matrix mx = new Matrix();
		mx.postScale(w, h);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mx, true);
		return bitmap;
	}

	// 清除部分图片缓存
	final void trimCache(String dir) {
		File[] files = new File(dir).listFiles();
		if (files != null) {
			int stored = 0;
			for (int i = 0; i < files.length; i++) {
				stored += files[i].length();
			}
			// 如果缓存内容大于102400字节或者sdcard剩余空间小于10就删除fileCount的40%图片
			if (stored > 0x19000 || 10 > getFreeStorageKb()) {
				// Removes 40 percent plus one, truncated: 12 files give (int)(4.8 + 1) = 5
				// deletions, and a single file gives 1.
				int removeCount = (int) ((files.length * (40/ 100.0)) +1);
				// The deleted files are the first removeCount files in the order
				// FileTimeComparator imposes.
				Arrays.sort(files, new FileTimeComparator(this));
				for (int i = 0; i < removeCount; i++) {
					files[i].delete();
				}
				Log.i("clearCache", "以清除40%图片缓存。。。哈哈！！");
			}
		}
	}

	/**
	 * 加载网络图片
	 * 
	 * @param url
	 * @return image bitmap
	 */
	public synchronized Bitmap downloadBitmap(String url) {
		URL imageUrl;
		Bitmap image = null;
		InputStream is = null;
		try {

			System.out.println("////////////////////////////load image url = " + url + "///////////////////////////////");

			imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			is = conn.getInputStream();

			image = BitmapFactory.decodeStream(is);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// A bitmap too large for memory yields a null result instead of an error thrown to the
			// caller.
			System.gc();
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/**
	 * 读取缓存图片
	 * 
	 * @param imgName
	 * @param path
	 * @return
	 */
	public Bitmap loadBitmapFile(String imgName, String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			// Makes sure the folder exists; a missing image file then gives a
			// FileNotFoundException, which is logged, and a null result.
			if(!file.isDirectory()){
				file.mkdirs();
			}
			InputStream input = null;
			String fileName = path + imgName;
			input = new FileInputStream(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}

	/**
	 * 保存图片到sd卡
	 * 
	 * @param bitmap
	 * @param savePath
	 */
	public void saveBitmapAsync(Bitmap bitmap, String savePath) {
		new SaveBitmapThread(this, bitmap, savePath).start();
	}

	/**
	 * 显示缩略图
	 * 
	 * @param picUrl
	 * @param imageView
	 */
	public void displayImage(String picUrl, ImageView imageView) {
		Bitmap cache = memoryCache.getBitmap(picUrl);
		if (cache != null) {
			imageView.setImageBitmap(cache);
		} else {
			new ImageLoadTask(this, imageView).execute(new String[] { picUrl, null });
		}
	}
}
