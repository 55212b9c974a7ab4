package cn.sharesdk.framework.util;

import android.content.Context;
import android.os.Environment;

// Where the SDK may keep its files: the external storage when it is mounted
public class StorageInfo
{
	private Context context;

	public StorageInfo(Context context)
	{
		this.context = context;
	}

	public boolean hasExternalStorage()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public String getExternalStoragePath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String getPackageName()
	{
		return this.context.getPackageName();
	}
}
