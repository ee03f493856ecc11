/*
 * Groups the named parameters of a job, each a ParamValue, and looks them up by name. Parsing
 * builds it: childTypes admits only ParamValue children, and addSubElement appends each one in
 * document order. Every getter finds the first ParamValue whose name equals the argument and
 * returns null when none matches. The location variants pass the location on to that ParamValue,
 * which answers from an override for that location when one exists and from its base value
 * otherwise.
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
 * Class representing a MethodConfig element found by reading a JC job
 */
public class MethodConfig implements XmlPrintable, XmlParseable2
{
	public static final String TAGNAME = "MethodConfig";
	private static final Log4jLogger m_log = Log4jLogger.getLogger("emSDK.disc");

	/**
	 * Kept in document order; a second entry with the same name is never reached by the getters,
	 * since the first match wins.
	 */
	private List m_paramValues;

	public MethodConfig()
	{
		m_paramValues = new ArrayList();
	}

	public List getParamValues()
	{
		return m_paramValues;
	}

	public void setParamValues(List paramValues)
	{
		m_paramValues = paramValues;
	}

	public void addParamValue(ParamValue paramValue)
	{
		m_paramValues.add(paramValue);
	}

	public String getConfigParam(String param)
	{
		String value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValue();
		}

		return value;
	}

	public List getConfigListParam(String param)
	{
		List value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValues();
		}

		return value;
	}

	public ValueObj getConfigObjParam(String param)
	{
		ValueObj value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValueObj();
		}

		return value;
	}

	/**
	 * Example: a ParamValue named x with VALUE a and an override with WHERE h1 and VALUE b gives b
	 * for location h1 and a for location h2.
	 */
	public String getConfigParam(String param, String location)
	{
		String value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValueForLocation(location);
		}

		return value;
	}

	public List getConfigListParam(String param, String location)
	{
		List value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValuesForLocation(location);
		}

		return value;
	}

	public ValueObj getConfigObjParam(String param, String location)
	{
		ValueObj value = null;
		ParamValue pv = findConfigParam(param);
		if (pv != null)
		{
			value = pv.getValueObjForLocation(location);
		}

		return value;
	}

	/**
	 * A linear scan over the list; a null param never matches because equals(null) is false, so
	 * the result is null.
	 */
	private ParamValue findConfigParam(String param)
	{
		if (m_paramValues == null)
		{
			return null;
		}

		ParamValue retVal = null;
		Iterator pvi = m_paramValues.iterator();
		while (pvi.hasNext())
		{
			ParamValue paramValue = (ParamValue)pvi.next();
			if (paramValue.getName().equals(param))
			{
				retVal = paramValue;
				break;
			}
		}

		return retVal;
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.beginTag(TAGNAME);
		pw.printXmlList(m_paramValues);
		pw.endTag(TAGNAME);
	}

	public String getTagName()
	{
		return TAGNAME;
	}

	/**
	 * MethodConfig reads no attributes; all of its content comes from child elements.
	 */
	public void init(Attributes atts) throws SAXException
	{
	}

	public Map childTypes()
	{
		HashMap ctmap = new HashMap();
		ctmap.put("ParamValue", "oracle.sysman.emSDK.emd.disc.ParamValue");
		return ctmap;
	}

	/**
	 * Any other child type is logged and dropped instead of failing the parse.
	 */
	public void addSubElement(XmlParseable2 child) throws SAXException
	{
		if (child instanceof ParamValue)
		{
			addParamValue((ParamValue)child);
		}
		else
		{
			//cannot add child
			m_log.warn("Cannot add object of type " + child.getClass().getName() + " under " + TAGNAME);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// method config object has no chidren
	}
}
