/*
 * Models one column of a credential type. init reads NAME and IS_KEY, addSubElement gathers an
 * optional Display and any number of CredentialTypeColumnValue children, and printXml writes the
 * element back out. writeSQL emits text that first builds the value list and then the column
 * itself. writeUpdateSQL emits an update keyed by target type, metadata version, credential type
 * name and column name.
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

public class CredentialTypeColumn
  implements XmlPrintable, XmlParseable, XmlParseable2
{
  public static final String  TAGNAME              = "CredentialTypeColumn";
  private static final Category m_log               = Category.getInstance("emSDK.dtd");
  public static final String  ATTR_NAME          = "NAME";
  private static final String ATTR_ISKEY         = "IS_KEY";

  private String m_name         = null;
  /**
   * False unless IS_KEY parses as true.
   */
  private boolean m_isKey       = false;
  private Display    m_display       = null;
  private Vector     m_colValues     = new Vector();

  public CredentialTypeColumn()
  {
    super();
  }

  public CredentialTypeColumn(String name)
  {
    m_name = name;
  }

  public void init(Attributes atts)
    throws SAXException
  {
    m_name = atts.getValue( ATTR_NAME );
    // Boolean.valueOf returns true only for "true" in any letter case, so a missing attribute,
    // "yes" or "1" all give false.
    m_isKey = Boolean.valueOf( atts.getValue( ATTR_ISKEY )).booleanValue();

    if (m_name == null || m_name.equals(""))
      throw new SAXException("Invalid value for NAME in CredentialTypeColumn");
    // A name longer than TargetMetadata.MAX_LENGTH is cut to that length with a warning rather
    // than rejected; for example, a name one character too long loses its last character.
    if(m_name.length() > TargetMetadata.MAX_LENGTH)
       {
       m_log.warn("CredentialTypeColumn NAME " + m_name + " very long. Has been truncated.");
       m_name = m_name.substring(0,TargetMetadata.MAX_LENGTH);
       }
    return;
  }


  public String getName()
  {
    return(m_name);
  }


  public boolean isKey()
  {
    return(m_isKey);
  }

  /**
   * Returns the field itself, so additions through this reference change the column.
   */
  public Vector getCredentialTypeColumnValues()
  {
    return(m_colValues);
  }

  public void addCredentialTypeColumnValue(CredentialTypeColumnValue colValue)
  {
    m_colValues.addElement( colValue );
  }

  public void setDisplay(Display display)
  {
    m_display = display;
  }

  public Display getDisplay()
  {
    return(m_display);
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print( '<' );
    pw.print(TAGNAME);
    pw.printAttr( ATTR_NAME, m_name);
    pw.printAttr( ATTR_ISKEY, m_isKey, false);
    pw.println('>');

    pw.printXml( m_display );
    pw.printXml (m_colValues);

    pw.endTag( TAGNAME );
  }

  public void writeSQL( SqlGenerator sql, String targetType, String metaVer,
                        String typeName )
  {
    // Starts a fresh value list before filling it, so values written for an earlier column don't
    // carry into this one.
    sql.append("\nl_type_col_val_list := MGMT_CRED_TYPE_COL_VAL_ARRAY();\n\n");
    // Positions start at 1: the first value is written with 1 in <2> and the second with 2, and
    // each value's text is flushed by writeAndReset before the next.
    for (int i= 1; i <= m_colValues.size(); i++)
    {
      CredentialTypeColumnValue value =
        (CredentialTypeColumnValue)m_colValues.elementAt(i-1);
      sql.append(SqlGenerator.CredTypeColValueSqlString);
      sql.replaceValue("<0>","CredentialTypeColumnValue", null,
            value.getValue());
      sql.replaceValue("<1>",value.isDefault());
      sql.replaceValue("<2>", i);
      sql.writeAndReset();
    }
    sql.append( SqlGenerator.CredTypeColumnSqlString );
    sql.replaceValue( "<0>", "CredentialTypeColumn", "NAME", m_name );
    sql.replaceValue( "<1>", m_isKey);
     // Without a Display, the label and NLS id placeholders both get a single space.
     if (m_display == null)
     {
       sql.replaceValue( "<2>", " " );
       sql.replaceValue( "<3>", " " );
     }
     else
     {
       // With a Display, the label text and NLS id go into <2> and <3>, with a single space passed
       // as the final argument.
       sql.replaceValue( "<2>", "Label", null,
              m_display.getLabelContents(), " " );
       sql.replaceValue( "<3>", "Label", "NLSID",
              m_display.getLabelNLSID(), " " );
     }
    sql.writeAndReset();
  }

  /**
   * Fills the update template: <0> to <3> identify the column, <4> and <5> take the label text and
   * NLS id the same way as writeSQL, and <6> takes the key flag.
   */
  public void writeUpdateSQL( SqlGenerator sql, String targetType, String metaVer,
                        String typeName )
                        {
           sql.append( SqlGenerator.CredTypeColUpdateString );
           sql.replaceValue( "<0>", "TargetMetadata", "TYPE", targetType );
           sql.replaceValue( "<1>", "TargetMetadata", "META_VER", metaVer );
           sql.replaceValue( "<2>", "CredentialType", "NAME", typeName );
           sql.replaceValue( "<3>", "CredentialTypeColumn", "NAME", m_name);
           if (m_display == null)
           {
             sql.replaceValue( "<4>", " " );
             sql.replaceValue( "<5>", " " );
           }
           else
           {
             sql.replaceValue( "<4>", "Label", null,
                    m_display.getLabelContents(), " " );
             sql.replaceValue( "<5>", "Label", "NLSID",
                    m_display.getLabelNLSID(), " " );
           }

           sql.replaceValue( "<6>", m_isKey);
          sql.writeAndReset();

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

  public Map childTypes()
  {
    HashMap ctmap = new HashMap();

    ctmap.put("Display", "oracle.sysman.emSDK.emd.dtd.Display");
    ctmap.put("CredentialTypeColumnValue", "oracle.sysman.emSDK.emd.dtd.CredentialTypeColumnValue");

    return ctmap;
  }

  /**
   * A new Display replaces any earlier one, and values accumulate in document order; any other
   * child is only logged as a warning.
   */
  public void addSubElement(XmlParseable2 child)
  throws SAXException
  {
    if (child instanceof Display)
      setDisplay((Display)child);
    else if(child instanceof CredentialTypeColumnValue)
      addCredentialTypeColumnValue(( CredentialTypeColumnValue)child);
    else
    {
      m_log.warn("Cannot add object of type " + child.getClass().getName()
          +"under " + TAGNAME);
    }
  }
}
