/*
 * Models one monitored target that is read from and written back to a "Target" XML element. A
 * SAX-style parser calls init with the element's attributes, then addSubElement for each child
 * element listed in childTypes, and printXml writes the same attributes and children back out.
 * Besides identity fields, the object keeps a bitmask of broken reasons, a status index into a
 * fixed string table, the target's properties, associations and composite memberships, and three
 * parent-home attributes. Each parent-home attribute holds a separator-joined list, and position i
 * in each list describes the same parent. getParentInfo splits and pads these lists, and
 * setParentInfo joins them back into the attributes.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.util.jdk.Platform;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;



public class TargetInstance implements 
                                       XmlPrintable, 
                                       XmlParseable, 
                                       Cloneable,
                                       XmlParseable2
{

  public static final String        TAGNAME                = "Target";

  private static final Category     m_log                  = Category.getInstance("emd.targets");
  private static final String       ATTR_TYPE              = "TYPE";
  private static final String       ATTR_NAME              = "NAME";
  private static final String       ATTR_DISPNAME          = "DISPLAY_NAME";
  private static final String       ATTR_VER               = "VERSION";
  private static final String       ATTR_HOST              = "ON_HOST";
  private static final String       ATTR_NO_EMD_URL        = "NO_EMD_URL";
  private static final String       ATTR_EMD_URL           = "EMD_URL";
  private static final String       ATTR_TZ_REGION         = "TIMEZONE_REGION";
  private static final String       ATTR_TYPE_DISPNAME     = "TYPE_DISPLAY_NAME";
  private static final String       ATTR_BROKEN_REASON     = "BROKEN_REASON";
  private static final String       ATTR_BROKEN_CODE       = "BROKEN_CODE";
  private static final String       ATTR_LEVEL             = "LEVEL";
  private static final String       ATTR_DISABLED          = "DISABLED";
  private static final String       ATTR_STATUS            = "STATUS";
  private static final String       ATTR_PARENT_AGENT_HOME = "PARENT_AGENT_HOME";
  private static final String       ATTR_PARENT_ORACLE_HOME = "PARENT_ORACLE_HOME";
  private static final String       ATTR_PARENT_AGENT_HOME_ID = "PARENT_AGENT_HOME_ID";

  public static final String        GUID_PROP = "GUID";
  public static final String        NAME_PROP = "NAME";
  public static final String        TYPE_PROP = "TYPE";
  public static final String        VER_PROP  = "VERSION";
  public static final String        DISP_NAME_PROP = "DISPLAY_NAME";
  public static final String        TYPE_DISP_NAME_PROP = "TYPE_DISPLAY_NAME";

  public static final int           STATUS_MONITORED       = 0;
  public static final int           STATUS_DISABLED        = 1;
  public static final int           STATUS_DELETED         = 2;
  public static final int           STATUS_PENDING         = 3;

  private static final String       STATUS_STR_MONITORED   = "MONITORED";
  private static final String       STATUS_STR_DISABLED    = "DISABLED";
  private static final String       STATUS_STR_DELETED     = "DELETED";
  private static final String       STATUS_STR_PENDING     = "PENDING";
  /**
   * Each entry's index equals its STATUS_* value, so getStatusId can return the matching index and
   * printXml can look up the string by status. For example, "DELETED" sits at index 2, which is
   * STATUS_DELETED.
   */
  private static String[]            STATUS_STRS            = {
      STATUS_STR_MONITORED,
      STATUS_STR_DISABLED,
      STATUS_STR_DELETED,
      STATUS_STR_PENDING };
                                       
  /**
   * This counter is shared by every instance. Every constructor chains to the no-arg one, and that
   * constructor hands out the current value and then increments it, so the first object gets id 0
   * and the next gets 1.
   */
  private static long               targetIdCounter        = 0;
                                       
  private String                    m_type                 = null;
  private String                    m_name                 = null;
  private String                    m_displayName          = null;
  private String                    m_typeDisplayName      = null;
  private String                    m_version              = null;
  private String                    m_host                 = null;
  private boolean                   m_noEmdUrl             = false;
  private String                    m_emdUrl               = null;
  private String                    m_tzRegion             = null;

  /**
   * These three parent fields are "|:|"-joined lists that run in parallel by position. They are
   * null when there are no parents, because genParentAttr returns null for an empty list.
   */
  private String                    m_parentAgentHome      = null;
  private String                    m_parentOracleHome     = null;
  private String                    m_parentAgentHomeID    = null;

  private boolean                   m_disabled             = false;
  private int                       m_status               = STATUS_MONITORED;
  private String                    m_level                = null;
  /**
   * These reasons are single-bit flags, combined with OR into m_brokenReason, so several reasons
   * can hold at once.
   */
  public static final int           MISSING_PROPS          = 1;
  public static final int           NO_METADATA            = 2;
  public static final int           DYNAMIC_PROP_ERROR     = 4;
  public static final int           DYNAMIC_PROP_MISSING   = 8;
  public static final int           NO_TARGET              = 0x10;
  public static final int           NOT_SAVED              = 0x20;
  public static final int           TEST_METRIC_ERROR      = 0x40;
  public static final int           DYNAMIC_PROP_TOOSLOW   = 0x80;
  public static final int           DISABLED               = 0x100;
  public static final int           UNMONITORED            = 0x200;
  public static final int[]          BROKEN_REASONS         = {
      MISSING_PROPS,
      NO_METADATA,
      DYNAMIC_PROP_ERROR,
      DYNAMIC_PROP_MISSING,
      NO_TARGET,
      NOT_SAVED,
      TEST_METRIC_ERROR,
      DYNAMIC_PROP_TOOSLOW,
      DISABLED,
      UNMONITORED };
  /**
   * This is a bitmask of the flags above. It starts at 0, which means no reason is recorded.
   */
  private int                       m_brokenReason         = 0;
  private String                    m_whyBroken            = null;
                                       
  private TargetProperties          m_properties           = null;
  /**
   * The memberships and members vectors stay null until the first add. printXml writes the
   * CompositeMembership wrapper only when at least one of them is non-null.
   */
  private Vector                    m_memberships          = null;
  private Vector                    m_members              = null;
  private boolean                   m_isManual             = false;
  private Vector                    m_assocTargetInstances = null;
  /**
   * The no-arg constructor overwrites this initial value with a fresh id from the counter.
   */
  private long                      m_targetId             = targetIdCounter;
  private String                    m_GUID                 = null;
  private static final String       PARENT_SEPARATOR = "|:|";
  /**
   * This value must stay equal to PARENT_SEPARATOR.length(), because parseParentAttr uses it to
   * step past each separator.
   */
  private static final int          PARENT_SEP_LEN = 3;
                                       
  /**
   * removeTargetParent returns one of these two codes. The PARENT_*_POS constants index the three
   * lists inside the vector that getParentInfo returns.
   */
  public static final int LAST_PARENT_REMOVED = 0;
  public static final int MORE_PARENTS = 1;
  public static final int PARENT_AH_POS = 0;
  public static final int PARENT_OH_POS = 1;
  public static final int PARENT_AID_POS = 2;
  public TargetInstance()
  {
    // The properties object is created here, so addProperty and getProperty can call it without a
    // null check on any instance built by a constructor.
    m_properties = new TargetProperties();
    m_targetId = targetIdCounter++;
  }

  public TargetInstance(String type, String name)
    throws IllegalArgumentException
  {
    this(type, name, null, null, null);
  }

  public TargetInstance(
    String type,
    String name,
    String version,
    String host)
    throws IllegalArgumentException
  {
    this(type, name, null, version, host);
  }

  public TargetInstance(
    String type,
    String name,
    String displayName,
    String version,
    String host)
    throws IllegalArgumentException
  {
    // Chaining to the no-arg constructor assigns the id and properties before validation runs. A
    // rejected call still uses up a counter value.
    this();
                                           
    if (type == null || type.equals(""))
    {
      throw new IllegalArgumentException("Invalid value for TYPE in Target");
    }
    else if (name == null || name.equals(""))
    {
      throw new IllegalArgumentException("Invalid value for NAME in Target");
    }
                                         
    this.m_type = type;
    this.m_name = name;
    this.m_displayName = displayName;
    this.m_version = version;
    this.m_host = host;
  }
  /**
   * Fields are filled straight from the attributes, so a missing attribute leaves the field null.
   * Only the text "true", in any letter case, makes NO_EMD_URL true. The broken code read from the
   * XML replaces the current mask. After that, a missing TYPE or NAME ORs in NO_METADATA or
   * NO_TARGET and then throws, so in that case the disabled flag and the status are left
   * unchanged.
   */
  public void init(Attributes atts) throws SAXException
  {
    m_type = atts.getValue(ATTR_TYPE);
    m_name = atts.getValue(ATTR_NAME);
    m_displayName = atts.getValue(ATTR_DISPNAME);
    m_version = atts.getValue(ATTR_VER);
    m_host = atts.getValue(ATTR_HOST);
    m_parentAgentHome = atts.getValue(ATTR_PARENT_AGENT_HOME);
    m_parentOracleHome = atts.getValue(ATTR_PARENT_ORACLE_HOME);
    m_parentAgentHomeID = atts.getValue(ATTR_PARENT_AGENT_HOME_ID);
    m_emdUrl = atts.getValue(ATTR_EMD_URL);
    m_tzRegion = atts.getValue(ATTR_TZ_REGION);
    m_noEmdUrl = Boolean.valueOf(atts.getValue(ATTR_NO_EMD_URL)).booleanValue();
    m_typeDisplayName = atts.getValue(ATTR_TYPE_DISPNAME);
    m_level = atts.getValue(ATTR_LEVEL);
    m_whyBroken = atts.getValue(ATTR_BROKEN_REASON);
    String reason = atts.getValue(ATTR_BROKEN_CODE);
    if (reason != null && reason.length() > 0)
    {
      try
      {
        // If the text is not a number, a warning is logged and the mask is reset to 0, so a bad
        // code counts as no reason at all.
        m_brokenReason = Integer.parseInt(reason);
      }
      catch (NumberFormatException nfe)
      {
        m_log.warn("Error broken reason:" + reason);
        m_brokenReason = 0;
      }
    }

    if (m_type == null || m_type.equals(""))
    {

      addBrokenReason(NO_METADATA);
      throw new SAXException("Invalid value for TYPE in Target");
    }

    if (m_name == null || m_name.equals(""))
    {
      addBrokenReason(NO_TARGET);
      throw new SAXException("Invalid value for NAME in Target");
    }

    m_disabled = Boolean.valueOf(atts.getValue(ATTR_DISABLED)).booleanValue();
    m_status = getStatusId(atts.getValue(ATTR_STATUS));
  }
  /**
   * A null, empty or unknown string falls back to STATUS_MONITORED. A known string returns its
   * index in STATUS_STRS.
   */
  private static int getStatusId(String statusStr){
	  int status = STATUS_MONITORED;
	  if(statusStr == null || statusStr.length() == 0){
		  return status;
	  }
	  for(int iter=0;iter<STATUS_STRS.length;iter++){
		  if(STATUS_STRS[iter].equals(statusStr)){
			  status = iter;
			  break;
		  }
	  }
	  return status;
  }
  public String getCollectionLevel()
  {
    return m_level;
  }

  public void setCollectionLevel(String level)
  {
    m_level = level;
  }

  public void setManual(boolean isManual)
  {
    m_isManual = isManual;
  }

  public boolean isManual()
  {
    return m_isManual;
  }

  public void setDisabled(boolean disabled)
  {
    m_disabled = disabled;
  }

  public boolean isDisabled()
  {
    return m_disabled;
  }

  public void setStatus(int status)
  {
	// The range check keeps m_status a valid index into STATUS_STRS, and printXml relies on that.
	if(status < STATUS_MONITORED || status > STATUS_PENDING){
		throw new IllegalArgumentException("Illegal status value " + status);
	}
    m_status = status;
  }
  public int getStatus(){
	return m_status;
  }

  public long getTargetId()
  {
    return m_targetId;
  }

  public void setTargetId(long targetId)
  {
    m_targetId = targetId;
  }

  public boolean isBroken()
  {
    // dynamic property errors alone do not mark the target broken
    return (m_brokenReason & ~(DYNAMIC_PROP_ERROR | DYNAMIC_PROP_MISSING)) != 0;
  }

  public int getBrokenReason()
  {
    return m_brokenReason;
  }

  public String getWhyBroken()
  {
    return m_whyBroken;
  }

  private void checkBrokenReason(int reason)
  {
    boolean found = true;
    for (int iter = 0; iter < BROKEN_REASONS.length; iter++)
    {
      if (reason == BROKEN_REASONS[iter])
      {
        found = true;
      }
    }
    if (!found)
    {
      m_log.warn("Unknown broken reason : " + reason);
      throw new IllegalArgumentException("Unknown broken reason : " + reason);
    }
  }

  public void addBrokenReason(int reason)
  {
    checkBrokenReason(reason);
    // Adding a reason sets its bit, and adding the same reason twice leaves the mask unchanged.
    m_brokenReason |= reason;
  }

  public void removeBrokenReason(int reason)
  {
    checkBrokenReason(reason);
    // Removing a reason clears only the given bits and leaves every other reason in place.
    m_brokenReason &= ~reason;
  }

  public void setNoEmdUrl(boolean noEmdUrl)
  {
    m_noEmdUrl = noEmdUrl;
  }

  public boolean hasNoEmdUrl()
  {
    return m_noEmdUrl;
  }

  public void setTZRegion(String tzRegion)
  {
    m_tzRegion = tzRegion;
  }

  public void setEmdUrl(String emdUrl)
  {
    m_emdUrl = emdUrl;
  }

  public String getEmdUrl()
  {
    return m_emdUrl;
  }

  public String getTZRegion()
  {
    return m_tzRegion;
  }

  /**
   * super.clone copies every field, including m_targetId, so the copy keeps the same id and does
   * not advance the counter. The properties object and each non-null association, membership and
   * member are then cloned into new vectors, so the copy does not share those containers with the
   * original. Null elements are dropped from the copies.
   */
  public Object clone() throws CloneNotSupportedException
  {

    TargetInstance newTgt = null;
    CompositeTarget cmpTgt = null;
    Member member = null;


    newTgt = (TargetInstance) super.clone();


    newTgt.m_properties = (TargetProperties) m_properties.clone();

    newTgt.setParentAgentHome(m_parentAgentHome);
    newTgt.setParentOracleHome(m_parentOracleHome);
    newTgt.setParentAgentHomeID(m_parentAgentHomeID);

    if (m_assocTargetInstances != null)
    {

      int size = m_assocTargetInstances.size();
      newTgt.m_assocTargetInstances = new Vector(size);
      for (int i = 0; i < size; i++)
      {
        AssocTargetInstance assocTgtInst = (
          AssocTargetInstance) m_assocTargetInstances.elementAt(
            i);
        if (assocTgtInst != null)
        {
          newTgt.m_assocTargetInstances.addElement(assocTgtInst.clone());
        }
      }
    }

    if (m_memberships != null)
    {

      int size = m_memberships.size();
      newTgt.m_memberships = new Vector(size);
      for (int i = 0; i < size; i++)
      {
        cmpTgt = (CompositeTarget) m_memberships.elementAt(i);
        if (cmpTgt != null)
        {
          newTgt.m_memberships.addElement(cmpTgt.clone());
        }
      }
    }

    if (m_members != null)
    {

      int size = m_members.size();
      newTgt.m_members = new Vector(size);
      for (int i = 0; i < size; i++)
      {
        member = (Member) m_members.elementAt(i);
        if (member != null)
        {
          newTgt.m_members.addElement(member.clone());
        }
      }
    }

    return newTgt;
  }

  public String getType()
  {
    return m_type;
  }

  public String getName()
  {
    return m_name;
  }

  public void setType(String type)
  {
      this.m_type = type;
  }

  public void setName(String name)
  {
      this.m_name = name;
  }

  public String getTypeDisplayName()
  {
    // The fallback to the type applies only when the type display name is null. An empty string is
    // returned as it is.
    return m_typeDisplayName == null ? m_type : m_typeDisplayName;

  }

  public void setTypeDisplayName(String typeDisplayName)
  {
        this.m_typeDisplayName = typeDisplayName;
  }

  public String getDisplayName()
  {
    // The name is used when the display name is null, or when it is blank after trimming.
    String name = this.m_name;
    if (this.m_displayName!= null && this.m_displayName.trim().length() > 0)
      name = this.m_displayName;

    return name;
  }
  public void setDisplayName(String displayName)
  {
        this.m_displayName = displayName;
  }
  public String getVersion()
  {
    return m_version;
  }

  public String getHost()
  {
    return m_host;
  }

  public void setHost(String host)
  {
    m_host = host;
  }

  public String getParentAgentHome()
  {
    return m_parentAgentHome;
  }

  public String getParentOracleHome()
  {
    return m_parentOracleHome;
  }

   public void setParentAgentHome(String path)
   {
      m_parentAgentHome = path;
   }
    public void setParentOracleHome(String  parentOracleHome)
    {
       m_parentOracleHome = parentOracleHome;
    }
   public void setParentAgentHomeID(String id)
   {
      m_parentAgentHomeID = id;

   }

  public String getParentAgentHomeID()
  {
    return m_parentAgentHomeID;
  }

  /**
   * This looks up a parent by its oracle home, compared with equalPathNames, and returns the ID at
   * the same position. It returns null when no oracle home matches. Because getParentInfo pads the
   * lists, a match can also return "" when no ID was stored at that position.
   */
  public String getParentAgentHomeID(String parentHome)
  {
    Vector allVectors = getParentInfo();
    Vector parentOHomes = (Vector)allVectors.elementAt(PARENT_OH_POS);
    Vector parentIDs = (Vector)allVectors.elementAt(PARENT_AID_POS);

    for (int i = 0; i < parentOHomes.size(); i++)
    {
      String tempOHome = (String)parentOHomes.elementAt(i);
      if ((tempOHome != null) && (equalPathNames(tempOHome, parentHome)))
      {
        if ((parentIDs != null) &&  (i < parentIDs.size()))
        {
          return (String)(parentIDs.elementAt(i));
        }
        return null;
      }
    }
    return null;
  }

  private static boolean equalPathNames(String p1, String p2)
  {
    // path names compare case-insensitively on this platform
    if (Platform.getCurPlatform() == Platform.WINDOWS)
      return p1.equalsIgnoreCase(p2);
    else
      return p1.equals(p2);
  }

  public void addTargetParent(String parentAH,
                              String parentOH,
                              String parentAID)
  {
    // getParentInfo returns new vectors, so any edit here has an effect only once setParentInfo
    // writes the lists back into the three attributes.
    Vector parentInfo = getParentInfo();

    // The duplicate check looks only for the agent home, so a second parent with the same agent
    // home is not added.
    if(!inParentList(parentInfo, parentAH, parentAID))
    {
      addToParentList(parentInfo, parentAH, parentOH, parentAID);
      setParentInfo(parentInfo);
    }
  }
  public int removeTargetParent(String parentAH, String parentAID)
  {
    // If the agent home is not listed, nothing changes and MORE_PARENTS is returned, even when the
    // target has no parents at all.
    int retVal = MORE_PARENTS;
    Vector parentInfo = getParentInfo();

    if (inParentList(parentInfo, parentAH, parentAID))
    {
      retVal = remFromParentList(parentInfo, parentAH, parentAID);
      setParentInfo(parentInfo);
    }
    return retVal;
  }
  public boolean isTargetParent(String parentAH, String parentAID)
  {
    Vector parentInfo = getParentInfo();
    return inParentList(parentInfo, parentAH, parentAID);
  }

  public Vector getParentInfo()
  {
    // Worked example: with two agent homes, one oracle home and no IDs, the oracle-home list is
    // padded with one "" and the ID list with two. Padding keeps the three lists the same length,
    // so the same index is valid in each.
    Vector parentInfo = new Vector();
    Vector parentAHList = parseParentAttr(m_parentAgentHome);
    Vector parentOHList = parseParentAttr(m_parentOracleHome);
    Vector parentAIDList = parseParentAttr(m_parentAgentHomeID);

    parentInfo.addElement(parentAHList);
    parentInfo.addElement(parentOHList);
    parentInfo.addElement(parentAIDList);

    int numAHs = parentAHList.size();
    int numOHs = parentOHList.size();
    int numAIDs = parentAIDList.size();
    int maxSize = Math.max(numAHs,Math.max(numOHs, numAIDs));
    int iter = 0;
    for (iter = numAHs; iter < maxSize; iter++)
      parentAHList.addElement("");
    for (iter = numOHs; iter < maxSize; iter++)
      parentOHList.addElement("");
    for (iter = numAIDs; iter < maxSize; iter++)
      parentAIDList.addElement("");
    return parentInfo;
  }
  private static boolean inParentList(Vector parentInfo,
                              String parentAH,
                              String parentAID)
  {
    boolean foundMatch = false;

    Vector parentAHList = (Vector)(parentInfo.elementAt(PARENT_AH_POS));
    Vector parentAIDList = (Vector)(parentInfo.elementAt(PARENT_AID_POS));
    // A null agent home never matches. Otherwise the match uses Vector.indexOf, which is an exact,
    // case-sensitive equals.
    if (parentAH == null )
      return false;

    int locInList = parentAHList.indexOf(parentAH);
    if (locInList != -1)
    {
      foundMatch = true;
    }

    return foundMatch;
  }

  private static void addToParentList(Vector parentInfo,
                                 String parentAH,
                                 String parentOH,
                                 String parentAID)
  {
    Vector parentAHList = (Vector)(parentInfo.elementAt(PARENT_AH_POS));
    Vector parentOHList = (Vector)(parentInfo.elementAt(PARENT_OH_POS));
    Vector parentAIDList = (Vector)(parentInfo.elementAt(PARENT_AID_POS));
    // A null value is stored as "" so that the three lists keep the same length and stay aligned
    // by position.
    parentAHList.addElement((parentAH != null)? parentAH: "");
    parentOHList.addElement((parentOH != null)? parentOH: "");
    parentAIDList.addElement((parentAID != null)? parentAID: "");
  }
  private static int remFromParentList(Vector parentInfo,
                                String parentAH,
                                String parentAID)
  {
    Vector parentAHList = (Vector)(parentInfo.elementAt(PARENT_AH_POS));
    Vector parentOHList = (Vector)(parentInfo.elementAt(PARENT_OH_POS));
    Vector parentAIDList = (Vector)(parentInfo.elementAt(PARENT_AID_POS));
    // The same index is removed from all three lists. This is only safe because getParentInfo
    // padded them to equal length.
    int locInList = parentAHList.indexOf(parentAH);
    if (locInList != -1)
    {
      parentAHList.removeElementAt(locInList);
      parentOHList.removeElementAt(locInList);
      parentAIDList.removeElementAt(locInList);
    }
    // When the last parent is removed, the lists become empty and setParentInfo then sets the
    // attributes to null.
    if (parentAHList.size() > 0)
      return MORE_PARENTS;
    else
      return LAST_PARENT_REMOVED;
  }
  private void setParentInfo(Vector parentInfo)
  {
    Vector parentAHList = (Vector)(parentInfo.elementAt(PARENT_AH_POS));
    Vector parentOHList = (Vector)(parentInfo.elementAt(PARENT_OH_POS));
    Vector parentAIDList = (Vector)(parentInfo.elementAt(PARENT_AID_POS));

    m_parentAgentHome = genParentAttr(parentAHList);
    m_parentOracleHome = genParentAttr(parentOHList);
    m_parentAgentHomeID = genParentAttr(parentAIDList);
  }
  private static Vector parseParentAttr(String attr)
  {
    Vector listVect = new Vector();
    if ((attr == null) || (attr.length() == 0))
      return listVect;

    int ind = 0;
    // Starting at minus the separator length makes the first search begin at index 0. Worked
    // example: "a|:|b|:|" yields "a", then "b", then "" for the text after the trailing separator.
    // A null or empty input yields an empty list.
    int lastInd = 0 - PARENT_SEP_LEN;
    while ((ind = attr.indexOf(PARENT_SEPARATOR, lastInd + PARENT_SEP_LEN)) != -1)
    {
      listVect.addElement(attr.substring(lastInd + PARENT_SEP_LEN, ind));
      lastInd = ind;
    }
    listVect.addElement(attr.substring(lastInd + PARENT_SEP_LEN));
    return listVect;
  }
  private static String genParentAttr(Vector list)
  {
    // An empty list becomes null rather than "", so a target with no parents prints no parent
    // attributes. A list holding one empty string becomes "".
    if ((list == null) || (list.isEmpty()))
      return null;

    StringBuffer sbuf = new StringBuffer();
    int numElems = list.size();
    int iter = 0;
    // The loop stops one element early, so a separator goes only between elements. For example,
    // ["a","b"] becomes "a|:|b".
    for (iter = 0; iter < numElems - 1; iter++)
    {
      sbuf.append((String)(list.elementAt(iter)));
      sbuf.append(PARENT_SEPARATOR);
    }
    sbuf.append((String)(list.elementAt(iter)));
    return sbuf.toString();
  }
  public TargetProperties getProperties()
  {
    return m_properties;
  }
  public void setProperties(TargetProperties props)
  {
    m_properties = props;
  }
  public void addProperty(TargetProperty prop)
  {
    m_properties.setProperty(prop);
  }
  public String getProperty(String name)
  {
    return m_properties.getValue(name);
  }
  public Vector getAssocTargetInstances()
  {
    return m_assocTargetInstances;
  }
  /**
   * The vector is created on the first add. Nulls and duplicates are not filtered here, unlike
   * addMembership.
   */
  public void addAssocTargetInstance(AssocTargetInstance inst)
  {
    if (m_assocTargetInstances == null)
    {
      m_assocTargetInstances = new Vector();
    }

    m_assocTargetInstances.addElement(inst);
  }

  public Vector getMemberships()
  {
    return this.m_memberships;
  }

  public Vector getMembers()
  {
    return this.m_members;
  }

  public void addMembership(CompositeTarget comp)
  {
    String type = null;
    String name = null;

    // A null composite, or one missing its type or name, is ignored without an error. Duplicates
    // are detected with Vector.contains, which relies on CompositeTarget's equals.
    if (comp == null)
    {
      return;
    }

    type = comp.getType();
    name = comp.getName();

    if (type == null || name == null)
    {
      return;
    }

    if (m_memberships == null)
    {
      m_memberships = new Vector();
    }

    if (m_memberships.contains(comp) == false)
    {
      m_memberships.addElement(comp);
    }
  }

  public void addMember(Member member)
  {
    // This applies the same filtering and duplicate check as addMembership, using Member's equals.
    if (member == null)
    {
      return;
    }

    String type = member.getType();
    String name = member.getName();

    if (type == null || name == null)
    {
      return;
    }

    if (m_members == null)
    {
      m_members = new Vector();
    }

    if (m_members.contains(member) == false)
    {
      m_members.addElement(member);
    }
  }

  public void addCompositeMembership(CompositeMembership cm)
  {
    // Each entry goes through addMembership or addMember, so null or incomplete entries are
    // skipped and duplicates are dropped.
    Enumeration membership = cm.getMembership().elements();

    while (membership.hasMoreElements())
    {
      CompositeTarget ct = (CompositeTarget) membership.nextElement();
      addMembership(ct);
    }

    Enumeration members = cm.getMembers().elements();

    while (members.hasMoreElements())
    {
      Member mb = (Member) members.nextElement();
      addMember(mb);
    }
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr(ATTR_TYPE, m_type);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_DISPNAME, m_displayName);
    pw.printAttr(ATTR_VER, m_version);
    pw.printAttr(ATTR_HOST, m_host);
    pw.printAttr(ATTR_EMD_URL, m_emdUrl);
    // The boolean attributes pass false as a separate argument alongside the value.
    pw.printAttr(ATTR_NO_EMD_URL, m_noEmdUrl, false);
    pw.printAttr(ATTR_TZ_REGION, m_tzRegion);
    pw.printAttr(ATTR_TYPE_DISPNAME, m_typeDisplayName);
    pw.printAttr(ATTR_LEVEL, m_level);
    pw.printAttr(ATTR_PARENT_AGENT_HOME, m_parentAgentHome);
    pw.printAttr(ATTR_PARENT_ORACLE_HOME, m_parentOracleHome);
    pw.printAttr(ATTR_PARENT_AGENT_HOME_ID, m_parentAgentHomeID);
    // The broken code and reason are written only when some bit is set, so a target with no
    // reasons gets neither attribute when init reads it back.
    if (m_brokenReason != 0)
    {
      pw.printAttr(ATTR_BROKEN_CODE, m_brokenReason);
      pw.printAttr(ATTR_BROKEN_REASON, m_whyBroken);
    }
    pw.printAttr(ATTR_DISABLED, m_disabled, false);
    // MONITORED is not written. getStatusId maps a missing STATUS attribute back to MONITORED, so
    // the status survives a write and a re-read.
    if(m_status != STATUS_MONITORED){
    	pw.printAttr(ATTR_STATUS,STATUS_STRS[m_status]);
    }
    pw.println('>');

    pw.indentIn();
    pw.printXml(m_properties);
    pw.printXml(m_assocTargetInstances);

    if (m_memberships != null || m_members != null)
    {
      pw.printIndent();
      pw.beginTag("CompositeMembership");
      pw.indentIn();

      pw.printXml(m_memberships);
      pw.printXml(m_members);

      pw.indentOut();
      pw.printIndent();
      pw.endTag("CompositeMembership");
    }

    pw.indentOut();
    pw.printIndent();
    pw.endTag(TAGNAME);
  }

  /**
   * This returns the first membership whose name and type equal the arguments, or null if none
   * does. A null association acts as a wildcard, and a non-null one must equal the composite's own
   * association.
   */
  public CompositeTarget findComposite(String compTgtName,
                                       String compTgtType,
                                       String association)
  {
    CompositeTarget comp = null;
    CompositeTarget iComp;
    int numComps = (m_memberships != null) ? m_memberships.size() : 0;
    for (int i = 0; i < numComps; i++)
    {
      iComp = (CompositeTarget) m_memberships.elementAt(i);
      if (
        iComp.getName().equals(compTgtName) == true &&
        iComp.getType().equals(compTgtType) == true &&
        (association == null ||
         association.equals(iComp.getAssociation()) == true))
      {
        comp = iComp;
        break;
      }
    }
    return comp;
  }

  /**
   * This works like findComposite, but searches the members list.
   */
  public Member findMember(String memTgtName,
                           String memTgtType,
                           String association)
  {
    Member mem = null;
    Member iMem;
    int numComps = (m_members != null) ? m_members.size() : 0;
    for (int i = 0; i < numComps; i++)
    {
      iMem = (Member) m_members.elementAt(i);
      if (
        iMem.getName().equals(memTgtName) == true &&
        iMem.getType().equals(memTgtType) == true &&
        (association == null ||
         association.equals(iMem.getAssociation()) == true))
      {
        mem = iMem;
        break;
      }

    }

    return mem;
  }

  /**
   * A property counts as missing when it is not optional, is not one of the automatic names, and
   * has no value. The result is the missing names joined with ", ", for example "Port, SID", or
   * null when none are missing. The MISSING_PROPS bit is set or cleared to match the result.
   */
  public String checkMissingProps(TargetMetadata mdata)
  {
    boolean anyMissing = false;
    StringBuffer sbuf = new StringBuffer();
    String retVal = null;
    Vector props = mdata.getInstanceProperties();
    int numProps = props.size();
    for (int iter = 0; iter < numProps; iter++)
    {
      InstanceProperty instProp = (InstanceProperty) props.elementAt(iter);
      if (instProp.isOptional() == false)
      {
        String propName = instProp.getName();
        if (isAutomaticProperty(propName) == false)
        {
          if (getProperty(propName) == null)
          {
            if (anyMissing == false)
            {
              anyMissing = true;
            }
            else
            {
              sbuf.append(", ");
            }
            sbuf.append(propName);
          }
        }
      }
    }
    if (anyMissing == true)
    {
      retVal = sbuf.toString();
    }

    if (anyMissing)
      m_brokenReason |= MISSING_PROPS;
    else
      m_brokenReason &= ~MISSING_PROPS;

    return retVal;
  }
  /**
   * These six names are left out of the missing-property check.
   */
  static boolean isAutomaticProperty(String propName)
  {
    boolean ret =
      propName.equals(TargetInstance.TYPE_PROP) ||
      propName.equals(TargetInstance.NAME_PROP) ||
      propName.equals(TargetInstance.VER_PROP) ||
      propName.equals(TargetInstance.GUID_PROP) ||
      propName.equals(TargetInstance.TYPE_DISP_NAME_PROP) ||
      propName.equals(TargetInstance.DISP_NAME_PROP);

    return ret;
  }
  public String getGUID()
  {
    return m_GUID;
  }
  public void setGUID(String GUID)
  {
    m_GUID = GUID;
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Each call builds a new map from a child element's tag name to the name of the class that
   * represents it. addSubElement handles the same three types.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put(
      "Property",
      "oracle.sysman.emSDK.emd.dtd.TargetProperty");
    ctmap.put(
      "AssocTargetInstance",
      "oracle.sysman.emSDK.emd.dtd.AssocTargetInstance");
    ctmap.put(
      "CompositeMembership",
      "oracle.sysman.emSDK.emd.dtd.CompositeMembership");

    return ctmap;
  }

  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof TargetProperty)
    {
      addProperty((TargetProperty) child);
    }
    else if (child instanceof AssocTargetInstance)
    {
      addAssocTargetInstance((AssocTargetInstance) child);
    }
    else if (child instanceof CompositeMembership)
    {
      addCompositeMembership((CompositeMembership) child);
    }
    else
    {
      // A child of any other type is logged and dropped, and no exception is thrown.
      m_log.warn(
        "Cannot add object of type "
          + child.getClass().getName()
          + "under "
          + TAGNAME);
    }
  }

  /**
   * Text content inside the Target element is ignored. Only attributes and child elements carry
   * data.
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
  }
}
