/*
 * Holds one named job parameter: a base value plus a list of per-location overrides. The base
 * value comes from the VALUE attribute or from a nested ValueObj, which takes precedence once set,
 * and getValueObj lazily wraps the attribute string in a cached ValueObj. The ForLocation methods
 * look for the first ParamOverride whose WHERE equals the location and answer from it, falling
 * back to the base value when there is none. Parsing fills it through init, childTypes and
 * addSubElement, and printXml writes it back as attributes followed by overrides and then the
 * ValueObj.
 */
package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class representing a ParamValue element found by reading a JC job
 */
public class ParamValue implements XmlPrintable, XmlParseable2 
{

	public static final String TAGNAME = "ParamValue";
	private static final String ATTR_NAME = "NAME";
	private static final String ATTR_VALUE = "VALUE";

	private String m_name;
	private String m_value;
	private ValueObj m_valueObj;
	private List m_paramOverrides;

	private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");

	public ParamValue()
	{
		m_name = null;
		m_value = null;
		m_valueObj = null;
		// Starts as an empty list so addParamOverride works without a prior call to
		// setParamOverrides.
		m_paramOverrides = new ArrayList();
	}

	public ParamValue(String name, ValueObj vo)
	{
		this();
		m_name = name;
		m_valueObj = vo;
	}

	public ParamValue(String name, String value)
	{
		this();
		m_name = name;
		m_value = value;
	}

	public void init(Attributes atts) throws SAXException
	{
		m_name = atts.getValue(ATTR_NAME);
		m_value = atts.getValue(ATTR_VALUE);
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getValue()
	{
		if (m_valueObj == null)
		{
			return m_value;
		}

		return m_valueObj.getValue();
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public boolean isSimpleValue()
	{
		if (m_valueObj == null)
		{
			return true;
		}

		return m_valueObj.isSimpleValue();
	}

	/**
	 * Calling getValueObj first lets a VALUE-only parameter be read through a ValueObj as well;
	 * the result is null when neither a ValueObj nor a VALUE is present.
	 */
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

	public ValueObj getValueObj()
	{
		if (m_valueObj == null &&
			m_value != null)
		{
			m_valueObj = new ValueObj(m_value);
		}

		return m_valueObj;
	}

	/**
	 * An override replaces the base value entirely, with no merging. A null location matches no
	 * override, since equals(null) is false, so the base value is returned.
	 */
	public String getValueForLocation(String location)
	{
		ParamOverride po = findOverride(location);
		if (po != null)
		{
			return po.getValue();
		}

		return getValue();
	}

	public List getValuesForLocation(String location)
	{
		ParamOverride po = findOverride(location);
		if (po != null)
		{
			return po.getValues();
		}

		return getValues();
	}

	public ValueObj getValueObjForLocation(String location)
	{
		ParamOverride po = findOverride(location);
		if (po != null)
		{
			return po.getValueObj();
		}

		return getValueObj();
	}

	public boolean isSimpleValueForLocation(String location)
	{
		ParamOverride po = findOverride(location);
		if (po != null)
		{
			return po.isSimpleValue();
		}

		return isSimpleValue();
	}

	/**
	 * Overrides are checked in the order they were added, so with two entries for the same
	 * location the earlier one is used.
	 */
	private ParamOverride findOverride(String location)
	{
		if (m_paramOverrides == null)
		{
			return null;
		}

		ParamOverride retVal = null;
		Iterator poi = m_paramOverrides.iterator();
		while (poi.hasNext())
		{
			ParamOverride po = (ParamOverride)poi.next();
			if (po.getWhere().equals(location))
			{
				retVal = po;
				break;
			}
		}

		return retVal;
	}

	public List getParamOverrides()
	{
		return m_paramOverrides;
	}

	public void setParamOverrides(List paramOverrides)
	{
		m_paramOverrides = paramOverrides;
	}

	public void addParamOverride(ParamOverride paramOverride)
	{
		m_paramOverrides.add(paramOverride);
	}

	/**
	 * Overrides are printed before the ValueObj, inside the element after its NAME and VALUE
	 * attributes.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_NAME, m_name);
		pw.printAttr(ATTR_VALUE, m_value);
		pw.print('>');
		pw.printXmlList(m_paramOverrides);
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
		ctmap.put("ParamOverride", "oracle.sysman.emSDK.emd.disc.ParamOverride");
		ctmap.put("ValueObj", "oracle.sysman.emSDK.emd.disc.ValueObj");
		return ctmap;
	}

	/**
	 * ParamOverride children are appended in document order, while a ValueObj child replaces any
	 * earlier one.
	 */
	public void addSubElement(XmlParseable2 child) throws SAXException
	{
		if (child instanceof ParamOverride)
		{
			addParamOverride((ParamOverride)child);
		}
		else if (child instanceof ValueObj)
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
		// param config object has no chidren
	}
}
