/*
 * Keeps bitmaps in one process-wide LRU memory cache keyed by URL, which the image tasks reach
 * through getInstance.
 */
package cn.cymevik.minixy.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 使用三级缓存策略：一级缓存为本地memoryCache，二级缓存为file缓存，三级为图片下载
 */
public class BitmapCache {
	private static LruCache memoryCache;
	
	private static BitmapCache instance;

	private BitmapCache() {
		// maxMemory is in bytes and one eighth becomes the LRU limit, e.g. a 64 MB heap gives
		// 8388608.
		int memClass = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = memClass / 8;
		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	/**
	 * 返回唯一的BitmapCache单例实例
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String key) {
		// A null key returns null without touching the LruCache, whose get throws on a null key.
		if (key != null) {
			return (Bitmap) memoryCache.get(key);
		}
		return null;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// 检查内存缓存，如果不存在，那么缓存之
		if (getBitmap(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}
}
