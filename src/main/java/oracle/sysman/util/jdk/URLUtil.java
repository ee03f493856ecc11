/*
 * Provides URL helpers. encode copies letters, digits, '.' and '/' as they are, prefixes '$' and
 * '=' with '$', and writes every other character as uppercase percent-escaped UTF-8 bytes. decode
 * gathers runs of percent escapes into bytes and decodes each run as UTF-8, leaving malformed
 * escapes as literal text. decode does not undo the '$' prefix. The getURL overloads build
 * java.net.URL objects with HTTPClient handlers for http and https and reject other protocols.
 * getDestination joins a page name and properties into "page?k=v&k2=v2", encoding only the values.
 */
package oracle.sysman.util.jdk;

import HTTPClient.ProtocolNotSuppException;
import HTTPClient.http.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility class for {@link java.net.URL} objects.
 * 
 */
public class URLUtil
{
    /**
     * Characters copied unchanged by encode. Any code above 255 is not set, so it is always
     * escaped.
     */
    private static final BitSet _DONT_ENCODE_SET;
    /**
     * Equals 32. Subtracting it from a lowercase hex digit letter turns it into uppercase.
     */
    private static final int _CASE_DIFF = ('a' - 'A');

    static
    {
        _DONT_ENCODE_SET = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++)
        {
            _DONT_ENCODE_SET.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++)
        {
            _DONT_ENCODE_SET.set(i);
        }
        for (i = '0'; i <= '9'; i++)
        {
            _DONT_ENCODE_SET.set(i);
        }
        _DONT_ENCODE_SET.set('.');
        _DONT_ENCODE_SET.set('/');
    }

    /**
     * Convert non-ascii characters to escaped form.
     * @param s  String to encode.
     */
    public static String encode(String s)
    {
        if (s == null)
        {
            return null;
        }

        // Only an initial capacity. ByteArrayOutputStream grows if one character needs more bytes.
        final int    maxBytesPerChar = 10;
        StringBuffer out             = new StringBuffer(s.length());
        ByteArrayOutputStream buf    = new ByteArrayOutputStream(maxBytesPerChar);
        OutputStreamWriter writer    = null;

        try
        {
            writer = new OutputStreamWriter(buf, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            return out.toString();
        }

        for (int i = 0; i < s.length(); i++)
        {
            int c = s.charAt(i);
            // For example "a b/c" becomes "a%20b/c", with the '/' kept as it is.
            if (_DONT_ENCODE_SET.get(c))
            {
                out.append((char) c);
            }
            else if (((char)c == '$') || ((char)c == '='))
            {
              // '$' becomes "$$" and '=' becomes "$=" instead of a percent escape.
              out.append('$');
              out.append((char)c);
            }
            else
            {
                try
                {
                    writer.write(c);
                    // The flush pushes the character's bytes into buf before they are read. For
                    // 'é' the bytes are C3 A9, giving "%C3%A9".
                    writer.flush();
                }
                catch (IOException e)
                {
                    // On a write failure the character is dropped and any partial bytes are
                    // discarded.
                    buf.reset();
                    continue;
                }
                byte[] ba = buf.toByteArray();
                for (int j = 0; j < ba.length; j++)
                {
                    out.append('%');
                    // The shift and mask take the high nibble. The mask is needed because a byte
                    // above 0x7F is negative and sign-extends.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch))
                    {
                        ch -= _CASE_DIFF;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch))
                    {
                        ch -= _CASE_DIFF;
                    }
                    out.append(ch);
                }
                buf.reset();
            }
        }

        return out.toString();
    } 

    /**
     * Convert escaped characters back to their normal form and decode to a 
     * unicode character based on UTF-8 decoding.
     * @param s  String to decode.
     */
    public static final String decode(String s)
    {
        if (s == null)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        // Each decoded byte uses at least three input characters, so s.length() bytes is always
        // enough room.
        byte[] ba = new byte[ s.length() ];
        int idx = 0;

        for(int i=0; i<s.length(); i++)
        {
            char c = s.charAt(i);

            switch(c)
            {
                case '%':
                {
                    try
                    {
                        // "%41" yields byte 0x41. i += 2 skips the two hex digits, and break
                        // leaves the switch without reaching default.
                        ba[idx] = (byte)Integer.parseInt(s.substring(i+1,i+3),16);
                        idx++;
                        i += 2;
                        break;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                    }
                    // not an escape: a plain '%', after the bytes before it
                }
                // A '%' without two valid hex digits, such as "%zz" or a trailing '%', falls
                // through to here and is kept as a literal '%'.
                default:
                {
                    try
                    {
                        // Pending bytes are decoded before the literal character so output order
                        // is kept. Consecutive escapes such as "%C3%A9" are decoded together as
                        // one 'é'.
                        if (idx != 0)
                        {
                            sb.append(new String(ba, 0, idx, "UTF-8"));
                            idx = 0;
                        }
                        sb.append(c);
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }

        try
        {
            // Decodes any bytes left when the string ends in an escape.
            if (idx != 0)
            {
                sb.append(new String(ba, 0, idx, "UTF-8"));
                idx = 0;
            }
        }
        catch (IOException e)
        {
        }
        return sb.toString();
    }

    /**
    * Get the URL object for the passed long url.
    * @param urlStr full URL String
    * @return URL java.net.URL
    */
    public static URL getURL(String urlStr)
        throws MalformedURLException, ProtocolNotSuppException
    {
        URL retURL = null;
        // The prefix check is case sensitive, so "HTTP:" is rejected. A null urlStr throws
        // NullPointerException.
        if (urlStr.startsWith("http:"))
        {
            retURL = new java.net.URL(null, 
                                      urlStr, 
                                      new HTTPClient.http.Handler());
        }
        else if (urlStr.startsWith("https:"))
        {
            retURL = new java.net.URL(null, 
                                      urlStr, 
                                      new HTTPClient.https.Handler());
        }
        else
        {
            throw new MalformedURLException("Unsupported protocol in " + 
                                         "\"" + urlStr + "\"");
        }
        return retURL;
    }

    /**
     * Get the URL object for the passed parameters.
     * @param protocol http or https
     * @param host host name
     * @param port port number
     * @param file path and query string
     * @return URL java.net.URL
     */
    public static URL getURL(String protocol, 
                             String host, 
                             int port, 
                             String file)
        throws MalformedURLException, ProtocolNotSuppException
    {
        URL retURL = null;
        // Only the exact lowercase strings "http" and "https" are accepted.
        if (protocol.equals("http"))
        {
            retURL = new java.net.URL(protocol, 
                                      host,
                                      port, 
                                      file,
                                      new HTTPClient.http.Handler());
        }
        else if (protocol.equals("https"))
        {
            retURL = new java.net.URL(protocol,
                                      host, 
                                      port,
                                      file, 
                                      new HTTPClient.https.Handler());
        }
        else
        {
            throw new MalformedURLException("Unsupported protocol : " + 
                "\"" + protocol + "\"");
        }
        return retURL;
    }

    private URLUtil()
    {
    }

    /**
     * Given a page name and a set of properties (name=value pairs), construct the 
     * destination String.
     * @param pageName Page to invoke after login.
     * @param pageProperties Names and Values of property
     * @return String The value of destination
     */
    public static String getDestination(String pageName, Map pageProperties)
    {
        StringBuffer dest = new StringBuffer(100);
        if (pageName != null)
        {
            dest.append(pageName);
        }
        if (pageProperties != null && !pageProperties.isEmpty())
        {
            dest.append('?');
            Iterator iter = pageProperties.keySet().iterator();
            // The first pair is written without '&' and each later pair gets one. Keys are not
            // encoded, and their order follows the map's keySet. For example, page "p" with {a →
            // "x y"} gives "p?a=x%20y". A null value makes encode return null, which StringBuffer
            // appends as "null".
            String key = (String)iter.next();
            dest.append(key);
            dest.append('=');
            String val = (String)pageProperties.get(key);
            dest.append(encode(val));
    
            while (iter.hasNext())
            {
                dest.append('&');
                key = (String)iter.next();
                dest.append(key);
                dest.append('=');
                val = (String)pageProperties.get(key);
                dest.append(encode(val));
            }
        }
        return dest.toString();
    }
}
