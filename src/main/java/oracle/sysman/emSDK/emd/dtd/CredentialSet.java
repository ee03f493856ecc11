/*
 * Models one credential set element of target metadata. init reads its attributes during SAX
 * parsing, and addSubElement collects one Display and any number of CredentialSetColumn children.
 * printXml writes the element back as XML, and writeSQL emits the SQL text that registers it.
 * Usage and context type are held as indexes into USAGES and CTXTTYPES: getUsageId and
 * getCtxtTypeId turn strings into indexes on the way in, and the arrays turn the indexes back into
 * strings on the way out. Columns are written in insertion order, first as list entries and then
 * as update statements.
 */
package oracle.sysman.emSDK.emd.dtd;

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

public class CredentialSet
  implements XmlPrintable, XmlParseable, XmlParseable2
{
  public static final String  TAGNAME            = "CredentialSet";
  private static final Category  m_log            = Category.getInstance("emSDK.dtd");
  public static final String  ATTR_NAME           = "NAME";
  public static final String  ATTR_CREDTYPE       = "CREDENTIAL_TYPE";
  private static final String ATTR_USAGE        = "USAGE";
  private static final String ATTR_CTXTTYPE     = "CONTEXT_TYPE";
  private static final String ATTR_CTXT         = "CONTEXT";

  /**
   * These ids are positions in USAGES, so the array must keep the order MONITORING,
   * PREFERRED_CRED, SYSTEM, or printXml and writeSQL will emit the wrong string for a stored id.
   */
  private static final int    USAGEID_MONITORING  = 0;
  private static final int    USAGEID_PREFERRED   = 1;
  private static final int    USAGEID_SYSTEM      = 2;

  /**
   * These ids are likewise positions in CTXTTYPES, which must keep the order TARGET, CONTAINER,
   * COLLECTION.
   */
  private static final int CTXTTYPEID_TARGET    = 0;
  private static final int CTXTTYPEID_CONTAINER = 1;
  private static final int CTXTTYPEID_COLLECTION = 2;

  private static final String USAGE_MONITORING = "MONITORING";

  private static final String USAGE_PREFERRED  = "PREFERRED_CRED";

  private static final String USAGE_SYSTEM  = "SYSTEM";

  private static final String CTXTTYPE_TARGET = "TARGET";

  private static final String CTXTTYPE_CONTAINER ="CONTAINER";

  private static final String CTXTTYPE_COLLECTION ="COLLECTION";

  public static final String[] USAGES =
    { USAGE_MONITORING, USAGE_PREFERRED, USAGE_SYSTEM };

  public static final String[] CTXTTYPES =
    {CTXTTYPE_TARGET,CTXTTYPE_CONTAINER,CTXTTYPE_COLLECTION};


  private String     m_name          = null;
  private String     m_credType      = null;
  private String     m_context       = null;
  /**
   * Index into USAGES; it stays 0, monitoring, when no usage was given.
   */
  private int        m_usageId       = 0;
  private int   m_ctxtTypeId    = 0;

  private Display    m_display= null;
  /**
   * Holds CredentialSetColumn objects in document order; writeSQL numbers them from 1 in that same
   * order.
   */
  private Vector     m_setCols       = new Vector();

  public CredentialSet()
  {
    super();
  }

  /**
   * Unlike init, this constructor checks neither the name nor the credential type; unknown usage
   * or context type strings fall back to index 0.
   */
  public CredentialSet(String name, String credType, String context,
                       String usage, String contextType)
  {
    m_name = name;
    m_credType = credType;
    m_context = context;
    m_usageId = getUsageId(usage);
    m_ctxtTypeId = getCtxtTypeId(contextType);
  }

  /**
   * CONTEXT may be absent and then stays null, but NAME and CREDENTIAL_TYPE must be non-empty or a
   * SAXException is thrown. All fields are assigned before the checks, so a failing call still
   * overwrites them.
   */
  public void init(Attributes atts)
  throws SAXException
  {
    m_name = atts.getValue(ATTR_NAME);
    m_credType = atts.getValue(ATTR_CREDTYPE);
    m_context = atts.getValue(ATTR_CTXT);
    m_usageId = getUsageId(atts.getValue(ATTR_USAGE));
    m_ctxtTypeId = getCtxtTypeId(atts.getValue(ATTR_CTXTTYPE));
    if(m_name == null || m_name.equals(""))
      throw new SAXException("Invalid value for NAME in CredentialSet");
    if(m_credType == null || m_credType.equals(""))
      throw new SAXException("Invalid value for CREDENTIAL_TYPE in CredentialSet");
  }

  /**
   * Does an exact, case-sensitive lookup in USAGES, and null, empty or unmatched input gives 0.
   * For example, "SYSTEM" gives 2 and "PREFERRED_CRED" gives 1, while "system" or "bogus" gives 0,
   * monitoring.
   */
  public static int getUsageId(String usage)
  {
    int usageId = USAGEID_MONITORING;
    if(usage== null || usage.length() == 0)
     return usageId;
    for(int iter= 0; iter < USAGES.length; iter++)
    {
      if (USAGES[iter].equals(usage))
      {
        usageId= iter;
        break;
      }
    }
    return usageId;
  }

  /**
   * Does the same lookup over CTXTTYPES: "COLLECTION" gives 2, while null, empty or unknown text
   * gives 0, target.
   */
  public static int getCtxtTypeId(String ctxtType)
  {
    int ctxtTypeId = CTXTTYPEID_TARGET;
    if(ctxtType== null || ctxtType.length() == 0)
     return ctxtTypeId;
    for(int iter= 0; iter < CTXTTYPES.length; iter++)
    {
      if (CTXTTYPES[iter].equals(ctxtType))
      {
        ctxtTypeId= iter;
        break;
      }
    }
    return ctxtTypeId;
  }

  public String getName()
  {
    return(m_name);
  }

  public String getCredType()
  {
    return(m_credType);
  }

  public int getUsage()
  {
    return(m_usageId);
  }

  public int getContextType()
  {
    return(m_ctxtTypeId);
  }

  public String getContext()
  {
    return(m_context);
  }

  /**
   * Returns the field itself, so anything a caller adds to this vector becomes part of the set.
   */
  public Vector getCredentialSetColumns()
  {
    return(m_setCols);
  }

  public void addCredentialSetColumn(CredentialSetColumn setCol)
  {
    m_setCols.addElement(setCol);
  }

  public void setDisplay(Display display)
  {
    m_display= display;
  }

  public Display getDisplay()
  {
    return(m_display);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print( '<' );
    pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_CREDTYPE, m_credType);
    pw.printAttr(ATTR_CTXT, m_context);
    // The index stays in range because the id is only ever set from the two lookups, which return
    // 0 to 2.
    pw.printAttr(ATTR_USAGE, USAGES[m_usageId]);
    pw.printAttr(ATTR_CTXTTYPE, CTXTTYPES[m_ctxtTypeId]);
    pw.println('>');

    pw.printXml(m_display);
    pw.printXml(m_setCols);

    pw.endTag(TAGNAME);
  }

  public void writeSQL( SqlGenerator sql, String targetType, String metaVer )
  {
    // The declare section comes first so that the per-column list assignments below have their
    // variables.
    sql.append( SqlGenerator.CredSetDeclareSqlString );
    sql.writeAndReset();

      // Counts from 1 because the generated list is indexed from 1: with two columns the text
      // assigns l_set_column_list(1) and then l_set_column_list(2).
      for (int i= 1; i <= m_setCols.size(); i++)
      {
        CredentialSetColumn col
          = (CredentialSetColumn)m_setCols.elementAt(i-1);
        // For each column, the metadata set insert is emitted first, then the column writes its
        // own text, then the result is stored in that column's list slot.
        sql.insertMetadataSetTable( "MGMT_CREDENTIAL_SET_COLUMNS",
                                targetType, metaVer );
        sql.writeAndReset();
        col.writeSQL( sql, targetType, metaVer, m_name );
        sql.append( "l_set_column_list("+i+") :=  l_set_column;\n" );

        sql.writeAndReset();
      }

    // Placeholders <0> to <7> of the set template take, in order: target type, set name, usage
    // string, context type string, label text, label NLS id, credential type and metadata version.
    sql.append( SqlGenerator.CredentialSetSqlString );
    sql.replaceValue( "<0>", "TargetMetadata", "TYPE", targetType );
    sql.replaceValue( "<1>", "CredentialSet", "NAME", m_name );
    sql.replaceValue("<2>", USAGES[m_usageId]);
    sql.replaceValue("<3>", CTXTTYPES[m_ctxtTypeId]);
    // A missing Display, or a Display whose label part is null, puts the literal NULL in that
    // placeholder through replace rather than replaceValue.
    if(m_display != null)
    {
      if (m_display.getLabelContents() == null)
        sql.replace( "<4>", "NULL" );
      else
        sql.replaceValue("<4>", "Label", null,
                  m_display.getLabelContents());

      if (m_display.getLabelNLSID() == null)
        sql.replace( "<5>", "NULL" );
      else
        sql.replaceValue( "<5>", "Label", "NLSID",
                     m_display.getLabelNLSID() );
    }
    else
    {
        sql.replace("<4>", "NULL");
        sql.replace("<5>", "NULL");
    }
    sql.replaceValue("<6>","CredentialSet", "CREDENTIAL_TYPE", m_credType);
    sql.replaceValue( "<7>", "TargetMetadata", "META_VER", metaVer );
    sql.writeAndReset();
    // The column update statements follow the main statement, in the same order, before the two
    // END lines close the generated block.
    for (int i= 0; i < m_setCols.size(); i++)
    {
      CredentialSetColumn col =
        (CredentialSetColumn)m_setCols.elementAt(i);
      col.writeUpdateSQL( sql, targetType, metaVer, m_name );
    }
    sql.append("END; \n" );
    sql.append("END;" );
    sql.nextStatement();
  }

/* XmlParseable2 methods */

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    // NO-OP
  }


  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Maps each child tag this element accepts to its class name; these are the same two kinds that
   * addSubElement handles.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();

    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CredentialSetColumn", "oracle.sysman.emSDK.emd.dtd.CredentialSetColumn");

    return ctmap;
  }

  /**
   * A new Display replaces any earlier one and columns accumulate; any other child is only logged
   * as a warning and dropped.
   */
  public void addSubElement(XmlParseable2 child)
  throws SAXException
  {
    if (child instanceof Display)
      setDisplay((Display)child);
    else if(child instanceof CredentialSetColumn)
      addCredentialSetColumn(( CredentialSetColumn)child);
    else
    {
      m_log.warn("Cannot add object of type " + child.getClass().getName()
          +"under " + TAGNAME);
    }
  }
}
