/*
 * Collects one ParsedItem per <info> element of a SAX parse into the list that getItems returns.
 * startDocument makes the list and startElement on <info> starts a new item. characters fills
 * version, url or description according to the last opened tag, and endElement on </info> appends
 * the item. Tags are compared by localName, so the parser must be namespace-aware.
 */
package cn.cymevik.minixy.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ItemListHandler extends DefaultHandler {
    
    private List infos;
    private ParsedItem info;
    private String currentTag;
    
    public List getItems(){
        return infos;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Only text inside an <info> is kept; each chunk replaces the field, so text that a parser
        // splits across calls keeps just its last part.
        if(info != null){
            String theString = new String(ch, start, length);
            if(currentTag.equals("version"))
                info.setVersion(theString);
            else if(currentTag.equals("url"))
                info.setUrl(theString);
            else if(currentTag.equals("description"))
                info.setDescription(theString);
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
        if(localName.equals("info")){
            infos.add(info);
            info = null;
        }
        // Clearing the tag stops whitespace after a closing tag from overwriting the value just
        // read, e.g. the newline after </url>.
        currentTag = "";
    }
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        infos = new ArrayList();
    }
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if(localName.equals("info")){
            info = new ParsedItem();
        }
        currentTag = localName;
    }

}
