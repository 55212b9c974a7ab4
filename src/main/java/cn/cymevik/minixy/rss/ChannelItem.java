/*
 * Holds one feed entry as filled by SingleItemHandler: title, link, a possibly shortened
 * description, publication date, category, comments and image URL. All of them are kept as the
 * strings the handler passes in, and each stays null until it is set.
 */
package cn.cymevik.minixy.rss;

public class ChannelItem {
    
    private String title;
    private String link;
    private String description;
    private String pubDate;
    private String category;
    private String image;

	public String getTitle() {
        return title;
    }
    
	public void setImage(String image) {
        this.image = image;
    }
    
    public String getImage(){
        return image;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getLink() {
        return link;
    }
    
    public void setLink(String link) {
        this.link = link;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getPubDate() {
        return pubDate;
    }
    
    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

	public String getComments() {
		return comments;
	}

	/**
	 * category has no getter here, so toString is the only place it is read.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	private String comments;
    
	public void setComments(String comments) {
        this.comments = comments;
    }

	/**
	 * Lists every field except image.
	 */
	@Override
	public String toString() {
		return "RSSItem [title=" + title + ", link=" + link + ", description="
				+ description + ", pubDate=" + pubDate + ", category="
				+ category + ", comments=" + comments + "]";
	}
    
}
