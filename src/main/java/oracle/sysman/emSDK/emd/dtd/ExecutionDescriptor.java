/*
 * Holds a parsed ExecutionDescriptor: optional ValidIf conditions plus an ordered list of
 * execution steps (GetTable, GetView, JoinTables, Union, GroupBy). The parser uses childTypes to
 * turn child tags into objects, and addSubElement routes each object by its runtime type. printXml
 * writes all ValidIfs first and then the steps in the order they were added. Attributes and
 * character data are ignored.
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

public class ExecutionDescriptor implements XmlPrintable, XmlParseable,
  XmlParseable2
{
  final static String TAGNAME = "ExecutionDescriptor";
  private static final Category m_log   = Category.getInstance("emd.targets");  //No I18N

  /**
   * Stays null until the first ValidIf is added, so getValidIfs returns null when there are none.
   */
  private Vector  m_validIfs = null;
  /**
   * Every step kind shares this one vector, which keeps their mixed order. For example, GetTable,
   * GetTable, JoinTables is printed back in exactly that order.
   */
  private Vector  m_execSteps = new Vector();

  /**
   * The element has no attributes to read.
   */
  public void init(Attributes att) throws SAXException
  {
  }

  public Vector getValidIfs()
  {
    return m_validIfs;
  }

  public void addValidIf(ValidIf vf)
  {
    if( null == m_validIfs )
    {
      m_validIfs = new Vector();
    }
    m_validIfs.addElement(vf);
  }

  public void addGetTable(GetTable obj)
  {
    m_execSteps.addElement(obj);
  }

  public void addGetView(GetView obj)
  {
    m_execSteps.addElement(obj);
  }

  public void addJoinTables(JoinTables obj)
  {
    m_execSteps.addElement(obj);
  }

  public void addUnion(Union obj)
  {
    m_execSteps.addElement(obj);
  }

  public void addGroupBy(GroupBy obj)
  {
    m_execSteps.addElement(obj);
  }

  /**
   * ValidIfs are always written before the steps, whatever order they had in the input.
   */
  public void printXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    pw.printXml(m_validIfs);
    pw.printXml(m_execSteps);
    pw.endTag(TAGNAME);
  }

  public String getTagName() 
  {
    return TAGNAME;
  }

  /**
   * Builds a new map on each call. Each tag name must stay paired with a class that addSubElement
   * recognizes.
   */
  public Map childTypes()
  {
    HashMap ctmap = new HashMap();
    ctmap.put("ValidIf", "oracle.sysman.emSDK.emd.dtd.ValidIf");                           //No I18N
    ctmap.put("GetTable", "oracle.sysman.emSDK.emd.dtd.GetTable");                         //No I18N
    ctmap.put("GetView", "oracle.sysman.emSDK.emd.dtd.GetView");                           //No I18N
    ctmap.put("GroupBy", "oracle.sysman.emSDK.emd.dtd.GroupBy");                           //No I18N
    ctmap.put("Union", "oracle.sysman.emSDK.emd.dtd.Union");                               //No I18N
    ctmap.put("JoinTables", "oracle.sysman.emSDK.emd.dtd.JoinTables");                     //No I18N
    return ctmap;
  }

  /**
   * A child of any other type is logged and dropped instead of failing the parse.
   */
  public void addSubElement(XmlParseable2 child) throws SAXException
  {
    if (child instanceof ValidIf )
    {
      addValidIf((ValidIf)child);
    }
    else if( child instanceof GetTable )
    {
      addGetTable((GetTable)child);
    }
    else if( child instanceof GetView )
    {
      addGetView((GetView)child);
    }
    else if( child instanceof GroupBy )
    {
      addGroupBy((GroupBy)child);
    }
    else if (child instanceof Union )
    {
      addUnion((Union)child);
    }
    else if (child instanceof JoinTables )
    {
      addJoinTables((JoinTables)child);
    }
    else
    {
      m_log.warn("Cannot add object"+
		 " of type "+child.getClass().getName() +        //No I18N
		 "under "+TAGNAME);                              //No I18N
    }
  }

  /**
   * Text directly inside this element is ignored.
   */
  public void characters( char[] ch, int start, int length )
       throws SAXException
  {
  }
}
