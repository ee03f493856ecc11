package oracle.sysman.emSDK.xml;

import java.io.StringReader;
import java.net.URL;

import oracle.xml.parser.v2.SAXParser;

import org.apache.log4j.Category;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.ParserAdapter;

/**
 * This class instantiates and returns the correct parser.
 */
public class ReaderFactory
{
    private static ReaderFactory s_instance = null;
    private static final Category m_log = Category.getInstance("emSDK.xml");

    private static String s_baseurl = null;

    /** 
     * Sets the base URL to determine the base directory for external 
     * entities.
     * @param baseurl to be set.
     */
    public static void setBaseURL(String baseurl)
    {
        s_baseurl = baseurl;
    }

    /**
     * return the singleton instance of this class.
     * @return returns the ReaderFactory instance.
     */
    public static synchronized ReaderFactory instance()
    {
        if(s_instance == null)
        {
            // Created lazily under the class lock, so concurrent callers share one instance.
            s_instance = new ReaderFactory();
        }

        return s_instance;
    }

    /**
     * return the actual XMLReader required for parsing the XML.
     * @return returns a SAX XMLReader.
     */
    public synchronized XMLReader getReader() throws SAXException
    {
       XMLReader reader = null;

       // A new parser on every call, so readers are never shared between threads or parses.
       SAXParser parser = new SAXParser();

       try
       {
            if(s_baseurl != null)
            {
                // Any failure here, bad URL included, is swallowed, and the parser then runs with
                // no base URL.
                parser.setBaseURL(new URL("file:///" + s_baseurl));
            }
       }
       catch(Throwable t)
       {
            // ignored; the parser is used without a base URL
       }
       // use the SAX parser as XMLReader
       reader = new ParserAdapter(parser);
       // external entities and DTDs are read as empty content
       reader.setEntityResolver(new EntityResolver()
       {
            // Returning an empty source instead of null stops the parser from opening the systemId
            // itself; entities declared only there stay undefined.
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
       });

       return reader;
    }


    /**
     * Releases a reader obtained from getReader.  Readers are not pooled,
     * so nothing is done.
     * @param reader XMLReader to release
     */
    public synchronized void returnReader(XMLReader reader)
    {
    }
}
