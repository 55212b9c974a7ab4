/*
 * Manages the XML cache files kept under AppConfig.xmlDir. checkCacheFile uses the file's
 * presence, its age and the online flag to decide whether a list should be downloaded again, and
 * records a status per update mode in AppConfig.cacheMap. The two write methods serialize channel
 * items or gallery items into a gb2312 XML document, with a root tag named channle and one item
 * element per entry. Missing string fields are written as empty text through textOf.
 */
package cn.cymevik.minixy.loader;

import android.text.format.DateUtils;
import android.util.Log;
import android.util.Xml;

import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.rss.GalleryItem;
import cn.cymevik.minixy.util.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class CacheFileHelper {

	/**
	 * Status codes returned by checkCacheFile and stored in AppConfig.cacheMap: 1 means download,
	 * 2 old, 3 fresh, and -1 missing while offline.
	 */
	private int statusDownload = 1, statusOld = 2, statusMissing = -1,
			statusFresh = 3;
	
	private boolean fileExists;

	/**
	 * 检查缓存文件是否存在
	 * 
	 * @param fileName
	 * @param updateMode
	 * @return status
	 */
	public int checkCacheFile(String fileName, int updateMode) {

		// 检查缓存目录
		File dir = new File(AppConfig.xmlDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File xmlFile = new File(AppConfig.xmlDir + fileName);
		fileExists = xmlFile.exists();

		// A missing file means download when online, or nothing available (-1) when offline.
		if (!fileExists) {
			if (AppConfig.online) {
				// 文件丢失
				AppConfig.cacheMap.put(updateMode, statusDownload);
				return statusDownload;
			} else {
				AppConfig.cacheMap.put(updateMode, statusMissing);
				return statusMissing;
			}
		} else {
			if (AppConfig.online) {
				long lastModify = xmlFile.lastModified();
				// A file older than one hour counts as stale; for example, a file written 90
				// minutes ago is stale and one written 30 minutes ago is fresh.
				if ((System.currentTimeMillis() - lastModify) > DateUtils.HOUR_IN_MILLIS) {
					// 获取fileModifyTime，文件已过时
					if ((updateMode == 0) || (updateMode == 1) || (updateMode == 49)
							|| (updateMode == 55) || (updateMode == 60)) {
						// Only update modes 0, 1, 49, 55 and 60 force a download when the file is
						// stale; every other mode keeps its stale file and is only marked old in
						// the map.
						AppConfig.cacheMap.put(updateMode, statusDownload);
						return statusDownload;
					} else {
						AppConfig.cacheMap.put(updateMode, statusOld);
					}
				} else {
					// 获取fileModifyTime，文件未过时
					AppConfig.cacheMap.put(updateMode, statusFresh);
				}
				// Whether the file is fresh or stale but kept, the method reports statusOld (2);
				// the finer status exists only in AppConfig.cacheMap.
				return statusOld;
			} else {
				// Offline, an existing file is marked fresh in the map and returned as statusOld,
				// whatever its age.
				AppConfig.cacheMap.put(updateMode, statusFresh);
				return statusOld;
			}
		}
	}

	/**
	 * A missing field is written as empty text, so its item and the rest of the list still reach
	 * the cache file.
	 */
	private static String textOf(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 将频道数据写入缓存文件
	 * 
	 * @param list
	 * @param path
	 */
	public void writeChannelXml(List list, String path) {

		XmlSerializer serializer = null;
		File xmlFile = new File(path);
		if (!xmlFile.exists()) {
			try {
				xmlFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(xmlFile);
			serializer = Xml.newSerializer();

			// The stream encoding and the XML declaration both use gb2312, so the written bytes
			// match what the prolog declares; true marks the document standalone.
			serializer.setOutput(os, "gb2312");
			serializer.startDocument("gb2312", true);
			// Both writers spell the root tag channle, so any reader must match that exact name.
			serializer.startTag(null, "channle");

			for (Iterator it = list.iterator(); it.hasNext();) {
				ChannelItem item = (ChannelItem) it.next();
				serializer.startTag(null, "item");

				serializer.startTag(null, "title");
				serializer.text(textOf(item.getTitle()));
				serializer.endTag(null, "title");

				serializer.startTag(null, "link");
				serializer.text(textOf(item.getLink()));
				serializer.endTag(null, "link");

				serializer.startTag(null, "description");
				serializer.text(textOf(item.getDescription()));
				serializer.endTag(null, "description");

				serializer.startTag(null, "pubDate");
				serializer.text(textOf(item.getPubDate()));
				serializer.endTag(null, "pubDate");

				// img is the only optional element: when the item has no image it is left out
				// entirely rather than written empty.
				if (item.getImage() != null) {
					serializer.startTag(null, "img");
					serializer.text(item.getImage());
					serializer.endTag(null, "img");
				}

				serializer.startTag(null, "comments");
				serializer.text(textOf(item.getComments()));
				serializer.endTag(null, "comments");

				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "channle");
			serializer.endDocument();
			os.flush();
			os.close();
			Log.i("xmlLoad", "xml文件保存成功");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A null list or list element lands here; the document is not completed, and the
			// stream is still closed in finally.
			try {
				serializer.text("");
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// Closing an already closed FileOutputStream has no effect, so this second close
			// covers every exception path without harming the normal one.
			try { if (os != null) os.close(); } catch (IOException e) { e.printStackTrace(); }
		}

	}

	/**
	 * 将下载器数据写入缓存文件
	 * 
	 * @param downloadList
	 * @param path
	 */
	public void writeDownloadXml(List downloadList, String path) {
		XmlSerializer serializer = null;
		File xmlFile = new File(path);
		if (!xmlFile.exists()) {
			try {
				xmlFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(xmlFile);
			serializer = Xml.newSerializer();

			serializer.setOutput(os, "gb2312");
			serializer.startDocument("gb2312", true);
			serializer.startTag(null, "channle");
			// Each GalleryItem becomes an item with link, img, title and num, all always present,
			// with missing values written empty.
			for (Iterator it = downloadList.iterator(); it.hasNext();) {
				GalleryItem gi = (GalleryItem) it.next();

				serializer.startTag(null, "item");

				serializer.startTag(null, "link");
				serializer.text(textOf(gi.getLink()));
				serializer.endTag(null, "link");

				serializer.startTag(null, "img");
				serializer.text(textOf(gi.getImg()));
				serializer.endTag(null, "img");

				serializer.startTag(null, "title");
				serializer.text(textOf(gi.getTitle()));
				serializer.endTag(null, "title");

				serializer.startTag(null, "num");
				serializer.text(textOf(gi.getNum()));
				serializer.endTag(null, "num");

				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "channle");
			serializer.endDocument();
			os.flush();
			os.close();
			Log.i("xmlLoad", "xml文件下载成功");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			try {
				serializer.text("");
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			try { if (os != null) os.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

}
