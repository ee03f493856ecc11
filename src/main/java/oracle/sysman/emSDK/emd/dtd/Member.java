/*
 * Represents one member reference: a required TYPE and NAME and an optional ASSOCIATION. These
 * come either from SAX attributes through init or from the three-argument constructor. Both paths
 * apply the same checks and turn an empty association into null, so association is never the empty
 * string. printXml writes the three attributes as a self-closing Member tag, and the element takes
 * no children or text.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Data Structure element that corresponds to a Member element in
 * the Out_of_Box target metadata DTD.
 *
 */

public class Member implements XmlPrintable,XmlParseable,Cloneable , XmlParseable2
{
   static final String TAGNAME="Member";
   private static final String ATTR_TYPE="TYPE";
   private static final String ATTR_NAME="NAME";
   private static final String ATTR_ASSOCIATION="ASSOCIATION";

   private String m_type=null;
   private String m_name=null;
   private String m_association=null;

   public Member()
   {
   }

   /**
    * Applies the same checks as init, but throws IllegalArgumentException instead of SAXException
    * because no parse is involved.
    */
   public Member(String type, String name, String association)
                throws IllegalArgumentException
   {
       this();

       if (type == null || type.equals(""))
       {
           throw new
           IllegalArgumentException(
               "Member:Invalid value for "+ATTR_TYPE+" in Member");
       }

       if (name == null || name.equals(""))
       {
           throw new
           IllegalArgumentException(
               "Member:Invalid value for "+ATTR_NAME+" in Member");
       }

       // Normalizes an empty association to null so that equals and printXml treat an empty
       // association and a missing one alike.
       if (association != null && association.equals(""))
       {
           association = null;
       }

       m_type=type;
       m_name=name;
       m_association=association;
   }

   public   void init(Attributes attribs) throws SAXException
   {
      m_type=attribs.getValue(ATTR_TYPE);
      m_name=attribs.getValue(ATTR_NAME);
      m_association=attribs.getValue(ATTR_ASSOCIATION);

      if (m_type == null || m_type.equals(""))
      {
          throw new
          SAXException("Invalid value for "+ATTR_TYPE+" in Member");
      }

      if (m_name == null || m_name.equals(""))
      {
        throw new
        SAXException("Invalid value for "+ATTR_NAME+" in Member");
      }

      // Mirrors the constructor, so a parsed empty ASSOCIATION is also stored as null.
      if (m_association != null && m_association.equals(""))
      {
        m_association=null;
      }
   }

   public String getType()
   {
      return m_type;
   }

   public String getName()
   {
      return m_name;
   }

   public String getAssociation()
   {
      return m_association;
   }

   /**
    * This package-level overload takes a Member, not an Object, and member must not be null. It
    * matches when type and name are non-null and equal and both associations are null or equal.
    * E.g. (host, h1, null) matches (host, h1, null) but not (host, h1, "a").
    */
   boolean equals(Member member)
   {
      boolean isEqual = false;
      String type = member.getType();
      String name = member.getName();
      String association = member.getAssociation();

      if ((m_type != null && type != null && m_type.equals(type)) &&
           (m_name != null && name != null && m_name.equals(name)) &&
           (m_association == null ? association == null :
                  m_association.equals(association)))
      {
           isEqual = true;
      }
      return isEqual;
   }

   public void printXml(XmlPrintWriter pw)
   {
      pw.printIndent();
      pw.print('<');pw.print(TAGNAME);
      pw.printAttr(ATTR_TYPE,m_type);
      pw.printAttr(ATTR_NAME,m_name);
      pw.printAttr(ATTR_ASSOCIATION,m_association);
      pw.println("/>");
   }
    /**
     * Field-by-field copy from Object.clone. All three fields are Strings, which cannot change, so
     * a copy and its source stay independent.
     */
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
    ///////////////////////////////////////////////////////////////////
    //  Implementing XmlParseable2
    ///////////////////////////////////////////////////////////////////
    public String getTagName() {return TAGNAME;}

    public Map childTypes()
    {
        return null;
    }

    /**
     * Children and character data are ignored, matching the empty element that printXml writes.
     */
    public void addSubElement(XmlParseable2 child) throws SAXException
    {
    }
    public void characters(char ch[], int start, int length) throws SAXException
    {
    }

};
