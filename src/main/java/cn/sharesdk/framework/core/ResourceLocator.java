/*
 * getInstance lazily creates one shared instance under the class lock. getFilePath downloads the
 * URL only when its cache file is absent, so later calls return the stored path without network
 * access; failures reach the caller as IOException.
 */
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

	public String getFilePath(Context context, String url)
			throws IOException
	{
		File file = new File(ResourceUtils.getCacheDir(context, "images"), CryptoUtils.md5Hex(url));
		if (!file.exists())
		{
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				byte[] buffer = new byte[1024];
				int count;
				// read returns -1 at the end of the stream, which ends the copy.
				while ((count = in.read(buffer)) > 0)
					out.write(buffer, 0, count);
			}
			catch (IOException e)
			{
				out.close();
				// Deleting the partial file makes the next call download again rather than return
				// it.
				file.delete();
				throw e;
			}
			finally
			{
				in.close();
			}
			out.close();
		}
		return file.getAbsolutePath();
	}
}
