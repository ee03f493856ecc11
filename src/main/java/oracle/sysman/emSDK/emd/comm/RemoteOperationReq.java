package oracle.sysman.emSDK.emd.comm;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * Request to run an operation on a remote host
 */
public class RemoteOperationReq extends Request
                                implements XmlParseable2
{
    /**
     * Written as a RemoteOperationReq element. Its attributes carry the credentials and conversion
     * flags, and the command and optional PDPRuntime are child elements. The same element is read
     * back through init and addSubElement.
     */
    public static final String TAGNAME = "RemoteOperationReq";

    //attr names
    protected static final String ATTR_USERNAME = "USERNAME";
    protected static final String ATTR_PASSWORD = "PASSWORD";
    protected static final String ATTR_CONVERT_OUTPUT = "CONVERT_OUTPUT";
    protected static final String ATTR_CONVERT_INPUT = "CONVERT_INPUT";
    //log category
    private static final Category m_log = Category.getInstance("emSDK.comm");

    //data
    private String m_username = null;
    private String m_password = null;
    private boolean m_convertOutput = false;
    private boolean m_convertInput=false;
    private RemoteOperationCommand m_command = null;
    private PDPRuntime m_pdpRuntime = null;

    /**
     * Construct a XmlParseable Request Object.
     */
    public RemoteOperationReq() {
      // Used by the parser. Every other constructor chains here, so the request type is always
      // REMOTE_OPERATION.
      super(REMOTE_OPERATION);
    }
    /**
     * Construct a request object.
     * @param username the host os user to run command as
     * @param pw the host os password
     * @param command the shell command to run
     * @param args the command arguments
     * @param input optional stdin contents
     */
    public RemoteOperationReq(String username, String pw,
                                            String command,String []args, String input) {
      this(username, pw, command, args, input, false);
    }

    /**
     * Construct a request object.
     * @param username the host os user to run command as
     * @param pw the host os password
     * @param command the shell command to run
     * @param args the command arguments
     * @param input optional stdin contents
     * @param isFileOp whether it is a file operation, this
     * info is used on agent side to deal with file encoding
     */
    public RemoteOperationReq(String username, String pw,
                                            String command,String []args, String input, boolean isFileOp
                                            ) {
      this();
      m_username = username;
      m_password = pw;
      m_command = new RemoteOperationCommand(command,args, input, isFileOp);
    }


    ////////////////////////////////////////////////////////////////////////////
    //implements XmlParseable
    public void init(Attributes atts)
        throws SAXException {
      m_username = atts.getValue(ATTR_USERNAME);
      m_password = atts.getValue(ATTR_PASSWORD);
      // Conversion flags are optional and default to false. Boolean.valueOf treats anything but
      // "true", in any case, as false.
      String convertOutput = atts.getValue(ATTR_CONVERT_OUTPUT);
      if (convertOutput != null) {
        m_convertOutput = Boolean.valueOf(convertOutput).booleanValue();
      }
      String convertInput = atts.getValue(ATTR_CONVERT_INPUT);
      if (convertInput != null) {
              m_convertInput = Boolean.valueOf(convertInput).booleanValue();
       }
      // USERNAME and PASSWORD are required. When both are missing only USERNAME is reported, and
      // an empty string counts as present.
      if (m_username == null) {
         throw new SAXException("Missing value for " + ATTR_USERNAME
                                + " in " + TAGNAME);
      } else if (m_password == null) {
         throw new SAXException("Missing value for " + ATTR_PASSWORD
                                + " in " + TAGNAME);
      }
    }


    /**
     * Get the username
     * @return String which is the username
     */
    public String getUsername() { return m_username;}

    /**
     * Get the password
     * @return String which is the password
     */
    public String getPassword() { return m_password;}

    /**
     * Get the convertOutput flag
     * @return boolean if we should convert output
     */
    public boolean getOutputConversion() { return m_convertOutput;}

    /**
     * Set the convert output flag
     * @param convert the boolean to turn conversion on or off
     */
    public void setOutputConversion(boolean convert) {
      m_convertOutput = convert;
    }


    /**
     * Get the convertInput flag
     * @return boolean if we should convert input
     */
    public boolean getInputConversion() {
      return m_convertInput;
    }


    /**
     * Set the convert input flag
     * @param convert the boolean to turn conversion on or off
     */
    public void setInputConversion(boolean convert) {
      m_convertInput=convert;
    }

    /**
     * Get the command
     * @return String which is the command to run
     */
    public String getCommand() { 
      // getCommand, getArgs and getInput return null until a command has been set by a constructor
      // or by parsing.
      if (m_command != null) {
        return m_command.getCommandname();
      }
      return null;
    }
    
    protected RemoteOperationCommand getCommandObj() {
      return m_command;
    }

    /**
     * Get the Args
     * @return String [] which are the args
     */
    public String[] getArgs() {
      if (m_command != null) {
        return m_command.getArgs();
      }
      return null;
    }
    /**
     * Get the stdin contents
     * @return String which is to be supplied as stdin
     * when the command is run.
     */
    public String getInput() { 
      if (m_command != null) {
        return m_command.getInput();
      }
      return null;
    }

    /**
     * Set the command
     * @param command the command object comprised of command name, args, stdin and fileoperation
     */
    public void setCommand(RemoteOperationCommand command) {
      m_command=command;
    }
    
    public void setPDPRuntime(PDPRuntime pdp) {
      m_pdpRuntime=pdp;
    }
    
    public PDPRuntime getPDPRuntime(){
      return m_pdpRuntime;
    }
    
    protected void writeReqXml(XmlPrintWriter pw) {
      // Unless the writer is told not to encrypt, the password attribute is written as a fixed
      // mask and the real value is left out of the output.
      boolean obscurePassword = !pw.shouldNotEncrypt();
      // The PDPRuntime child is written only when compareServerVersion accepts this version.
      // Otherwise it is omitted even if set.
      boolean is1024agent = pw.compareServerVersion("10.2.0.4");
      pw.print('<'); pw.print(TAGNAME);
      pw.printAttr(ATTR_USERNAME, m_username);
      if (obscurePassword) {
       pw.printAttr(ATTR_PASSWORD, "********");
      }
      else {
      pw.printAttr(ATTR_PASSWORD, m_password);
      }
      pw.printAttr(ATTR_CONVERT_INPUT, m_convertInput);
      pw.printAttr(ATTR_CONVERT_OUTPUT, m_convertOutput);

      pw.println('>');
      pw.printXml(m_command);
      if(is1024agent) {
        pw.printXml(m_pdpRuntime);
      }
      pw.endTag(TAGNAME);
    }

  //implements XmlParseable2
    //returns the tag name
    public String getTagName() {
       return TAGNAME;
    }

    //returns the map of childtype names<->classnames to use
    public Map childTypes() {
       HashMap ctmap = new HashMap();
       // Keys are the child element names the parser maps to classes; addSubElement routes the
       // resulting objects.
       ctmap.put("RemoteOperationCommand", "oracle.sysman.emSDK.emd.comm.RemoteOperationCommand");
       ctmap.put("PDPRuntime", "oracle.sysman.emSDK.emd.comm.PDPRuntime");
       return ctmap;
    }

    //adds another child to parent.  Sub classes will implement typesafe
    //version.
    public void addSubElement(XmlParseable2 child) throws SAXException {
       if (child instanceof RemoteOperationCommand) {
           // A later RemoteOperationCommand child replaces an earlier one.
           setCommand((RemoteOperationCommand) child);
        } else if (child instanceof PDPRuntime) {
           setPDPRuntime((PDPRuntime) child);
         } else {
           // Unknown children are logged and skipped rather than failing the parse.
           m_log.warn("Cannot add object of type " + child.getClass().getName()
                         + "under " + TAGNAME);
        }
     }

}
