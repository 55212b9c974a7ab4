package cn.sharesdk.framework.core;

import android.content.Context;

import cn.sharesdk.framework.util.CryptoUtils;
import cn.sharesdk.framework.util.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// Gives the local file of a remote resource: downloaded once into the image cache, named by the MD5 of its URL
public class ResourceLocator
{
	private static ResourceLocator instance;

	public static synchronized ResourceLocator getInstance()
	{
		if (instance == null)
			instance = new ResourceLocator();
		return instance;
	}

	public String getFilePath(Context paramContext, String paramString)
			throws IOException
	{
		File localFile = new File(ResourceUtils.getCacheDir(paramContext, "images"), CryptoUtils.md5Hex(paramString));
		if (!localFile.exists())
		{
			InputStream localInputStream = new URL(paramString).openStream();
			FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
			try
			{
				byte[] arrayOfByte = new byte[1024];
				int i;
				while ((i = localInputStream.read(arrayOfByte)) > 0)
					localFileOutputStream.write(arrayOfByte, 0, i);
			}
			catch (IOException localIOException)
			{
				localFileOutputStream.close();
				localFile.delete();
				throw localIOException;
			}
			finally
			{
				localInputStream.close();
			}
			localFileOutputStream.close();
		}
		return localFile.getAbsolutePath();
	}
}
