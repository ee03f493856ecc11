package oracle.sysman.emSDK.emd.dtd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class reads and writes the Alert XML element,
 * as well as representing it logically.
 * <p>
 * The collection timestamp is written and read as a String
 * in the format yyyy-MM-dd HH:mm:ss.
 */
public class Alert implements XmlPrintable, XmlParseable, XmlParseable2
{
    /**
    * XML element name.
    */
   public static final String TAGNAME  = "Alert";

   /**
    * XML attibute names.
    */
   private static final String ATTR_COLLTS   = "COLL_TS";
   private static final String ATTR_METRIC_NAME = "METRIC_NAME";
   private static final String ATTR_METRIC_COLUMN = "METRIC_COLUMN";
   private static final String ATTR_KEY_VALUE = "KEY_VALUE";
   private static final String ATTR_VALUE     = "VALUE";
   private static final String ATTR_SEVERITY  = "SEVERITY";
   private static final String ATTR_MESSAGE = "MESSAGE";
   private static final String ATTR_MESSAGE_NLSID = "MESSAGE_NLSID";
   private static final String ATTR_MESSAGE_PARAMS = "MESSAGE_PARAMS";
   private static final String ATTR_ACTION = "ACTION";
   private static final String ATTR_ACTION_NLSID = "ACTION_NLSID";
   private static final String ATTR_ACTION_PARAMS = "ACTION_PARAMS";
   private static final String ATTR_ADVISORY = "ADVISORY";

   private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
   /**
    * SimpleDateFormat keeps mutable state and is not thread-safe. This one instance is shared by
    * all alerts, so every parse and format synchronizes on it.
    */
   private static final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

   /**
    * Internal, derived data.
    */
   private long   m_computeTime;
   private Date   m_computeDate=null;
   private String m_metricName=null;
   private String m_metricColumn=null;
   private String m_keyValue=null;
   private String m_value=null;
   private String m_message=null;
   private String m_messageNlsid=null;
   private String m_messageParams=null;
   private String m_action = null;
   private String m_actionNlsid = null;
   private String m_actionParams = null;
   private String m_advisory = null;
   
   /**
    * This is an index into both SEVERITIES and SEVCODES, not a severity code. The default 0 means
    * UNDEFINED, and -1 means the code or string was not recognized.
    */
   private int    m_sevInd=0;

   private Vector m_contextValues = null;
   
/**
 * Static variables 
 */
   public static final String SEVERITY_UNDEFINED="UNDEFINED";
   public static final String SEVERITY_CLEAR="CLEAR";
   public static final String SEVERITY_INFO="INFO";
   public static final String SEVERITY_WARNING="WARNING";
   public static final String SEVERITY_CRITICAL="CRITICAL";
   
   /**
    * This array runs parallel to SEVCODES, and the two must keep the same order and length. For
    * example, index 3 pairs "WARNING" with 20.
    */
   private static String SEVERITIES[]= {
      SEVERITY_UNDEFINED,
      SEVERITY_CLEAR,
      SEVERITY_INFO,
      SEVERITY_WARNING,
      SEVERITY_CRITICAL
   };
   
   public static final int SEVCODE_UNDEFINED=-2;
   public static final int SEVCODE_CLEAR=15;
   public static final int SEVCODE_INFO=18;
   public static final int SEVCODE_WARNING=20;
   public static final int SEVCODE_CRITICAL=25;
   
   private static int SEVCODES[] = {
     SEVCODE_UNDEFINED,
     SEVCODE_CLEAR,
     SEVCODE_INFO,
     SEVCODE_WARNING,
     SEVCODE_CRITICAL
   };

  private static final Category m_log = Category.getInstance("emSDK.metric");
   
   /**
    * Constructor
    */
   public Alert() 
   {
      // The compute time defaults to the moment of construction. getComputeDate falls back to it
      // while no Date is set.
      m_computeTime=System.currentTimeMillis();
   }
   
   /**
    * Constructor
    * @param metricName metric name
    * @param metricColumn metric column
    * @param collTs collection time
    * @param severity severity code
    * @param keyValue key value
    * @param value value
    * @param message message
    */
   public Alert(String metricName, String metricColumn, Date collTs, 
                int severity, String keyValue, String value, String message)
   {
      this();
      m_metricName=metricName;
      m_metricColumn=metricColumn;
      // A null collTs leaves the date unset, so the construction time is used instead.
      if (collTs!=null)
         m_computeDate=collTs;
      // An unrecognized code stores -1. getSevCode then returns -1 and getSeverity returns null.
      m_sevInd=getSevcodeInd(severity);
      m_keyValue=keyValue;
      m_value=value;
      m_message=message;
   }
   
