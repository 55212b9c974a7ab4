/*
 * Reads the servers' pages and JSON over HttpURLConnection. The static fetchJsonField reads one
 * field of a JSON answer. An instance fetches one URL and keeps the body, so the title and the
 * page counter are read from the page that was shown. Text is decoded with the charset of the
 * response's Content-Type, or UTF-8 when it names none. A page's title is the text of its <title>
 * element; its page counter is the element with id="page_count", whose text is "current/last",
 * e.g. <span id="page_count">2/3</span>.
 */
package cn.cymevik.minixy.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpFetcher {
	private static final Pattern CHARSET = Pattern.compile("charset=([\\w.:-]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PAGE_COUNT = Pattern.compile("id=[\"']page_count[\"'][^>]*>([^<]*?)/([^<]*)<", Pattern.CASE_INSENSITIVE);

	private final String url;
	private String content;
	private boolean fetched = false;

	public HttpFetcher(String url) {
		this.url = url;
	}

	/**
	 * Returns parentKey.key of the JSON object at url as text, or the whole parentKey object as
	 * text when key is null; null when the request or the parsing fails.
	 */
	public static String fetchJsonField(String url, String key, String parentKey) {
		try {
			JSONObject parent = new JSONObject(read(url)).getJSONObject(parentKey);
			return key == null ? parent.toString() : parent.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GETs the URL and returns the body, null on failure; the body is kept for fetchTitle and
	 * getPageCounts.
	 */
	public String getContent() {
		fetched = true;
		try {
			content = read(url);
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	/**
	 * The text of the page's <title>, trimmed; null when the page could not be fetched or has none.
	 */
	public String fetchTitle() {
		String page = fetched ? content : getContent();
		if (page == null) {
			return null;
		}
		Matcher m = TITLE.matcher(page);
		return m.find() ? m.group(1).trim() : null;
	}

	/**
	 * The two sides of the page counter, [current page, last page], as text (e.g. {"2", "3"});
	 * null when the page could not be fetched or has no counter.
	 */
	public String[] getPageCounts() {
		String page = fetched ? content : getContent();
		if (page == null) {
			return null;
		}
		Matcher m = PAGE_COUNT.matcher(page);
		return m.find() ? new String[] { m.group(1).trim(), m.group(2).trim() } : null;
	}

	private static String read(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null) {
				Matcher m = CHARSET.matcher(type);
				if (m.find()) {
					charset = m.group(1);
				}
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
