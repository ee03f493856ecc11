package oracle.sysman.emSDK.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DelegatingHandler is a utility for parsing XML data using SAX classes.  It 
 * determines the class to create on start tag parsing by looking up the tag 
 * in the map returned by childTypes() of the current XmlParseable2 object.
 * This map maps the child tag to the class name.
 *<p>
 *
 * Each element corresponding to a tag can receive text data which during end tag
 * parsing is passed to the XmlParseable2 object.  The objects translate this XML
 * data to internal data. <p>
 *
 * The DelegatingHandler parses to the element level.  If it encounters a tag
 * for which no class is known then it pushes it onto the unknown tags stack.
 * While this stack has one or more elements, it ignores the contents till the
 * matching end tag is reached and the only effect is to drop that particular
 * element.
 */
public class DelegatingHandler extends DefaultHandler implements ContentHandler
{
    // for logging
    private static final Category m_log = Category.getInstance("emSDK.xml");

    /**
     * Root object supplied by the caller; it is used, never created, and must match the document's
     * top element.
     */
    private XmlParseable2 m_rootObj = null;
    /**
     * Holds one entry per open element, null for an element that is being skipped, so its depth
     * always equals the current nesting depth.
     */
    private Stack m_parseStack = null;
    /**
     * Parallel to m_parseStack: one text buffer per open element, pushed and popped together with
     * it.
     */
    private Stack m_textStack = null;
    /**
     * Non-empty only while inside an element without a known class; it holds that element's qName
     * and those of all nested tags.
     */
    private Stack m_unknownTags = null;
    /**
     * Set once the top element is rejected; every later start tag then aborts the parse.
     */
    private boolean m_fatalError = false;
    private ElemParseCb m_elemParseCb = null;

    /**
     * Used to set the initial object to parse into.  The parsing may instantiate 
     * other classes as required.
     * @param rootObj root object created and the data parsed into it.
     */
    public DelegatingHandler(XmlParseable2 rootObj)
    {
        m_parseStack = new Stack();
        m_textStack = new Stack();
    	m_unknownTags = new Stack();
        m_fatalError = false;

        m_rootObj = rootObj;
    }

    /**
     * Returns the XmlParseable2 object for the given tag name.  Uses childTypes()
     * of the object on top of the parse stack to determine the correct object.
     * @return The object to store parsed data into.
     * @param tagName The child tag name to get form the current top of the stack.
     * @throws SAXException if the top element does not match the root object's tag.
     */
    public XmlParseable2 getObjForTag(String tagName) throws SAXException
    {
        XmlParseable2 retObj = null;

        // An empty parse stack means this is the document's top element, which must carry the root
        // object's tag.
        if(m_parseStack.empty())
        {
            String rootTag = m_rootObj.getTagName();

            // The comparison uses the qName, so a namespace prefix must match as well.
            if(!rootTag.equals(tagName))
            {
                // The flag is set before throwing so that a parser that keeps going still stops at
                // the next start tag.
                m_fatalError = true;
                throw new SAXParseException("Top element must be  " + rootTag + 
                                   " got element " + tagName, m_locator);
            }
            else
            {
                retObj = m_rootObj;
            }
        }
        else
        {
            String className = null;
            XmlParseable2 topObj = (XmlParseable2) m_parseStack.peek();
            Map childEls = null;

            if(topObj != null)
            {
                // A null map, or a tag missing from it, makes the child unknown, and its whole
                // subtree is dropped.
                childEls = topObj.childTypes();
            }

            if(childEls != null)
            {
                className = (String)childEls.get(tagName);
            }
            
            m_log.debug("DelegatingHandler : getObjForTag of " + tagName + 
                                             "got " + className); 
            if(className != null)
            {
                try
                {
                    // The mapped class needs a public no-argument constructor. Load and
                    // construction failures are logged at warn level and return null, so the
                    // element is skipped instead of failing the parse.
                    retObj = (XmlParseable2)Class.forName(className).newInstance();
                }
                catch(ClassNotFoundException cnfe)
                {
			       	m_log.warn(cnfe, cnfe);
                }
                catch(InstantiationException ie)
                {
			       	m_log.warn(ie, ie);
                }
                catch(IllegalAccessException iae)
                {
			       	m_log.warn(iae, iae);
                }
           }
        }
        return retObj;
    }