   /**
    * Element/Object (re-)initializer -- reset data
    */
   public void init(Attributes atts) throws SAXException
   {
      String dateStr;
      
      dateStr = atts.getValue(ATTR_COLLTS);
      // A missing or empty COLL_TS keeps the current date and time. A parse failure is only
      // logged, leaving any earlier m_computeDate in place.
      if (dateStr!=null && dateStr.length()>0){
         try {
            synchronized (formatter) {
               m_computeDate = formatter.parse(dateStr);
            }
            if (m_computeDate!=null) {
              // Keeps the millisecond time in step with the parsed date.
              m_computeTime=m_computeDate.getTime();
            } else {
              m_log.warn("Unable to parse date string : " + dateStr);
            }
         } catch (ParseException pe) {
           m_log.warn("Unable to parse date string : " + dateStr); 
         } 
      }
      
      m_metricName      = atts.getValue(ATTR_METRIC_NAME);
      m_metricColumn    = atts.getValue(ATTR_METRIC_COLUMN);
      m_keyValue        = atts.getValue(ATTR_KEY_VALUE); 
      m_value           = atts.getValue(ATTR_VALUE);
      m_message         = atts.getValue(ATTR_MESSAGE);
      m_messageNlsid    = atts.getValue(ATTR_MESSAGE_NLSID);
      m_messageParams   =atts.getValue(ATTR_MESSAGE_PARAMS);
      m_action          =atts.getValue(ATTR_ACTION);
      m_actionNlsid      =atts.getValue(ATTR_ACTION_NLSID);
      m_actionParams    =atts.getValue(ATTR_ACTION_PARAMS);
      m_advisory        = atts.getValue(ATTR_ADVISORY);
      // dateStr is reused here to hold the SEVERITY attribute. A missing or unknown severity gives
      // index -1.
      dateStr     = atts.getValue(ATTR_SEVERITY);
      m_sevInd=getSeverityInd(dateStr);  
   }
   
   /**
    * get the index of self-defined severity array
    *
    * @param severityStr severity string
    * @return int index of severity array
    */
   public static int getSeverityInd(String severityStr)
   {
      // Returns -1 when nothing matches, including for a null argument.
      int index=-1;
      int iter=0;

      for (iter=0; iter<SEVERITIES.length; iter++) {
        if (SEVERITIES[iter].equals(severityStr)) {
          index=iter;
          break;
        }
      }

      return index;
   }
   
   /**
    * get the severity code according to the severity string
    *
    * @param severityStr severity string
    * @return int severity code 
    */
   public static int getSevCodeForStr(String severityStr)
   {
      int sevcode;
      int sevind;
      
      sevind=getSeverityInd(severityStr);
      // An unknown string yields -1. This is distinct from SEVCODE_UNDEFINED (-2), so callers can
      // tell "not recognized" apart from "UNDEFINED".
      sevcode=-1;
      if (sevind>=0)
         sevcode=SEVCODES[sevind];

      return sevcode;
   }
   
   /**
    * get the index of self-defined severity code
    *
    * @param severity severity 
    * @return int index of severity array
    */
   public int getSevcodeInd(int severity)
   {
      // This is a linear search over the five codes. -1 means the code is not one of the SEVCODE_*
      // values.
      int index=-1;
      int iter=0;

      for (iter=0; iter<SEVCODES.length; iter++) {
        if (SEVCODES[iter]==severity) {
          index=iter;
          break;
        }
      }

      return index;
   }
   
   /**
    * get the severity string according to severity code
    *
    * @param severityCode severity code 
    * @return String severity string
    */
   public static String getSevStrForCode(int severityCode)
   {
      String severityStr=null;
      int iter=0;
      
      for (iter=0; iter<SEVCODES.length; iter++)
      {
         if (SEVCODES[iter]==severityCode)
         {
            severityStr=SEVERITIES[iter];
            break;
         }
      }
      
      return severityStr;
      
   }
   
   /**
    * set the metric name of this alert
    * @param metricName metric name
    */
   public void setMetricName(String metricName)
   {
      m_metricName=metricName;
   }

