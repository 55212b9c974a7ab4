/*
 * Builds a list of ChannelItem objects from a SAX parse, one per <item> element. Each <item> start
 * makes a new item and fresh title, link and description buffers, and characters routes text by
 * the current tag. At </item> the buffered text is copied in, the description is shortened and the
 * item is appended. Tags are matched by localName, so the parser has to be namespace-aware for any
 * item to be found.
 */
package cn.cymevik.minixy.rss;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SingleItemHandler extends DefaultHandler {
    
    private List items;
    private ChannelItem item;
    private String currentTag;
    private StringBuffer descriptionBuffer;
    private StringBuffer titleBuffer;
    private StringBuffer linkBuffer;
    private String shortDescription;
    
    public List getItems(){
        return items;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        if(item != null){
        	String theString = new String(ch, start, length);
            // Title and description chunks pass through Html.fromHtml, which turns entities and
            // markup into plain text, and are buffered because one element's text may arrive in
            // several calls; the other tags replace their field with each chunk.
            if(currentTag.equals("title"))
            	titleBuffer.append(Html.fromHtml(theString));
            else if(currentTag.equals("link"))
            	linkBuffer.append(theString);
            else if(currentTag.equals("description"))
            	descriptionBuffer.append(Html.fromHtml(theString));
            else if(currentTag.equals("pubDate"))
                item.setPubDate(theString);
            else if(currentTag.equals("category"))
                item.setCategory(theString);
            else if(currentTag.equals("comments"))
                item.setComments(theString);
            else if(currentTag.equals("img"))
                item.setImage(theString);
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
        	item.setTitle(titleBuffer.toString());
        	item.setLink(linkBuffer.toString());
        	// Descriptions longer than 30 characters are cut to their first 30 plus "...", so 45
        	// characters become 33; 30 or fewer are kept whole.
        	if(descriptionBuffer != null && descriptionBuffer.length() > 30){
        		shortDescription = descriptionBuffer.substring(0, 30);
        		item.setDescription(shortDescription + "...");
        	} else {
        		item.setDescription(descriptionBuffer.toString());
        	}
            items.add(item);
            item = null;
            // The description buffer is dropped with the item and is recreated at the next <item>
            // start.
            descriptionBuffer = null;
        }
        // Clearing currentTag keeps whitespace between elements out of the buffers and fields.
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
            item = new ChannelItem();
            descriptionBuffer = new StringBuffer();
            titleBuffer = new StringBuffer();
            linkBuffer = new StringBuffer();
        }
        currentTag = localName;
    }

}
