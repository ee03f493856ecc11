/*
 * Holds the attributes of a GetTable element, which has no children or text. A SAX parse fills it
 * through init, and printXml writes the same four attributes back as a self-closing tag. NAME is
 * required, and METRIC_NAME falls back to NAME. USE_CACHE is kept twice: as an index into
 * CacheFlagOptions and as the matching text. The two setCacheFlag overloads keep these in step.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTable implements XmlPrintable,XmlParseable,XmlParseable2 {
  static final String TAGNAME="GetTable";
    private static final String ATTR_NAME="NAME";
    private static final String ATTR_ASSOC_TARGET="ASSOC_TARGET";
    private static final String ATTR_METRIC_NAME="METRIC_NAME";
    private static final String ATTR_USE_CACHE = "USE_CACHE";


    private String m_name=null;
    private String m_assocTarget=null;
    private String m_metricName=null;
    /**
     * Text and numeric forms of USE_CACHE are both set only inside setCacheFlag(int), so they
     * agree after any call to it. Before the first call, the text is null while the index is 0.
     */
    private String m_strCacheFlag  = null;
    private int   m_cacheFlag = 0;

    private static final int CACHE_FALSE = 0;
    private static final int CACHE_TRUE = 1;
    private static final int CACHE_TRUE_IF_COLLECT=2;

    /**
     * Positions match CACHE_FALSE, CACHE_TRUE and CACHE_TRUE_IF_COLLECT, so the index of a
     * matching string is itself the numeric flag.
     */
    private static final String[] CacheFlagOptions = {"FALSE","TRUE","TRUE_IF_COLLECT"};

    public GetTable() {}

    public   void init(Attributes attribs) throws SAXException{


        m_name=attribs.getValue(ATTR_NAME);
        if(m_name == null || m_name.equals("")) {
            throw new SAXException("GetTable given null attribute value for NAME");
        }

        m_assocTarget=attribs.getValue(ATTR_ASSOC_TARGET);
        m_metricName=attribs.getValue(ATTR_METRIC_NAME);
        // An absent or empty METRIC_NAME takes the table name, e.g. NAME="cpu" with no METRIC_NAME
        // gives metric "cpu".
        if(m_metricName == null || m_metricName.equals("") ) {
          m_metricName= m_name;
        }
        setCacheFlag(attribs.getValue(ATTR_USE_CACHE));
    }

    public void setCacheFlag(int cacheFlag) throws SAXException {
      // Only 0, 1 and 2 are accepted, the valid indexes into CacheFlagOptions.
      if(cacheFlag < 0 ||  cacheFlag >= CacheFlagOptions.length )
          throw new SAXException("Invalid Cache Flag :" + cacheFlag);
      m_cacheFlag = cacheFlag;
      m_strCacheFlag = CacheFlagOptions[cacheFlag];
    }

    public void setCacheFlag(String strCacheFlag) throws SAXException {
      if(strCacheFlag == null || strCacheFlag.equals("") ) {
          // An absent or empty USE_CACHE becomes FALSE, so after init the text form is never null.
          strCacheFlag = "FALSE"; // Default
      }
      // Matching is case-sensitive: "TRUE_IF_COLLECT" resolves to index 2, while "true" matches
      // nothing and throws below.
      for(int i=0;i< CacheFlagOptions.length;i++) {
          if (CacheFlagOptions[i].equals(strCacheFlag)) {
              setCacheFlag(i);
              return;
          }
      }
      throw new SAXException("Invalid Cache Flag :" + strCacheFlag);
    }



    public void printXml(XmlPrintWriter pw) {

        pw.printIndent();
        pw.print('<');pw.print(TAGNAME);
        pw.printAttr(ATTR_NAME,m_name);
        pw.printAttr(ATTR_ASSOC_TARGET,m_assocTarget);
        pw.printAttr(ATTR_METRIC_NAME,m_metricName);
        pw.printAttr(ATTR_USE_CACHE,m_strCacheFlag);

        pw.println("/>");
    }

    public String getTagName() {
        return TAGNAME;
    }
    /**
     * Returns null, and the two methods below ignore any child or text they are given.
     */
    public Map childTypes() {
        return null;
    }
    public void addSubElement(XmlParseable2 child) throws SAXException {

    }
    public void characters(char ch[], int start, int length) throws SAXException {
    }

};
