/*
 * Checks that AppUtils.parseXml reads feed files from disk. One file is written by hand in gb2312;
 * two are written by CacheFileHelper, one of channel items and one of gallery items. Each test
 * writes into the application's cache directory and parses the file back, so the parser and the
 * cache writer must agree on one format.
 */
package cn.cymevik.minixy.util;

import static org.junit.Assert.assertEquals;

import cn.cymevik.minixy.loader.CacheFileHelper;
import cn.cymevik.minixy.rss.ChannelItem;
import cn.cymevik.minixy.rss.GalleryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedParseTest {
	@Test
	public void cachedGb2312FeedIsReadIntoItems() throws Exception {
		// parseXml is given a plain file path here, not a feed address, and reads the file from
		// disk.
		File feed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news.xml");
		String xml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><channle>"
				+ "<item><title>新闻一</title><link>http://news.site.example/a/101.shtml</link>"
				+ "<description>这是一段很长的描述，它一共有超过三十个字符，所以会被截短到三十个字。</description>"
				+ "<pubDate>2013-05-01</pubDate><comments>7</comments><img>http://img.site.example/1.png</img></item>"
				+ "<item><title>新闻二</title><link>http://news.site.example/a/102.shtml</link>"
				+ "<description>短</description></item></channle>";
		FileOutputStream out = new FileOutputStream(feed);
		// The bytes are gb2312 to match the XML declaration, so the Chinese text only survives if
		// the parser honours the declared encoding.
		out.write(xml.getBytes("gb2312"));
		out.close();

		List items = AppUtils.parseXml(feed.getPath(), 0, false);

		assertEquals(2, items.size());
		ChannelItem first = (ChannelItem) items.get(0);
		assertEquals("新闻一", first.getTitle());
		assertEquals("http://news.site.example/a/101.shtml", first.getLink());
		// The long description comes back 33 characters long, shorter than written, while the
		// one-character description of the second item is kept whole.
		assertEquals(33, first.getDescription().length());
		assertEquals("7", first.getComments());
		assertEquals("短", ((ChannelItem) items.get(1)).getDescription());
	}

	@Test
	public void itemsWithAMissingFieldAreCachedWithTheRest() throws Exception {
		String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
		List news = new ArrayList();
		List sets = new ArrayList();
		// The news items get only a title, link and date, with no description, comments or
		// picture, yet both items of each kind must be written and read back.
		for (int i = 0; i < 2; i++) {
			ChannelItem item = new ChannelItem();
			item.setTitle("新闻" + i);
			item.setLink("http://news.site.example/a/10" + i + ".shtml");
			item.setPubDate("2013-05-01");
			news.add(item);
			GalleryItem set = new GalleryItem();
			set.setTitle("图集" + i);
			set.setLink("http://pic.site.example/10" + i + ".js");
			set.setImg("http://img.site.example/10" + i + ".jpg");
			sets.add(set);
		}
		new CacheFileHelper().writeChannelXml(news, dir + "news.xml");
		new CacheFileHelper().writeDownloadXml(sets, dir + "sets.xml");

		List read = AppUtils.parseXml(dir + "news.xml", 0, false);
		assertEquals(2, read.size());
		assertEquals("新闻1", ((ChannelItem) read.get(1)).getTitle());
		// With true as its last argument, parseXml returns GalleryItem objects; with false, as
		// above, ChannelItem ones.
		read = AppUtils.parseXml(dir + "sets.xml", 0, true);
		assertEquals(2, read.size());
		assertEquals("图集1", ((GalleryItem) read.get(1)).getTitle());
	}
}
