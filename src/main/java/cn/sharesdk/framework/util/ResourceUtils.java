/*
 * Reads screen metrics, converts dips, looks up resource ids by reflection, decodes bitmaps and
 * picks a cache directory. Id lookups reflect on the generated R$drawable or R$string class of the
 * app through getResourceId and report failure as id 0. Each bitmap path ends in decodeStream,
 * whose options favour low memory.
 */
package cn.sharesdk.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.core.ResourceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ResourceUtils {
	/**
	 * Cached from the first context passed to dipToPx and not refreshed afterwards; 0 means not
	 * read yet.
	 */
	private static float density = 0.0F;

	public static int getScreenWidth(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int dipToPx(Context context, int dip)
	{
		if (density <= 0.0F)
			density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int)(dip * density + 0.5F);
	}

	// Looks up a static int field (resource id) by its lower-cased name; 0 if missing
	public static int getResourceId(Class rClass, String name)
	{
		int id = 0;
		if (name != null)
			try
			{
				String fieldName = name.toLowerCase();
				Field field = rClass.getField(fieldName);
				field.setAccessible(true);
				// A lookup or cast failure is logged and leaves id at 0; a null name skips the
				// lookup, and in both cases a not-found line goes to stderr.
				id = ((Integer)field.get(null)).intValue();
			}
			catch (Throwable t)
			{
				Logger.error(t);
			}
		if (id <= 0)
			System.err.println("resource " + rClass.getName() + "." + name + " not found!");
		return id;
	}

	public static Bitmap loadBitmap(Context context, String url)
			throws IOException
	{
		String path = ResourceLocator.getInstance().getFilePath(context, url);
		return decodeFile(path);
	}

	public static Bitmap decodeFile(File file, int sampleSize)
			throws IOException
	{
		FileInputStream in = new FileInputStream(file);
		try {
			return decodeStream(in, sampleSize);
		} finally {
			in.close();
		}
	}

	private static Bitmap decodeStream(InputStream in, int sampleSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops alpha; an inSampleSize of 2 halves width and
		// height, so a 1000x800 image decodes as 500x400.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(in, null, options);
	}

	public static Bitmap decodeFile(String path)
			throws IOException
	{
		return decodeFile(path, 1);
	}

	public static Bitmap decodeFile(String path, int sampleSize)
			throws IOException
	{
		return decodeFile(new File(path), sampleSize);
	}

	public static int getScreenHeight(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	public static int getDrawableId(Context context, String name)
	{
		int id = 0;
		try
		{
			id = getResourceId(Class.forName(context.getPackageName() + ".R$drawable"), name);
		}
		catch (Throwable t)
		{
			Logger.error(t);
		}
		return id;
	}

	public static int getStringId(Context context, String name)
	{
		int id = 0;
		try
		{
			id = getResourceId(Class.forName(context.getPackageName() + ".R$string"), name);
		}
		catch (Throwable t)
		{
			Logger.error(t);
		}
		return id;
	}

	// Prefers external storage when available; creates the directory if needed
	public static String getCacheDir(Context context, String subDir)
	{
		// Without external storage the result is "<files dir>/ShareSDK/cache/", and a subDir of
		// "img" makes it ".../cache/img/"; the path always ends with "/" so a file name can be
		// appended directly.
		String dir = context.getFilesDir().getAbsolutePath() + "/ShareSDK/cache/";
		StorageInfo storage = new StorageInfo(context);
		if (storage.hasExternalStorage())
			dir = storage.getExternalStoragePath() + "/ShareSDK/" + storage.getPackageName() + "/cache/";
		if (!TextUtils.isEmpty(subDir))
			dir = dir + subDir + "/";
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		return dir;
	}
}
