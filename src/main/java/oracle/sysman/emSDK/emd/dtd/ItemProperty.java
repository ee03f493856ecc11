/*
 * Holds one named property value parsed from an ItemProperty element. NAME sets the name,
 * ENCRYPTED and PRESERVECR set two flags, and the element text becomes the value. printXml writes
 * it back, masking an encrypted value unless the writer says not to encrypt. equals compares only
 * name and value and ignores both flags.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Map;

import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A named property value, optionally marked as encrypted or as
 * preserving carriage returns.
 */
public class ItemProperty implements Cloneable,XmlPrintable,XmlParseable2  
 {

   static final String TAGNAME="ItemProperty";
   static final String ATTR_NAME="NAME";
   static final String ATTR_PRESERVECR="PRESERVECR";
   static final String ATTR_ENCRYPTED="ENCRYPTED";
   private String m_name;
   private String m_value;
   private boolean m_encrypted=false;
   private boolean m_preserveCR=false;

   /**
    * Starts with empty strings rather than null, so getters, equals and printXml have values even
    * before parsing.
    */
   public ItemProperty() {
      m_name="";
      m_value="";
   }
   public void init(Attributes attribs) throws SAXException
   {
      setName(attribs.getValue(ATTR_NAME));
      String encrypt = attribs.getValue(ATTR_ENCRYPTED);
      // Any ENCRYPTED value that getEncryptId maps to something other than ENCRYPTID_NA marks the
      // value encrypted. Only that yes-or-no result is kept, not the id.
      int edType = TargetProperty.getEncryptId(encrypt);
      if (edType != TargetProperty.ENCRYPTID_NA)
      {
         m_encrypted=true;
      }

      String preserveCR = attribs.getValue(ATTR_PRESERVECR);
      // An absent PRESERVECR, or any value other than a case-insensitive "true", gives false.
      setPreserveCR(Boolean.valueOf(preserveCR).booleanValue());
   }


   public void setName(String name) throws SAXException
   {
      if (name == null || name.equals(""))
      {
         throw new SAXException("ItemProperty can't be null attribute value of " +
                                ATTR_NAME);
      }

      m_name = name;
   }

   public void setPreserveCR(boolean preserveCR) 
   {
       m_preserveCR=preserveCR;
   }

   public boolean getPreserveCR()
   {
      return m_preserveCR;
   }

	public void setValue(String value) throws SAXException
	{
		// Null or empty text is rejected, so a value set through here is never empty.
		if (value == null || value.equals("")) 
        {
           throw new SAXException("ItemProperty can't have null #PCDATA");
        }

		m_value = value;
        return;
	}
    
	public String getName()
	{
		return m_name;
	}

	public String getValue()
	{
		return m_value;
	}

   protected Object clone() throws CloneNotSupportedException
   {
      return super.clone();
   }


   public boolean equals(Object o)
   {
       if (!(o instanceof ItemProperty))
        return false;
       ItemProperty t=(ItemProperty)o;

        if (!ObjUtil.equals(m_name,t.m_name))
          return false;

        if (!ObjUtil.equals(m_value,t.m_value))
        {
          return false;
        }
        return true;
   }

   public void setEncrypted(boolean encrypted)
   {
     m_encrypted = encrypted;
   }

   public boolean isEncrypted()
   {
     return m_encrypted;
   }

   private String encryptValue(String value)
   {
       // Returns the same fixed mask whatever the input, so the real value never reaches the
       // output when masking applies.
       return "********";
   }

   public void printXml(XmlPrintWriter pw)
   {

     boolean shouldNotEncrypt = pw.shouldNotEncrypt();
     String value = m_value;

     if (isEncrypted() && !shouldNotEncrypt)
     {
           value = encryptValue(value);
     }
     pw.printIndent();
     pw.print('<');pw.print(TAGNAME);
     pw.printAttr(ATTR_NAME,getName());
     if(m_preserveCR)
     {
       pw.printAttr(ATTR_PRESERVECR,"TRUE");
     }
     // ENCRYPTED is written as TRUE when the value was masked, FALSE when it is encrypted but the
     // writer disabled masking, and NA when it is not encrypted.
     pw.printAttr(ATTR_ENCRYPTED,m_encrypted?(!shouldNotEncrypt? "TRUE":"FALSE"):"NA");

         pw.print('>');
         // The preserveCR flag goes to printPCData together with the value, so the writer can tell
         // whether carriage returns in the value are to be preserved.
         pw.printPCData(value,m_preserveCR);
     pw.endTag(TAGNAME);

   } // printXml
   ///////////////////////////////////////////////////////////////////
   //  Implementing XmlParseable2
   ///////////////////////////////////////////////////////////////////
   public String getTagName() {return TAGNAME;}

   public Map childTypes()
   {
      return null;
   }

   public void addSubElement(XmlParseable2 child) throws SAXException
   {
      return ;
   }
   public void characters(char ch[], int start, int length) throws SAXException
   {
      // Unlike InstanceProperty, the text is not trimmed. Each call replaces the value, so
      // surrounding whitespace is kept as given.
      setValue(new String(ch,start,length));
   }


}