   /**
    * set the metric column of this alert
    * @param metricColumn metric column
    */
   public void setMetricColumn(String  metricColumn)
   {
      m_metricColumn=metricColumn;
   }

   /**
    * set the key value of this alert
    * @param keyValue key value
    */
   public void setKeyValue(String keyValue)
   {
       m_keyValue=keyValue;
   }

   /**
    * set the value of this alert
    * @param value value of alert
    */
   public void setValue(String value)
   {
      m_value=value;
   }

   /**
    * set the message of this alert.
    * @param message message of alert
    */
   public void setMessage(String message)
   {
      m_message=message;
   }

   /**
    * set the severity code of this alert.
    * @param severity severity code
    */
   public void setSevCode(int severity)
   {
      m_sevInd=getSevcodeInd(severity);
   }

   /**
    * returns the metric name of this alert
    * @return String metric name
    */
   public String getMetricName()
   {
      return m_metricName;
   }

   /**
    * returns the metric column of this alert
    * @return String metric column
    */
   public String  getMetricColumn()
   {
      return m_metricColumn;
   }

   /**
    * returns the key value of this alert
    * @return String key value
    */
   public String  getKeyValue()
   {
      return m_keyValue;
   }

   /**
    * returns the value of this alert
    *
    * @return String value of alert
    */
   public String  getValue()
   {
      return m_value;
   }

   /**
    * returns the message of this alert
    *
    * @return String message of alert
    */
   public String  getMessage()
   {
      return m_message;
   }
   /**
    * returns the severity code of this alert
    *
    * @return int severity code
    */
   public int  getSevCode()
   {
       // Returns -1 when the stored index is -1.
       int returnCode=-1;
       if(m_sevInd>=0)
           returnCode=SEVCODES[m_sevInd];
       
       return returnCode;
   }
   
   /**
    * returns the severity of this alert in string
    *
    * @return String severity 
    */
   public String getSeverity()
   {
      String severity=null;
      
      if (m_sevInd>=0)
         severity=SEVERITIES[m_sevInd];
      
      return severity;
   }

   /**
    * Sets the alert compute time.
    *
    * @param computeTime compute time, java.util.Date.getTime()
    */
   public void setComputeTime(long computeTime)
   {
      m_computeTime=computeTime;
   }

   /**
    * Gets the compute time.
    *
    * @return long representing time in milliseconds.
    */
   public long getComputeTime()
   {
      return m_computeTime;
   }
   
   /**
    * Gets the compute time, Date object. If m_computeDate==
    * null, then create from m_computeTime, otherwise 
    * returns the m_computeDate
    *
    * @return Date object representing the time
    */
   public Date getComputeDate()
   {  
      // An explicit date takes precedence. Once one is set, setComputeTime no longer changes what
      // this method returns.
      if (m_computeDate!=null) 
        return m_computeDate;
      
      return new Date(m_computeTime);
   }
   
   public String getCollTSStr() {

     // Synchronized because the formatter is shared across all instances.
     synchronized (formatter) {
       return formatter.format(getComputeDate());
     }

   }
   
   public void setComputeDate(Date date) {
     m_computeDate=date;
   }
   
   public void addAlertContext(AlertContext context) {
      // The vector is created lazily, so getAlertContext returns null until the first context is
      // added.
      if (m_contextValues==null)
         m_contextValues=new Vector();
      m_contextValues.add(context);
   }

   
   /**
    * Sets the alert context values for the alarm
    * @param contextValues alert context values
    */
   public void setAlertContext(Vector contextValues)
   {
      m_contextValues=contextValues;
   }
   
   /**
    * Returns alert context values for this alarm
    * @return Vector alert context values
    */
   public Vector getAlertContext()
   {
      return m_contextValues;
   }

   public void setMessageParams(String messagenlsid, String messageparams) {
      m_messageNlsid=messagenlsid;
      m_messageParams=messageparams;
   }

   /**
    * Sets the message params from a string array, each encoded
    * and terminated by '&'.
    */
   public void setMessageParams(String messagenlsid, String[] messageparams) {
      m_log.debug("setMessageParams multi: "+messageparams);
      m_messageNlsid=messagenlsid;
      if (messageparams==null) 
        m_messageParams=null;
      else {
        // Each parameter is encoded and then terminated by '&'. For example, {"a&b","c"} gives
        // "a%26b&c&". An empty array gives "".
        m_messageParams="";
        for (int i=0; i< messageparams.length;i++)      
          m_messageParams += encodeString(messageparams[i]) + "&";
      }

      m_log.debug("after setMessageParams: " + m_messageParams);
   }
   
