package oracle.sysman.eml.sec.util;

/**
This class encapsulates two strings.
*/
public class StrPair
{
    private String m_str1;
    private String m_str2;

    /**
    * Creates a StrPair object.
    *
    * @param  str1
    * @param  str2
    */
    public StrPair(String str1, String str2)
    {
        m_str1 = str1;
        m_str2 = str2;
    }

    /**
    * @return true if two objects are equal.
    */
    public boolean equals(Object obj)
    {
        if (obj != null)
        {
            // A non-null object that is not a StrPair throws ClassCastException here instead of
            // returning false.
            String str1 = ((StrPair)obj).getStr1();
            String str2 = ((StrPair)obj).getStr2();
            // If either string of obj is null the result is false, even when this pair holds the
            // same nulls.
            if (str1 != null && str2 != null)
                return(str1.equals(m_str1) && str2.equals(m_str2));
        }
        return false;
    }

    /**
    * @return a hash code consistent with equals.
    */
    public int hashCode()
    {
        int h1 = (m_str1 == null) ? 0 : m_str1.hashCode();
        int h2 = (m_str2 == null) ? 0 : m_str2.hashCode();
        // Order matters: ("a","b") gives 97*31+98 = 3105, while ("b","a") gives 98*31+97 = 3135.
        return 31 * h1 + h2;
    }

    /**
    * Gets the String representation.
    *
    * @return The string representation of the pair.
    */
    public String toString()
    {
        StringBuffer buf = new StringBuffer("{StrsPair: ");
        buf.append("str1=").append(m_str1);
        buf.append(", str2=").append(m_str2);
        buf.append("}");
        return buf.toString();
    }

    /**
    * @return the first String
    */
    public String getStr1()
    {
        return m_str1;
    }

    /**
    * @return the second String
    */
    public String getStr2()
    {
        return m_str2;
    }

}
