/*
 * Builds and parses the agent resync request, a Request of type AGENT_RESYNC that wraps a
 * ResyncAgentStateReq. The repository out-of-sync time travels as a "yyyy-MM-dd HH:mm:ss" string
 * attribute. MasterAgentStatus children collect in a Vector that is also handed to the wrapped
 * object. When parsing, init reads the time and addSubElement feeds each child through
 * addMasterAgentStatus; when sending, writeReqXml prints the attribute and the collected children.
 */
package oracle.sysman.emSDK.emd.comm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MasterAgentStatus;
import oracle.sysman.emSDK.emd.dtd.ResyncAgentStateReq;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AgentResyncReq extends Request implements XmlParseable2
{

    //---- Constants --------------------------------------------------------
    
    public static final String TAGNAME = "AgentResyncReq";
    private static final String ATTR_REPOS_OUT_OF_SYNC_TIME = "REPOS_OUT_OF_SYNC_TIME";
    
    private static final Category m_log = Category.getInstance("emSDK.comm");
    
    private ResyncAgentStateReq m_resAgReqObj = null;
    private Vector m_masterChanges = null;
    private String m_reposOutOfSyncTime = null;
    
    //---- Constructors -----------------------------------------------------
    
    public AgentResyncReq() {
        super(AGENT_RESYNC);
        // Gives init and addMasterAgentStatus an object to write into before any attributes or
        // children arrive.
        m_resAgReqObj = new ResyncAgentStateReq();
    }
    
    public AgentResyncReq(ResyncAgentStateReq resAgReqObj) {
        this();
        // Replaces the empty object made by this(); a null argument fails at the
        // getReposOutOfSyncTime call that follows.
        setResAgReqObj(resAgReqObj);
        Date syncTime = resAgReqObj.getReposOutOfSyncTime();
        if(syncTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            m_reposOutOfSyncTime = sdf.format(syncTime);
        }
        // Later calls to addMasterAgentStatus append to whatever list this returns.
        m_masterChanges = resAgReqObj.getMasterAgentStatus();
    }

    public void init(Attributes atts) throws SAXException {
        if(atts.getValue(ATTR_REPOS_OUT_OF_SYNC_TIME) != null) {
            m_reposOutOfSyncTime = atts.getValue(ATTR_REPOS_OUT_OF_SYNC_TIME);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                // An unparsable time is only printed as a stack trace; the raw string stays in
                // m_reposOutOfSyncTime and is still written back by writeReqXml.
                m_resAgReqObj.setReposOutOfSyncTime(sdf.parse(m_reposOutOfSyncTime));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    //---- Setters and Getters ----------------------------------------------

    public void setResAgReqObj(ResyncAgentStateReq resAgReqObj) {
        m_resAgReqObj = resAgReqObj;
    }
    
    public ResyncAgentStateReq getResAgReqObj() { 
        return m_resAgReqObj;
    }
    
    public void addMasterAgentStatus(MasterAgentStatus ma) {
        if(m_masterChanges == null)
            m_masterChanges = new Vector();

        m_masterChanges.addElement(ma);
        // Hands the list to the wrapped object again after each addition, so the first addition
        // also gives it the newly created list.
        m_resAgReqObj.setMasterAgentStatus(m_masterChanges);
    }
    
    protected void writeReqXml(XmlPrintWriter pw) {
        pw.print('<');
        pw.print(TAGNAME);
        pw.printAttr(ATTR_REPOS_OUT_OF_SYNC_TIME, m_reposOutOfSyncTime);
        pw.print('>');
        
        pw.printXml(m_masterChanges);
        
        pw.endTag(TAGNAME);
    }
    
    public String getTagName() {
        return("AgentResyncReq");
    }

    public Map childTypes() {
        return typeMap(new String[] {"MasterAgentStatus", DTD + "MasterAgentStatus"});
    }

    public void addSubElement(XmlParseable2 child)
        throws SAXException {
        // Other child types are logged as a warning and dropped.
        if(child instanceof MasterAgentStatus)
            addMasterAgentStatus((MasterAgentStatus) child);
        else
            m_log.warn("Cannot add object of type "+ child.getClass().getName()+
                       "under "+TAGNAME);
    }
}