    /**
     * Used to set the the object which will be called when each of the
     * elements below the root is fully parsed by the DelegatingHandler.
     * @param  cb the ElemParseCb object
     */
    public void setElemParseCb(ElemParseCb cb)
    {
        m_elemParseCb = cb;
    }


    /**
     * Starts the parsing of an element.  Creates a new instance of
     * the static class type to record the data parsed in the element.
     * @param uri Namespace Uri
     * @param localName Local name stripped off the Namespace prefix.
     * @param qName Element name including namespace prefix.
     * @param attribs Attributes of the element as passed in by the parser.
     * @throws SAXException encapsulates the real exception passed back from
     *         the parser.
     */
    public void startElement( String uri,
                              String localName,
                              String qName,
                              Attributes attribs) throws SAXException
    {
        m_log.debug("DelegatingHandler : start of " + qName); 
        XmlParseable2 obj = null;

        // After a fatal error, no more objects are created.
        if(m_fatalError)
        {
            throw new SAXException("Parse halted..");
        }
        
        // Inside a skipped subtree, each nested tag is recorded only so that endElement can pair
        // it with its end tag.
        if(!m_unknownTags.isEmpty())
        {
            // not in a proper element do nothing.
            m_unknownTags.push(qName);
        }
        else
        {
            obj = getObjForTag(qName);

            if(obj == null)
            {
                m_unknownTags.push(qName);
            }
            else
            {
                // init gets the attributes first, and condParse runs before this object is pushed,
                // so the stack top is still its parent.
                obj.init(attribs);
                if (obj instanceof XmlCondParseable) {
                    condParse((XmlCondParseable) obj);
                }
            }
        }
        // Pushed even when obj is null, so that every endElement can pop exactly one entry from
        // each stack.
        m_parseStack.push(obj);
        m_textStack.push(new StringBuffer());
        m_log.debug("DelegatingHandler : start of " + qName + " added " + obj);
    }

    private void condParse(XmlCondParseable obj) throws SAXException{
        // For the root the stack is empty, so its parent is null.
        XmlParseable2 parObj = m_parseStack.empty() ? null : (XmlParseable2) m_parseStack.peek();
       
        obj.setParentElem(parObj);                        
    }

    /**
     * Accumulates the text read for a element in a StringBuffer.
     * @param ch character buffer
     * @param start start of range of actual data.
     * @param length of the buffer.
     * @throws SAXException should never be raised
     */
    public void characters( char[] ch, 
                            int start,
                            int length) throws SAXException
    {
        // SAX may report an element's text in several chunks. Each chunk is appended to the
        // innermost open element's buffer, so a child's text never reaches its parent.
        StringBuffer sbuf = (StringBuffer)m_textStack.peek();

        if(sbuf != null)
        {
            sbuf.append(ch, start, length);
        }
    }


    /**
     * Ends the parsing of an element and adds it to the parent object.
     * Also passes the element text to the element internal method for 
     * processing.
     * @param uri Namespace Uri
     * @param localName Local name stripped off the Namespace prefix.
     * @param qName Element name including namespace prefix.
     * @throws SAXException encapsulates the real exception passed back from
     *         the parser.
     */
    public void endElement(String uri,
                           String localName,
                           String qName) throws SAXException
    {
        m_log.debug("DelegatingHandler : end of " + qName); 
        // Both stacks are popped first, so an entry is removed even when a mismatch is thrown
        // below.
        XmlParseable2 curObj = (XmlParseable2)m_parseStack.pop();
        XmlParseable2 parObj = null;

        StringBuffer sbuf = (StringBuffer)m_textStack.pop();

		// Ends inside a skipped subtree deliver nothing; they only have to pair with the recorded
		// start tags.
		if(!m_unknownTags.isEmpty())
		{
   			String topUKTag = (String)m_unknownTags.pop();

   			if(!qName.equals(topUKTag))
   			{
				throw new SAXParseException("Begin and end tags do not match " +
                                   topUKTag + " <> " + qName, m_locator);
   			}
		}
		else if(!m_parseStack.isEmpty())	
        {
			// The root's end leaves the parse stack empty and skips this block, so the root never
			// gets its text through characters() and no callback fires for it.
			if(curObj == null)
			{
				throw new SAXParseException("No element found on stack " +
                                   "on end of  " + qName, m_locator);
			}

            String textStr = sbuf.toString();
            char[] textChars = textStr.toCharArray();
            // The element's whole text arrives in one call at its end, after all its children were
            // added to it.
            curObj.characters(textChars, 0, textChars.length);
            m_log.debug("DelegatingHandler : characters for " + curObj + 
                                            " \"" + textStr + "\" "); 

            // The top cannot be a skipped null here, because m_unknownTags is empty.
            parObj = (XmlParseable2)m_parseStack.peek();
            // The child is attached only after receiving its text, and the callback sees it
            // already attached.
            parObj.addSubElement(curObj);
            if (m_elemParseCb != null)
            {
                m_elemParseCb.elemParsed(curObj);
            }
        }
        m_log.debug("DelegatingHandler : end of " + qName + " curObj=" + 
                    curObj +  " parObj = " + parObj);
    }