   public void setActionParams(String action, String actionnlsid, String actionparams) {
      m_action=action;
      m_actionNlsid=actionnlsid;
      m_actionParams=actionparams;
   }
   /**
    * Sets the action params from a string array, each encoded
    * and terminated by '&'.
    */
  public void setActionParams(String action, String actionnlsid, String[] actionparams) {
    m_action=action;
    m_actionNlsid=actionnlsid;
    if (actionparams==null) 
       m_actionParams=null;
    else {
       // This uses the same encoding as the message parameters, and each entry ends with '&'.
       m_actionParams= "";      
       for (int i=0; i< actionparams.length;i++)
         m_actionParams += encodeString(actionparams[i]) + "&";
    }
  }


   public void setAdvisory(String advisory) {
      m_advisory = advisory;
   }   


   // --------- XML (Writing) ---------
   /**
    * Method to print xml representation of this instance.
    */
   public void printXml(XmlPrintWriter pw)
   {
      pw.print('<');
      pw.print(TAGNAME);

      // COLL_TS is always written, taken from the explicit date or else from the compute time.
      pw.printAttr(ATTR_COLLTS,getCollTSStr());
      pw.printAttr(ATTR_METRIC_NAME,m_metricName);
      pw.printAttr(ATTR_METRIC_COLUMN,m_metricColumn);
      pw.printAttr(ATTR_KEY_VALUE,m_keyValue);
      pw.printAttr(ATTR_VALUE,m_value);
      // Writes the severity name, not the numeric code. An unrecognized severity passes null.
      pw.printAttr(ATTR_SEVERITY,getSeverity());
      pw.printAttr(ATTR_MESSAGE,m_message);
      pw.printAttr(ATTR_MESSAGE_NLSID,m_messageNlsid);
      pw.printAttr(ATTR_MESSAGE_PARAMS,m_messageParams);
      pw.printAttr(ATTR_ACTION,m_action);
      pw.printAttr(ATTR_ACTION_NLSID,m_actionNlsid);
      pw.printAttr(ATTR_ACTION_PARAMS,m_actionParams);
      pw.printAttr(ATTR_ADVISORY,m_advisory);
      pw.print('>');
      pw.printXml(m_contextValues);
      pw.endTag(TAGNAME);
   }

   /*-------------------------------------------------------------------------
   // Methods as required by XmlParseable2
   //-----------------------------------------------------------------------*/



   /**
    * Method to obtain name associated with the XML tag.
    */
   public String getTagName()
   {
      return TAGNAME;
   }

   /**
    * Method to return a Map of the child elements contained
    * inside this Alert.
    * @return Map of child elements
    */
   public Map childTypes()
   {
      HashMap ctmap = new HashMap();
      ctmap.put("AlertContext", "oracle.sysman.emSDK.emd.dtd.AlertContext");
      return ctmap;
   }



   /**
    * Process an XML element that is added as a sub-element of this one.
    * AlertContext children are added; anything else is logged as a warning.
    *
    * @param child XmlParseable2 object corresponding to the sub-element
    *              being added.
    */
   public void addSubElement(XmlParseable2 child)  throws SAXException
   {
      // Children of any other type are dropped with only a warning.
      if (child instanceof AlertContext)
         addAlertContext((AlertContext) child);
      else
         m_log.warn("Cannot add object of type " + 
                    child.getClass().getName() + "under " +
                    TAGNAME);
   }



   // --- METHODS FROM ContentHandler

   /**
    * Method to receive notification of characters.
    */
   public void characters(char[] ch, int start, int length)
      throws SAXException
   {
   }

   private String encodeString(String source)
   {
      // A null input stays null.
      if (source == null)
         return null;
      
      // '%' must be escaped first. Otherwise the '%' introduced by the later replacements would be
      // escaped a second time. For example, "5%;x" gives "5%25%3bx".
      String result = source.replaceAll("%", "%25");
      result = result.replaceAll("&", "%26");
      result = result.replaceAll(";", "%3b");
      return result;
   }
}
