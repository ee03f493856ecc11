/*
 * Holds the presentation details of a metadata element: an optional label, short name, icon,
 * description and unit, a list of ValidIf conditions, and a flag for summary UI use. Parsing fills
 * it through init and addSubElement, and printXml writes it back out. The get*Contents and
 * get*NLSID helpers let callers such as CredentialSet read the label, description, short name and
 * unit text without first checking that the child exists.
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

public class Display implements XmlPrintable, XmlParseable, XmlParseable2 
{
  public static final String  TAGNAME       = "Display"; 
  private static final String ATTR_FOR_SUMMARY_UI = "FOR_SUMMARY_UI";
  
  private Label       m_label         = null;
  private ShortName   m_shortName     = null;
  private Icon        m_icon          = null;
  private Description m_description   = null;
  private Unit        m_unit          = null;
  /**
   * Only init assigns this, so it stays false unless FOR_SUMMARY_UI was given.
   */
  private boolean     m_isSummaryUI   = false;
  private Vector      m_validIfs      = new Vector();
 private static final Category  m_log = Category.getInstance("emd.targets"); 
             
  public void init( Attributes atts )
  {
    String summaryUI = atts.getValue(ATTR_FOR_SUMMARY_UI);
    // The match ignores case, so "true" also counts; anything else, including a missing attribute,
    // leaves the flag as it was, and init never sets it back to false.
    if (summaryUI != null && summaryUI.equalsIgnoreCase("TRUE"))
    	m_isSummaryUI = true; 	
  }
  
  public void setLabel( Label label )
  {
    m_label = label;
  }
  
  public void setShortName( ShortName shortName )
  {
    m_shortName = shortName;
  }

  public void setIcon( Icon icon )
  {
    m_icon = icon;
  }

  public void setDescription( Description description )
  {
    m_description = description;
  }

  public void setUnit( Unit unit )
  {
    m_unit = unit;
  }

  public Label getLabel( )
  {
    return m_label ;
  }
  
  public ShortName getShortName( )
  {
    return m_shortName;
  }
  
  public boolean isForSummaryUI()
  {
  	return m_isSummaryUI;
  }
  
  public Icon getIcon( )
  {
    return m_icon ;
  }
  
  public Description getDescription( )
  {
    return m_description ;
  }
  
  public Unit getUnit( )
  {
    return m_unit;
  }
  
  /**
   * Returns null both when no Label was added and when the label has no contents, so callers can't
   * tell the two apart; CredentialSet writes NULL in either case.
   */
  public String getLabelContents()
  {
    String conts = null;
    
    if (m_label != null)
      conts = m_label.getContents();
    
    return conts;
  }

  /**
   * Returns null when no Label is present; otherwise returns whatever the label holds as its NLS
   * id.
   */
  public String getLabelNLSID()
  {
    String nlsID = null;
    
    if (m_label != null)
      nlsID = m_label.getNlsId();
    
    return nlsID;
  }

  /**
   * Follows the same pattern as the label helpers: it returns null when the Description is absent,
   * and the short name and unit helpers below do the same for their children.
   */
  public String getDescContents()
  {
    String conts = null;
    
    if (m_description != null)
      conts = m_description.getContents();
    
    return conts;
  }

  public String getDescNLSID()
  {
    String nlsID = null;
    
    if (m_description != null)
      nlsID = m_description.getNlsId();
    
    return nlsID;
  }
  
  public String getShortNameContents()
  {
    String conts = null;
    
    if (m_shortName != null)
      conts = m_shortName.getContents();
    
    return conts;
  }

  public String getShortNameNLSID()
  {
    String nlsID = null;
    
    if (m_shortName != null)
      nlsID = m_shortName.getNlsId();
    
    return nlsID;
  }

  public String getUnitContents()
  {
    String conts = null;
    
    if (m_unit != null)
      conts = m_unit.getContents();
    
    return conts;
  }

  public String getUnitNLSID()
  {
    String nlsID = null;
    
    if (m_unit != null)
      nlsID = m_unit.getNlsId();
    
    return nlsID;
  }

  public Vector getValidIfs()
  {
    return m_validIfs;
  }

  /**
   * ValidIfs accumulate in arrival order, unlike the single-valued children, where a later one
   * replaces the earlier.
   */
  public void addValidIf( ValidIf vf )
  {
    m_validIfs.addElement( vf );
  }
  
  /**
   * True once at least one ValidIf has been added.
   */
  public boolean hasValidIfs()
  {
    return !m_validIfs.isEmpty();
  }
  
  /**
   * Children are written with the ValidIf list first, then label, short name, icon, description
   * and unit, whatever order they were parsed in.
   */
  public void printXml( XmlPrintWriter pw ) 
  {
    pw.print( '<' );
    pw.print( TAGNAME );
    pw.printAttr(ATTR_FOR_SUMMARY_UI, m_isSummaryUI, false);
    pw.println( '>' );

    pw.printXml( m_validIfs );
    pw.printXml( m_label );
    pw.printXml( m_shortName );
    pw.printXml( m_icon );
    pw.printXml( m_description );
    pw.printXml( m_unit );
  
    pw.endTag( TAGNAME );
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
   * Maps the six child tags to their class names; each one matches a branch in addSubElement.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();

    ctmap.put("ValidIf", "oracle.sysman.emSDK.emd.dtd.ValidIf");
    ctmap.put("Label", "oracle.sysman.emSDK.emd.dtd.Label");
    ctmap.put("ShortName", "oracle.sysman.emSDK.emd.dtd.ShortName");
    ctmap.put("Icon", "oracle.sysman.emSDK.emd.dtd.Icon");
    ctmap.put("Description", "oracle.sysman.emSDK.emd.dtd.Description");
    ctmap.put("Unit", "oracle.sysman.emSDK.emd.dtd.Unit");

    return ctmap;
  }

  /**
   * A second Label, ShortName, Icon, Description or Unit replaces the first, and ValidIf is the
   * only kind kept as a list; any other child is logged and dropped.
   */
  public void addSubElement(XmlParseable2 child)
  throws SAXException
  {
    if (child instanceof ValidIf)
      addValidIf((ValidIf)child);
    else if (child instanceof Label)
      setLabel((Label) child);
    else if (child instanceof ShortName)
      setShortName((ShortName) child);
    else if (child instanceof Icon)
      setIcon((Icon) child);
    else if (child instanceof Description)
      setDescription((Description) child);
    else if (child instanceof Unit)
      setUnit((Unit) child);
    else
      m_log.warn("Cannot add object of type " + child.getClass().getName()
          +"under " + TAGNAME);
  }
}
