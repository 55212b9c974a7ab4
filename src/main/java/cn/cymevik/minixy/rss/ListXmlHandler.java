/*
 * Builds a list of GalleryItem objects from a SAX parse, one per <item> element. startDocument
 * creates the list, and startElement on <item> starts a new item with empty title and link
 * buffers. characters routes text by the last opened tag, and endElement on </item> copies the
 * buffers in and appends the item. Tags are matched by localName, which a SAX parser fills only
 * when it is namespace-aware.
 */
package cn.cymevik.minixy.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListXmlHandler extends DefaultHandler{
    
    private List items;
    private GalleryItem currentItem;
    private String currentTag;
    private StringBuffer titleBuffer;
    private StringBuffer linkBuffer;
    
    public List getItems() {
		return items;
	}

	@Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text outside an <item> is ignored because currentItem is null there.
        if(currentItem != null){
            String theString = new String(ch, start, length);
            // title and link are appended because a parser may split one element's text over
            // several calls; img and num are set per call, so a later chunk replaces an earlier
            // one.
            if(currentTag.equals("img"))
                currentItem.setImg(theString);
            else if(currentTag.equals("link"))
            	linkBuffer.append(theString);
            else if(currentTag.equals("num"))
                currentItem.setNum(theString);
            else if(currentTag.equals("title"))
            	titleBuffer.append(theString);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if(localName.equals("item")){
        	currentItem.setTitle(titleBuffer.toString());
        	currentItem.setLink(linkBuffer.toString());
            items.add(currentItem);
            currentItem = null;
        }
        // Clearing the tag keeps whitespace after a closing tag out of the fields, e.g. the
        // newline after </num> would otherwise overwrite num.
        currentTag = "";
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        items = new ArrayList();
        
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if(localName.equals("item")){
        	titleBuffer = new StringBuffer();
        	linkBuffer = new StringBuffer();
            currentItem = new GalleryItem();
        }
        currentTag = localName;
    }

}