    /**
     * Parses the XML from the file into the object passed in.
     * @param fileName to parse.
     * @param obj the base object to instantiate when tag is found.
     * @throws IOException when file cannot be accessed.
     * @throws SAXException when parsing fails
     */
    public static void parseObjFromFile(String fileName,
                                        XmlParseable2 obj) throws 
    IOException, SAXException
    {
        // The base URL is static and shared; it stays set for later parses, including those
        // through parseObj.
        ReaderFactory.setBaseURL(fileName);
        FileInputStream fis = new FileInputStream(fileName);
        InputSource is = new InputSource(fis);
        parseObj(is, obj);
    }

    /**
     * Parses XML to object.
     * @param is input source attached to the data.
     * @param obj the base object to instantiate when tag is found 
     * @throws IOException when input cannot be accessed.
     * @throws SAXException when parsing fails.
     */
    public static void parseObj(InputSource is, XmlParseable2 obj) throws 
    IOException, SAXException
    {
        parseObj(is, obj, null);
    }

    /**
     * Parses XML to object with an element call back.
     * @param is input source attached to the data.
     * @param obj the base object to instantiate when tag is found 
     * @param elemCb the call back to notify on parsing elements.
     * @throws IOException when input cannot be accessed.
     * @throws SAXException when parsing fails.
     */
    public static void parseObj(InputSource is, XmlParseable2 obj,
                                ElemParseCb elemCb) throws 
    IOException, SAXException
    {
        XMLReader rdr = null;
        DelegatingHandler handler = new DelegatingHandler(obj);
        if(elemCb != null)
        {
            handler.setElemParseCb(elemCb);
        }

        ReaderFactory rdrFactory = ReaderFactory.instance();

        try
        {
            rdr = rdrFactory.getReader();
            rdr.setContentHandler(handler);
            rdr.parse(is);
        }
        finally
        {
            if (rdr != null)
            {
                // In finally, so the reader is returned even when parsing throws.
                rdrFactory.returnReader(rdr);
            }
        }
    }

    //
    // sets the logging level to warn, or to debug if TEST_DEBUG is set
    //
    static
    {
        // Runs once at class load. Boolean.getBoolean is true only when the system property equals
        // "true", ignoring case. The level applies to the shared "emSDK.xml" category, which the
        // other classes here also use.
        if (!Boolean.getBoolean("TEST_DEBUG")) {
            m_log.setPriority(Priority.WARN);
        } else {
            m_log.setPriority(Priority.DEBUG);
        }        
    }

    /**
     * Stays null if the parser supplies no locator; errors then carry no position.
     */
    private Locator m_locator = null;

    /**
     * Records the locator used to report positions in parse errors.
     * @param locator the document locator.
     */
    public void setDocumentLocator(Locator locator)
    {
        m_locator = locator;
    }

    /**
     * Test function to parse a file into an object and print the results. 
     */
    public static void main(String args[]) throws Exception
    {
        if(args.length != 2)
        {
            System.out.println("Usage : java DelegatingHandler "+ 
                               "<classname> <fileName>");
            System.exit(1);
        }

        String className = args[0];
        String fileName = args[1];

        XmlParseable2 obj = (XmlParseable2)Class.forName(className).newInstance();
        parseObjFromFile(fileName, obj);
        String objStr = XmlPrintWriter.getXmlStr((XmlPrintable)obj);
        System.out.print(objStr);
    }
}
