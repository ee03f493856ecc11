/*
 * Models a remote command request whose input and output travel as streams, and turns it into XML
 * and back. The constructors or init fill the fields, and init reads SAX attributes on top of what
 * the superclass reads. writeReqXml writes the same four attributes back, plus the command object
 * and, for some server versions, the PDP runtime. Defaults are synchronous, notification id 0, no
 * command channel and a maximum output length of -1, which means the limit is left out of the XML.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.InputStream;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RemoteStreamOperationReq extends RemoteOperationReq
{
    public static final String  TAGNAME         = "RemoteStreamOperationReq";

    public static final String  REMOTE_GET      = "get";
    public static final String  REMOTE_PUT      = "put";
    public static final String  REMOTE_ADRVIEW  = "adrview";

    private final static String ATTR_SYNC       = "SYNCHRONOUS";
    private final static String ATTR_ID         = "NOTIFICATION_ID";
    private final static String ATTR_CHANNEL    = "COMMAND_CHANNEL";
    private final static String ATTR_MAX        = "MAX_OUTPUT_LEN";

    /**
     * Defaults stay in force whenever init finds the matching attribute absent.
     */
    private boolean             m_synchronous   = true;
    private int                 m_notificationId = 0;
    private boolean             m_commandChannel = false;
    private InputStream         m_inputStream   = null;
    /**
     * A negative value means no limit, and writeReqXml then omits MAX_OUTPUT_LEN entirely.
     */
    private long                m_maxOutputLen  = -1;

    public RemoteStreamOperationReq()
    {
    }

    public RemoteStreamOperationReq(String uname, String passwd, String command, String[] args,
        InputStream is)
    {
        // Passes a null String as the last superclass argument; the input stream is kept here
        // instead.
        super(uname, passwd, command, args, (String)null);
        if(is != null)
        {
            m_inputStream = is;
        }
    }

    /**
     * Chains to the five-argument constructor first, so the stream is set before the stream
     * options overwrite their defaults.
     */
    public RemoteStreamOperationReq(String uname, String passwd, String command, String[] args,
        InputStream is, boolean synchronous, int notificationId, boolean commandChannel,
        long maxOutputLen)
    {
        this(uname, passwd, command, args, is);
        m_synchronous = synchronous;
        m_notificationId = notificationId;
        m_commandChannel = commandChannel;
        m_maxOutputLen = maxOutputLen;
    }

    public void init(Attributes atts) throws SAXException
    {
        super.init(atts);

        // Boolean.valueOf yields true only for "true" in any letter case, so a value such as "yes"
        // becomes false rather than failing.
        String sync = atts.getValue(ATTR_SYNC);
        if(sync != null)
        {
            m_synchronous = Boolean.valueOf(sync).booleanValue();
        }
        
        String id = atts.getValue(ATTR_ID);
        if(id != null)
        {
            // A non-numeric NOTIFICATION_ID makes Integer.parseInt throw NumberFormatException,
            // which is not wrapped in a SAXException.
            m_notificationId = Integer.parseInt(id);
        }
        
        String commandChannel = atts.getValue(ATTR_CHANNEL);
        if(commandChannel != null)
        {
            m_commandChannel = Boolean.valueOf(commandChannel).booleanValue();
        }
        
        String maxOutputLen = atts.getValue(ATTR_MAX);
        if(maxOutputLen != null)
        {
            m_maxOutputLen = Long.parseLong(maxOutputLen);
        }
    }

    public InputStream getInputStream()
    {
        return m_inputStream;
    }

    void setInputStream(InputStream is)
    {
        m_inputStream = is;
    }

    public boolean isSynchronous()
    {
        return m_synchronous;
    }

    public int getNotificationId()
    {
        return m_notificationId;
    }

    public boolean isCommandChannel()
    {
        return m_commandChannel;
    }
    
    protected void writeReqXml( XmlPrintWriter pw )
    {
        // The real password is written only when the writer reports it should not encrypt;
        // otherwise a fixed mask replaces it.
        boolean obscurePassword = !(pw.shouldNotEncrypt());
        boolean is1024agent = pw.compareServerVersion("10.2.0.4");
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr("USERNAME", super.getUsername());
        if (obscurePassword)
          pw.printAttr("PASSWORD", "********");
        else
        pw.printAttr("PASSWORD", super.getPassword());
        pw.printAttr("CONVERT_INPUT", super.getInputConversion());
        pw.printAttr("CONVERT_OUTPUT", super.getOutputConversion());
        pw.printAttr(ATTR_SYNC, m_synchronous);
        pw.printAttr(ATTR_ID, m_notificationId);
        pw.printAttr(ATTR_CHANNEL, m_commandChannel);
        // With the default of -1 the attribute is skipped; 0 or more, for example 4096, is written
        // as MAX_OUTPUT_LEN="4096".
        if(m_maxOutputLen >= 0)
        {
            pw.printAttr(ATTR_MAX, m_maxOutputLen);
        }
        pw.print('>');
        pw.printXml(super.getCommandObj());
        if (is1024agent)
          pw.printXml(super.getPDPRuntime());
        pw.endTag(TAGNAME);
    }


    public String getTagName()
    {
        return TAGNAME;
    }
}
