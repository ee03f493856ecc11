/*
 * Answers a TargetMDataReq with either the metadata of a target type or the NoSuchTargetException.
 * Each constructor sets one of the two, and parsing sets whichever child appears.
 * getTargetMetadata throws the stored exception when there is one, so a caller gets the error as a
 * thrown exception, not as a null result. writeResponseXml passes both fields to printElement;
 * when a constructor built the response, one of them is null.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.SAXException;

/**
 * The metadata of a target type, or the NoSuchTargetException when the agent
 * does not know the type.
 */
public class TargetMDataResp extends Response
{
  public static final String TAGNAME = "TargetMDataResp";

  private TargetMetadata m_metadata = null;
  private NoSuchTargetException m_error = null;

  public TargetMDataResp()
  {
    super(Request.TARGET_MDATA);
  }

  public TargetMDataResp(TargetMetadata metadata)
  {
    this();
    m_metadata = metadata;
  }

  public TargetMDataResp(NoSuchTargetException error)
  {
    this();
    m_error = error;
  }

  public TargetMetadata getTargetMetadata() throws NoSuchTargetException
  {
    // The error takes precedence: when both children were parsed, the metadata is never returned.
    if (m_error != null)
      throw m_error;
    return m_metadata;
  }

  public Map childTypes()
  {
    return Request.typeMap(new String[] {
      TargetMetadata.TAGNAME, Request.DTD + "TargetMetadata",
      NoSuchTargetException.TAGNAME, Request.COMM + "NoSuchTargetException" });
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetMetadata)
      m_metadata = (TargetMetadata)child;
    else if (child instanceof NoSuchTargetException)
      m_error = (NoSuchTargetException)child;
  }

  protected void writeResponseXml(XmlPrintWriter pw)
  {
    printElement(pw, new XmlPrintable[] { m_metadata, m_error });
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
