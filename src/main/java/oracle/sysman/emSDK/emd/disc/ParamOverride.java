/*
 * Holds the value a parameter takes at one location, identified by its WHERE attribute. The value
 * comes either from a VALUE attribute or from a nested ValueObj child, and the nested object, once
 * set, wins over the attribute in getValue and isSimpleValue. getValueObj wraps the attribute
 * string in a ValueObj on first use and caches it, and getValues goes through it, so a plain VALUE
 * is also read through a ValueObj.
 */
package oracle.sysman.emSDK.emd.disc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class representing a ParamOverride element found by reading a JC job
 */
public class ParamOverride implements XmlPrintable, XmlParseable2
{

	public static final String TAGNAME = "ParamOverride";
	private static final String ATTR_WHERE = "WHERE";
	private static final String ATTR_VALUE = "VALUE";

	private String m_where;
	private String m_value;
	private ValueObj m_valueObj;

	private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");

	public ParamOverride()
	{
		m_where = null;
		m_value = null;
		m_valueObj = null;
	}

	public String getWhere()
	{
		return m_where;
	}

	public String getValue()
	{
		if (m_valueObj == null)
		{
			return m_value;
		}

		return m_valueObj.getValue();
	}

	/**
	 * With no ValueObj the value is treated as a plain string, so this returns true even when
	 * VALUE is also null.
	 */
	public boolean isSimpleValue()
	{
		if (m_valueObj == null)
		{
			return true;
		}

		return m_valueObj.isSimpleValue();
	}

	public List getValues()
	{
		List values = null;
		ValueObj vobj = getValueObj();
		if (vobj != null)
		{
			values = m_valueObj.getValues();
		}

		return values;
	}

	public void setValueObj(ValueObj valueObj)
	{
		m_valueObj = valueObj;
	}

	/**
	 * Once this has created the wrapper, m_valueObj is no longer null, so later getValue calls and
	 * printXml use it as well.
	 */
	public ValueObj getValueObj()
	{
		if (m_valueObj == null &&
			m_value != null)
		{
			m_valueObj = new ValueObj(m_value);
		}

		return m_valueObj;
	}

	public void init(Attributes atts) throws SAXException
	{
		m_where = atts.getValue(ATTR_WHERE);
		m_value = atts.getValue(ATTR_VALUE);
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_WHERE, m_where);
		pw.printAttr(ATTR_VALUE, m_value);
		pw.print('>');
		pw.printXml(m_valueObj);
		pw.endTag(TAGNAME);
	}

	public String getTagName()
	{
		return TAGNAME;
	}

	public Map childTypes()
	{
		HashMap ctmap = new HashMap();
		ctmap.put("ValueObj", "oracle.sysman.emSDK.emd.disc.ValueObj");
		return ctmap;
	}

	/**
	 * A second ValueObj child replaces the first; any other child type is logged and ignored.
	 */
	public void addSubElement(XmlParseable2 child) throws SAXException
	{
		if (child instanceof ValueObj)
		{
			setValueObj((ValueObj)child);
		}
		else
		{
			//cannot add child
			m_log.warn("Cannot add object of type " + child.getClass().getName() + " under " + TAGNAME);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// param override has no chidren
	}
}
