/*
 * Base of every request: printXml wraps the element that writeReqXml prints in an EMDRequest
 * element with REQUEST_ID and, when set, TIMEOUT. Subclasses give their tag name and request type,
 * override writeReqXml to print their own attributes and children, and override init, childTypes,
 * addSubElement and characters to parse them back. The static helpers below do attribute
 * formatting and parsing for both the requests and the responses of this package.
 */
package oracle.sysman.emSDK.emd.comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A request to the agent. It is sent as the body of an HTTP POST, wrapped in
 * an EMDRequest element; the agent answers with the Response of the same type.
 */
public abstract class Request implements XmlPrintable, XmlParseable2
{
  /** The request types: one number a kind of request, carried by its response as REQ_TYPE. */
  public static final int RECVLET = 0;
  public static final int TARGET_TYPES = 1;
  public static final int TARGET_INSTANCES = 2;
  public static final int TARGET_MDATA = 3;
  public static final int METRIC_DATA = 4;
  public static final int REFRESH = 5;
  public static final int REMOTE_OPERATION = 6;
  public static final int BATCH_METRIC_DATA = 7;
  public static final int UPLOAD = 8;
  public static final int SAVE_TARGET = 9;
  public static final int GET_TARGET = 10;
  public static final int GET_COMPOSITE_MEMBERS = 11;
  public static final int FILE_FROM_REMOTE_EMD = 12;
  public static final int PIPED_REMOTE_OPS = 13;
  public static final int BATCH = 14;
  public static final int SAVE_TARGETS = 15;
  public static final int REMOVE_TARGET = 16;
  public static final int GET_TARGETS = 17;
  public static final int DISCOVER_TARGETS_NOW = 18;
  public static final int UPDATE_DISCOVERY_LIST = 19;
  public static final int GET_COLLECTION_LEVELS = 20;
  public static final int GET_DEFAULT_COLLECTION = 21;
  public static final int GET_ACTIVE_COLLECTION = 22;
  public static final int SET_TARGET_COLLECTION = 23;
  public static final int GET_BLACKOUT = 24;
  public static final int GET_BLACKOUTS = 25;
  public static final int IS_BLACKEDOUT = 26;
  public static final int REMOVE_BLACKOUT = 27;
  public static final int SET_BLACKOUT = 28;
  public static final int DISCARD_STATE = 29;
  public static final int RECOMPUTE_DYN_PROPS = 30;
  public static final int POST_METRIC_DATA = 31;
  public static final int SET_MASTER_AGENT_STATUS_FOR_TGT = 32;
  public static final int SET_MASTER_AGENT_STATUS_FOR_TGTS = 33;
  public static final int MONITOR_TEST = 34;
  public static final int UPLOAD_MANAGER_STATUS = 35;
  public static final int SET_CENTRAL_AGENT_REG = 36;
  public static final int GET_LAST_TARGET_ERROR = 37;
  public static final int ABORT_EMDCLIENT_OP = 38;
  public static final int METRIC_STREAM = 39;
  public static final int METRIC_DATA_HISTORY = 40;
  public static final int PING_OMS = 41;
  public static final int SWITCH_OMS = 42;
  public static final int GET_SEV_STATE = 43;
  public static final int MODIFY_SEV_STATE = 44;
  public static final int GET_CONFIG_METADATA = 45;
  public static final int GET_CONFIG_PROPERTIES = 46;
  public static final int SET_CONFIG_PROPERTIES = 47;
  /**
   * The numbers 48 to 51 have no constant here.
   */
  public static final int AGENT_RESYNC = 52;
  public static final int ERROR = -1;

  public static final String TAGNAME = "EMDRequest";
  static final String ATTR_REQUEST_ID = "REQUEST_ID";
  static final String ATTR_TIMEOUT = "TIMEOUT";

  static final String COMM = "oracle.sysman.emSDK.emd.comm.";
  static final String DTD = "oracle.sysman.emSDK.emd.dtd.";

  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  private static final String HIDDEN_PASSWORD = "********";

  private int m_reqType;
  private String m_requestID = null;
  /**
   * -1 means unset; any negative value leaves TIMEOUT out of the printed element, while 0 is
   * printed.
   */
  private int m_timeout = -1;

