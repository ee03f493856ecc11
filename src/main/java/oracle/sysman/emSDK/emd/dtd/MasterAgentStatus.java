/*
 * Holds one target's master-agent flag as attributes, set by the three-argument constructor or
 * parsed by init, which requires the type and the name.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Whether this agent is the master agent of a target: TARGET_TYPE,
 * TARGET_NAME, IS_MASTER.
 */
public class MasterAgentStatus extends ElementBase
{
  static final String TAGNAME = "MasterAgentStatus";

  public MasterAgentStatus()
  {
  }

  public MasterAgentStatus(String targetType, String targetName,
                           boolean isMaster)
  {
    setAttr("TARGET_TYPE", targetType);
    setAttr("TARGET_NAME", targetName);
    setAttr("IS_MASTER", isMaster ? "TRUE" : "FALSE");
  }

  public void init(Attributes atts) throws SAXException
  {
    super.init(atts);
    requireAttr("TARGET_TYPE");
    requireAttr("TARGET_NAME");
  }

  public String getTargetType()
  {
    return getAttr("TARGET_TYPE");
  }

  public String getTargetName()
  {
    return getAttr("TARGET_NAME");
  }

  /**
   * IS_MASTER is optional here: Boolean.valueOf gives false for a missing value or any text but
   * "true" (in any case), so the constructor's "TRUE" reads back as true.
   */
  public boolean getMasterFlag()
  {
    return Boolean.valueOf(getAttr("IS_MASTER")).booleanValue();
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
