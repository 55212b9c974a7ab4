/*
 * Holds the title, image URL, link and number text of one entry built by ListXmlHandler; every
 * field is null until set, and toString prints all four.
 */
package cn.cymevik.minixy.rss;

public class GalleryItem{
    
    private String title;
    private String img;
    private String link;
    private String num;
    
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public String toString() {
		return "Image_RssItem [img=" + img + ", link=" + link + ", num=" + num
				+ ", title=" + title + "]";
	}

}