  protected Request(int reqType)
  {
    m_reqType = reqType;
  }

  public int getReqType()
  {
    return m_reqType;
  }

  /** The operation version sent as X-ORCL-EMOV; null sends none. */
  public String getVersion()
  {
    return null;
  }

  public void setRequestID(String requestID)
  {
    m_requestID = requestID;
  }

  public String getRequestID()
  {
    return m_requestID;
  }

  public void setTimeout(int timeout)
  {
    m_timeout = timeout;
  }

  /** @return the timeout in seconds, -1 if not set */
  public int getTimeout()
  {
    return m_timeout;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_REQUEST_ID, m_requestID);
    if (m_timeout >= 0)
      pw.printAttr(ATTR_TIMEOUT, m_timeout);
    // The wrapper's attributes and closing '>' must be printed before the subclass element, and
    // endTag closes the wrapper only after it.
    pw.println('>');
    writeReqXml(pw);
    pw.endTag(TAGNAME);
  }

  /** Prints the request element itself; by default an empty element. */
  protected void writeReqXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(getTagName());
    pw.println("/>");
  }

  public abstract String getTagName();

  /**
   * These defaults read no attributes, expect no child elements and ignore text, which fits
   * requests with no content such as RefreshReq.
   */
  public void init(Attributes atts) throws SAXException
  {
  }

  public Map childTypes()
  {
    return null;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }

  //---- helpers shared by the requests and responses of this package -------

  /** Prints a password attribute, hidden unless the writer sends it in clear. */
  static void printPassword(XmlPrintWriter pw, String name, String password)
  {
    // A non-null password is replaced by eight asterisks unless the writer's shouldNotEncrypt() is
    // true; a null password is passed on unchanged.
    if (password != null && !pw.shouldNotEncrypt())
      password = HIDDEN_PASSWORD;
    pw.printAttr(name, password);
  }

  static void printDate(XmlPrintWriter pw, String name, Date date)
  {
    // A fresh SimpleDateFormat is built on each call because that class must not be shared between
    // threads; a null date prints no attribute.
    if (date != null)
      pw.printAttr(name, new SimpleDateFormat(DATE_FORMAT).format(date));
  }

  static boolean boolAttr(Attributes atts, String name, boolean dflt)
  {
    String value = atts.getValue(name);
    // Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes" or "1"
    // reads as false; only a missing attribute gives the default.
    return (value == null) ? dflt : Boolean.valueOf(value).booleanValue();
  }

  static int intAttr(Attributes atts, String name, int dflt) throws SAXException
  {
    // The long is cast to int, which keeps just the low 32 bits of a value beyond the int range.
    return (int)longAttr(atts, name, dflt);
  }

  static long longAttr(Attributes atts, String name, long dflt) throws SAXException
  {
    String value = atts.getValue(name);
    if (value == null)
      return dflt;
    try
    {
      // Surrounding blanks are trimmed, so " 42 " reads as 42; any other text that is not a whole
      // number, such as "4x", becomes a SAXException naming the attribute and its value.
      return Long.parseLong(value.trim());
    }
    catch (NumberFormatException nfe)
    {
      throw new SAXException("Invalid value for " + name + " : " + value);
    }
  }

  static Date dateAttr(Attributes atts, String name) throws SAXException
  {
    String value = atts.getValue(name);
    // An empty value is treated like a missing one and gives null.
    if (value == null || value.length() == 0)
      return null;
    try
    {
      return new SimpleDateFormat(DATE_FORMAT).parse(value);
    }
    catch (ParseException pe)
    {
      throw new SAXException("Invalid value for " + name + " : " + value);
    }
  }

  /** Maps child tags to class names, given as tag, class name pairs. */
  static Map typeMap(String[] tagsAndClasses)
  {
    HashMap map = new HashMap();
    // Even indexes are tags and the following odd ones are class names; an odd last entry is
    // ignored and a repeated tag keeps the later class, so {"A","x.A","B"} gives {A=x.A}.
    for (int i = 0; i + 1 < tagsAndClasses.length; i += 2)
      map.put(tagsAndClasses[i], tagsAndClasses[i + 1]);
    return map;
  }
}
