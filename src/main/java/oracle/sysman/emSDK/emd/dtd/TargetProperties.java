/*
 * Keeps an ordered list of TargetProperty objects keyed by name. Storing a property whose name
 * already exists replaces it in place, and a new name is appended. Every lookup goes through the
 * static findProperty, a linear scan that returns the first name match. The setValue overloads
 * turn a boolean or default into an encryption marker string, build a TargetProperty, and store it
 * through setProperty. printXml writes the properties in list order, and clone copies each element
 * with its own clone.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

public class TargetProperties implements XmlPrintable, Cloneable
{
    /**
     * List of target properties.
     */
    private Vector M_PROPERTIES = new Vector();

    private static final Category M_LOG = Category.getInstance("emd.targets");

    public void setValue(String name, String value) throws SAXException
    {
        // The NA marker leaves the property unflagged, so isEncrypted is false and needUpload is
        // true.
        setValue(name, value, TargetProperty.ENCRYPT_NA);
    }

    public void setValue(String name, String value, boolean needEncrypt) throws SAXException
    {
        // FALSE flags a plain value for encryption: TargetProperty.printXml encrypts FALSE values
        // on output unless the writer reports shouldNotEncrypt.
        setValue(name, value, needEncrypt ? TargetProperty.ENCRYPT_FALSE : TargetProperty.ENCRYPT_NA);
    }

    void setValue(String name, String value, String encrypted) throws SAXException
    {
        TargetProperty prop = new TargetProperty();
        // Throws SAXException for a null or empty name; a TRUE marker with auto-encrypt on
        // decrypts the value and stores it as FALSE.
        prop.setValue(name, value, encrypted);
        setProperty(prop);
    }

    public String getValue(String name)
    {
        String retVal = null;
        TargetProperty prop = findProperty(name);

        if (prop != null)
            retVal = prop.getValue();

        return retVal;
    }

    public String getProperty(String propName)
    {
        return getValue(propName);
    }

    public boolean needUpload(String name)
    {
        boolean retVal = false;
        TargetProperty prop = findProperty(name);

        // Unknown names give false; a found property needs upload only when its marker is NA.
        if (prop != null)
            retVal = prop.needUpload();

        return retVal;
    }

    /**
     * Implementation of XmlPrintable.
     * @param pw The XmlPrintWriter to use.
     */
    public void printXml(XmlPrintWriter pw)
    {
        Enumeration els = M_PROPERTIES.elements();

        while (els.hasMoreElements())
        {
            TargetProperty prop = (TargetProperty)els.nextElement();
            prop.printXml(pw);
        }
    }

    public boolean removeProperty(TargetProperty prop)
    {
        return removeProperty(prop.getName());
    }

    public boolean removeProperty(String propName)
    {
        TargetProperty existProp = findProperty(propName);
        // Vector.remove(Object) drops the first element equal to existProp, which is the same
        // element findProperty returned.
        if (existProp != null)
            M_PROPERTIES.remove(existProp);

        return (existProp != null);
    }

    /**
     * Find a property in the set.
     */
    public TargetProperty findProperty(String propName)
    {
        return findProperty(M_PROPERTIES, propName);
    }

    /**
     * Find a property in the property list.
     */
    public static TargetProperty findProperty(Vector properties, String propName)
    {
        TargetProperty prop = null;
        Enumeration els = properties.elements();

        while (els.hasMoreElements())
        {
            TargetProperty propi = (TargetProperty) els.nextElement();
            // A null propName never matches, because equals(null) returns false, so the result is
            // null.
            if (propi.getName().equals(propName))
            {
                prop = propi;

                break;
            }
        }

        return prop;
    }

    /**
     * Set a property in the set.
     */
    public void setProperty(TargetProperty prop)
    {
        String propName = prop.getName();
        TargetProperty oldProp = findProperty(propName);
        if (oldProp != null)
        {
            // Replacing at the old index keeps the property's position, so printXml order stays
            // stable across updates.
            int index = M_PROPERTIES.indexOf(oldProp);
            M_PROPERTIES.set(index, prop);
        }
        else
            M_PROPERTIES.add(prop);
    }

    /**
     * Implementation of Cloneable.
     * @return copy.
     * @throws CloneNotSupportedException.
     */
    public Object clone() throws CloneNotSupportedException
    {
        TargetProperties newProps = (TargetProperties)super.clone();
        newProps.M_PROPERTIES = (Vector)M_PROPERTIES.clone();

        // clear it since the cloned list still references the original properties
        newProps.M_PROPERTIES.clear();

        Enumeration els = M_PROPERTIES.elements();

        while (els.hasMoreElements())
        {
            TargetProperty prop = ((TargetProperty)els.nextElement());
            // Cloning each element means setValue on a copy's property leaves the original list's
            // property unchanged.
            prop = (TargetProperty)prop.clone();
            newProps.M_PROPERTIES.add(prop);
        }

        return newProps;
    }

    public Enumeration elements()
    {
        return M_PROPERTIES.elements();
    }

    public java.util.Enumeration encryptedElements()
    {
        Vector encryptedProps = new Vector();

	Enumeration els = M_PROPERTIES.elements();
	while (els.hasMoreElements())
	{
	    TargetProperty prop = (TargetProperty) els.nextElement();
	    // isEncrypted is true for both the FALSE and TRUE markers, so flagged plain values are
	    // included too, in list order.
	    if (prop.isEncrypted())
	        encryptedProps.add(prop);
	}

	return (encryptedProps.elements());
    }

}
