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
	private static float density = 0.0F;

	public static int getScreenWidth(Context paramContext)
	{
		DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
		return localDisplayMetrics.widthPixels;
	}

	public static int dipToPx(Context paramContext, int paramInt)
	{
		if (density <= 0.0F)
			density = paramContext.getResources().getDisplayMetrics().density;
		return (int)(paramInt * density + 0.5F);
	}

	// Looks up a static int field (resource id) by its lower-cased name; 0 if missing
	public static int getResourceId(Class paramClass, String paramString)
	{
		int i = 0;
		if (paramString != null)
			try
			{
				String fieldName = paramString.toLowerCase();
				Field localField = paramClass.getField(fieldName);
				localField.setAccessible(true);
				i = ((Integer)localField.get(null)).intValue();
			}
			catch (Throwable localThrowable)
			{
				Logger.error(localThrowable);
			}
		if (i <= 0)
			System.err.println("resource " + paramClass.getName() + "." + paramString + " not found!");
		return i;
	}

	public static Bitmap loadBitmap(Context paramContext, String paramString)
			throws IOException
	{
		String localPath = ResourceLocator.getInstance().getFilePath(paramContext, paramString);
		return decodeFile(localPath);
	}

	public static Bitmap decodeFile(File paramFile, int paramInt)
			throws IOException
	{
		FileInputStream localFileInputStream = new FileInputStream(paramFile);
		try {
			return decodeStream(localFileInputStream, paramInt);
		} finally {
			localFileInputStream.close();
		}
	}

	private static Bitmap decodeStream(InputStream paramInputStream, int paramInt)
	{
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		localOptions.inSampleSize = paramInt;
		return BitmapFactory.decodeStream(paramInputStream, null, localOptions);
	}

	public static Bitmap decodeFile(String paramString)
			throws IOException
	{
		return decodeFile(paramString, 1);
	}

	public static Bitmap decodeFile(String paramString, int paramInt)
			throws IOException
	{
		return decodeFile(new File(paramString), paramInt);
	}

	public static int getScreenHeight(Context paramContext)
	{
		DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
		return localDisplayMetrics.heightPixels;
	}

	public static int getDrawableId(Context paramContext, String paramString)
	{
		int i = 0;
		try
		{
			i = getResourceId(Class.forName(paramContext.getPackageName() + ".R$drawable"), paramString);
		}
		catch (Throwable localThrowable)
		{
			Logger.error(localThrowable);
		}
		return i;
	}

	public static int getStringId(Context paramContext, String paramString)
	{
		int i = 0;
		try
		{
			i = getResourceId(Class.forName(paramContext.getPackageName() + ".R$string"), paramString);
		}
		catch (Throwable localThrowable)
		{
			Logger.error(localThrowable);
		}
		return i;
	}

	// Prefers external storage when available; creates the directory if needed
	public static String getCacheDir(Context paramContext, String paramString)
	{
		String str = paramContext.getFilesDir().getAbsolutePath() + "/ShareSDK/cache/";
		StorageInfo localStorageInfo = new StorageInfo(paramContext);
		if (localStorageInfo.hasExternalStorage())
			str = localStorageInfo.getExternalStoragePath() + "/ShareSDK/" + localStorageInfo.getPackageName() + "/cache/";
		if (!TextUtils.isEmpty(paramString))
			str = str + paramString + "/";
		File localFile = new File(str);
		if (!localFile.exists())
			localFile.mkdirs();
		return str;
	}
}
