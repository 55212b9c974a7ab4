/*
 * Holds the version, URL and description text read from one <info> element by ItemListHandler;
 * each field stays null when its tag is missing.
 */
package cn.cymevik.minixy.rss;

public class ParsedItem {
    
    private String version;
    private String url;
    private String description;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
