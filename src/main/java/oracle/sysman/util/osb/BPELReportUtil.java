/*
 * Builds BPEL Process Manager reports for an Enterprise Manager fetch. getReportData picks one of
 * four report builders by the reportName property. Three builders query the dehydration store over
 * JDBC, using connection details and filters taken from the same Properties. The activity report
 * instead signs in through the BPEL client API, walks each matching process model to add one row
 * per named activity, then fills timing columns from a JDBC aggregate query through a map keyed
 * domain|process(v.tag)|activity. Every builder appends nine-column ValueRows to the caller's
 * MetricResult, and main prints them as em_result lines after loading arguments and stdin
 * passwords.
 */
package oracle.sysman.util.osb;

import com.oracle.bpel.client.BPELDomainStatus;
import com.oracle.bpel.client.BPELProcessId;
import com.oracle.bpel.client.IBPELProcessHandle;
import com.oracle.bpel.client.Locator;
import com.oracle.bpel.client.Server;
import com.oracle.bpel.client.auth.ServerAuth;
import com.oracle.bpel.client.auth.ServerAuthFactory;
import com.oracle.bpel.client.config.ServerDescriptor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;

import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.apache.log4j.Category;
import org.omg.CORBA.IntHolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BPELReportUtil {
	private static final Category m_log = Category.getInstance("emd.fetchlets.BPELReportUtil");
	/**
	 * Shared by every parseActivityData call on this instance, so each process model is parsed by
	 * the same parser one after another and the document is read before the next parse.
	 */
	private DOMParser domParser=new DOMParser();
	/**
	 * Property key, not a value: main stores the version category under it, and the code compares
	 * what it holds against the two category values below.
	 */
	private static final  String BPEL_VERSION_PROPERTY_VALUE = "VersionCategory";
	private static final String BPEL_1012_VERSION_PROPERTY_VALUE = "904plus";
	private static final String BPEL_1013_VERSION_PROPERTY_VALUE = "1013plus";
	/**
	 * Property key for the password that main copies from stdin when the category is 904plus;
	 * getActivityReport and getProcessHandles read it.
	 */
	private static final String BPEL_1012_PASSWORD = "admin_pwd_1012";
	
	/**
	 * Registers the Oracle JDBC driver once per class load so DriverManager can resolve the
	 * jdbc:oracle:thin URLs built below; a missing driver is only printed, and every later
	 * connection attempt then fails.
	 */
	static
	{
		try
		{
		Class.forName("oracle.jdbc.OracleDriver");
		}
		catch(ClassNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Property keys that main fills and the JDBC report methods read back.
	 */
	private static final String DB_USERNAME="dbUserName";
	private static final String DB_PASSWORD="dbPassword";
	private static final String DB_HOST="dbHost";
	private static final String DB_PORT="dbPort";
	private static final String DB_SID="dbSid";
	private static final String DB_QUERY="dbQuery";
	private static final String START_TIME="startTime";
	private static final String END_TIME="endTime";
	private static final String STATE="state";
	
  /**
   * Version and VersionCategory are only logged here. reportName is matched case-insensitively; an
   * unknown name returns an empty MetricResult, and a missing reportName throws
   * NullPointerException on the first comparison.
   */
  public MetricResult getReportData(Properties request) throws Exception
  {
  	MetricResult response = new MetricResult();
  	String ver = request.getProperty("Version");
  	String verCat = request.getProperty(BPEL_VERSION_PROPERTY_VALUE);
  	m_log.debug("Version=======>"+ver);
  	m_log.debug("Version Category=======>"+verCat);
  	if(ver == null)
  	{
  	    m_log.warn("BPEL Version is found NULL");
  	}
  	if(verCat == null)
  	{
  		m_log.warn("BPEL Category Version is found NULL");
  	}
  	String reportName = request.getProperty("reportName");
  	if(reportName.equalsIgnoreCase("BPELPMActivityReport"))
  	{
  		getActivityReport(request,response);
  		  		
  	}
  		else if(reportName.equalsIgnoreCase("BPELPMInstanceCount"))
  	{
  		getInstanceCount(request,response);
  	}
  	
  	else if(reportName.equalsIgnoreCase("BPELPMWorstInstReport"))
  	{
  		getWorstInstReport(request,response);
  	}else if(reportName.equalsIgnoreCase("BPELPMPendingInstReport"))
  	{
  		getPendingInstReport(request,response);		 
  	}
    return response;
  }
  
  /**
   * Lists the slowest completed instances in the window: instances created after startTime and up
   * to endTime are ranked per process by run time, and the top N by rank are kept, so ties can
   * return more than N rows.
   */
  private void getWorstInstReport(Properties request, MetricResult response) throws Exception
  {
  	//FROM INPUT PASSED BY EM
  	Connection conn = null;
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	String host = request.getProperty(DB_HOST);
  	String port = request.getProperty(DB_PORT);
  	String sid = request.getProperty(DB_SID);
  	// Thin URL in host:port:sid form, e.g. host dbhost, port 1521, sid orcl gives
  	// jdbc:oracle:thin:@dbhost:1521:orcl.
  	String connectString = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
  	String userName = request.getProperty(DB_USERNAME);
  	String password = request.getProperty(DB_PASSWORD);

  	String domainName = request.getProperty("domainName");
  	String processName = request.getProperty("processName");
  	String revisionTag = request.getProperty("revTag");
  	String startDate = request.getProperty(START_TIME);
  	String endDate = request.getProperty(END_TIME);
  	// Bound into "ci_state in (5,?)", so instances in states 5 and 6 are both ranked.
  	String state = "6";
  	String topNInst = request.getProperty("instthreshold");
  	// -1 asks for no limit, but the rank filter needs a number, so 100 is used; a null threshold
  	// is bound as SQL NULL, which no rank satisfies.
  	if(topNInst!=null && topNInst.equals("-1"))
  	{
  		topNInst = "100";
  	}
		try{
	
			conn = DriverManager.getConnection(connectString,userName,password);
			rs = null;
			// process_time is whole elapsed seconds from creation to last modification, summed
			// from the interval's parts: 1 day 2 h 3 min 4 s gives 86400 + 7200 + 180 + 4 = 93784.
			// Dates must arrive as MM-DD-YYYY HH24:MI:SS.
			String query ="select rownum,domain_id, process_id, cikey, to_char(ci_creation_date,'YYYY-MM-DD HH24:MI:SS'),"+
			  "to_char(ci_modify_date,'YYYY-MM-DD HH24:MI:SS'),process_time from (SELECT domain_id, process_id, cikey, process_time,"+
			  " ci_creation_date, ci_modify_date, rank() over (partition by process_id order by process_time desc) process_rank FROM "+
			  "(SELECT d.domain_id, ci.process_id || '(v.' || ci.revision_tag || ')' process_id, ci.cikey, "+
			  "                                          ci.ci_creation_date,    ci.ci_modify_date, (((extract(second from (ci_modify_date - ci_creation_date))) )"+ 
				" + ((extract(minute from (ci_modify_date - ci_creation_date))) * 60) "+
				"+ ((extract(hour from (ci_modify_date - ci_creation_date))) * 60 * 60) "+
				" + ((extract(day from (ci_modify_date - ci_creation_date))) * 24 * 60 *60)) "+
				" as process_time FROM "+
				" admin_list_ci ci,  DOMAIN d WHERE ci.ci_domain_ref = d.domain_ref AND ci.ci_creation_date >(to_date(?,'MM-DD-YYYY HH24:MI:SS'))"+
				" AND ci.ci_creation_date <=to_date(? ,'MM-DD-YYYY HH24:MI:SS') AND ci.ci_state in (5,?)"+
				" and d.domain_id = ? and ci.process_id = ? and ci.revision_tag = ?)) where process_rank <= ?";

			stmt = conn.prepareStatement(query);
			stmt.setString(1,startDate);
			stmt.setString(2,endDate);
			stmt.setString(3,state);
			stmt.setString(4,domainName);
			stmt.setString(5,processName);
			stmt.setString(6,revisionTag);
			stmt.setString(7,topNInst);
			rs = stmt.executeQuery();
			if(rs != null)
			{
				// Only seven columns come from the query; the last two stay null so every row
				// keeps the nine-column shape that the other reports use.
				String NULL = null;
				while(rs.next())
				{
					ValueRow row = response.addValueRow();
		      row.setValue(0,rs.getString(1));
		      row.setValue(1,rs.getString(2));
		      row.setValue(2,rs.getString(3));
		      row.setValue(3,rs.getString(4));
		      row.setValue(4,rs.getString(5));
		      row.setValue(5,rs.getString(6));
		      row.setValue(6,rs.getString(7));
		      row.setValue(7,NULL);
		      row.setValue(8,NULL);
				}
			}
		}catch(Exception e){
			// The cause is wrapped, so callers see java.lang.Exception whose message begins with
			// the original exception's toString.
			e.printStackTrace();
			throw new Exception(e);
		}
		finally
		{
			// Closes in reverse order of opening; close errors are swallowed so they cannot
			// replace an exception already propagating from the try block.
			try
			{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(conn!=null)
					conn.close();
			}catch(Exception sqE){}
		}
  	
  }
  
  /**
   * Lists instances still open (ci_state 1) that were created in the window, with the time since
   * each last changed. A threshold other than -1 switches to a query that returns only the N
   * longest-idle instances.
   */
  private void getPendingInstReport(Properties request,MetricResult response) throws Exception
  {
  	//FROM INPUT PASSED BY EM
  	Connection conn = null;
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	String host = request.getProperty(DB_HOST);
  	String port = request.getProperty(DB_PORT);
  	String sid = request.getProperty(DB_SID);
  	String connectString = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
  	String userName = request.getProperty(DB_USERNAME);
  	String password = request.getProperty(DB_PASSWORD);
  	String domainName = request.getProperty("domainName");
  	String processName = request.getProperty("processName");
  	String revisionTag = request.getProperty("revTag");
  	String startDate = request.getProperty(START_TIME);
  	String endDate = request.getProperty(END_TIME);
  	String topNInst = request.getProperty("instthreshold");
  	
		try{
	
			conn = DriverManager.getConnection(connectString,userName,password);
			rs = null;
  		// Elapsed idle time is split into an h:m:s string and a separate day count: 2 days 3 h 4
  		// min 5.7 s since modification gives time "3:4:5" and Days "2", since the seconds are
  		// truncated.
  		String query = "select to_char(rownum),domain_id,process_id || '(v.' || revision_tag || ')' process,to_char(cikey),to_char(ci_creation_date,'YYYY-MM-DD HH24:MI:SS'),to_char(ci_modify_date,'YYYY-MM-DD HH24:MI:SS'),status, extract(hour from (sysdate - ci_modify_date)) || ':' || extract(minute from (sysdate - ci_modify_date)) || ':' || trunc(extract(second from (sysdate - ci_modify_date))) time, to_char(extract(day from (sysdate - ci_modify_date))) Days from admin_list_ci,Domain where ci_creation_date  > to_date(? ,'MM-DD-YYYY HH24:MI:SS') and ci_creation_date <= to_date(?,'MM-DD-YYYY HH24:MI:SS') and ci_domain_ref = domain_ref and ci_state = 1 and domain_id = ? and process_id = ? and revision_tag = ?";

			// The inner query sorts by pTotal, total idle seconds (2 days 3 h 4 min 5 s gives
			// 172800 + 10800 + 240 + 5 = 183845), before the outer rownum cap, so the cap keeps
			// the N largest rather than N arbitrary rows. The outer rownum renumbers the kept rows
			// from 1.
			String topNquery ="select to_char(rownum) ,domain_id,process,cikey,cdate,mdate,status,ptime,pDays,pTotal "+ 
"from (select to_char(rownum),domain_id,process_id || '(v.' || revision_tag || ')' process, to_char(cikey) cikey,to_char(ci_creation_date,'YYYY-MM-DD HH24:MI:SS') cdate,"+
"to_char(ci_modify_date,'YYYY-MM-DD HH24:MI:SS') mdate,status, extract(hour from (sysdate - ci_modify_date)) || ':' || extract(minute from (sysdate - ci_modify_date)) "+
"|| ':' || trunc(extract(second from (sysdate - ci_modify_date))) ptime, (extract(day from (sysdate - ci_modify_date))*24*60*60) + (extract(hour from (sysdate - ci_modify_date))*60*60) "+
"+ (extract(minute from (sysdate - ci_modify_date))*60) + (extract(second from (sysdate - ci_modify_date))) pTotal, to_char(extract(day from (sysdate - ci_modify_date))) pDays from admin_list_ci,Domain "+
" where ci_creation_date  > to_date(?,'MM-DD-YYYY HH24:MI:SS') and ci_creation_date<= to_date(? ,'MM-DD-YYYY HH24:MI:SS') and ci_domain_ref = domain_ref "+
"and ci_state = 1 and domain_id = ? and process_id = ? and revision_tag = ? order by pTotal desc) where rownum <= to_number(?)";
		
		// Null or -1 keeps the uncapped query.
		if(topNInst!=null && !(topNInst.equals("-1")))
		{
			query = topNquery;
		}
			stmt = conn.prepareStatement(query);
			stmt.setString(1,startDate);
			stmt.setString(2,endDate);
			stmt.setString(3,domainName);
			stmt.setString(4,processName);
			stmt.setString(5,revisionTag);
			// Only the capped query has a sixth placeholder, so the threshold is bound under the
			// same condition that chose the query.
			if(topNInst!=null && !(topNInst.equals("-1")))
			{
				stmt.setString(6,topNInst);
			}
			
			rs = stmt.executeQuery();
			if(rs != null)
			{
				// The capped query also returns pTotal as a tenth column; only the first nine are
				// copied.
				while(rs.next())
				{
					ValueRow row = response.addValueRow();
		      row.setValue(0,rs.getString(1));
		      row.setValue(1,rs.getString(2));
		      row.setValue(2,rs.getString(3));
		      row.setValue(3,rs.getString(4));
		      row.setValue(4,rs.getString(5));
		      row.setValue(5,rs.getString(6));
		      row.setValue(6,rs.getString(7));
		      row.setValue(7,rs.getString(8));
		      row.setValue(8,rs.getString(9));
		     
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(conn!=null)
					conn.close();
			}catch(Exception sqE){}
		}
  }

/**
 * Emits one summary row holding the number of instances in states 5, 6 or 1 whose modify date, not
 * creation date, falls in the window.
 */
private void getInstanceCount(Properties request, MetricResult response) throws Exception
  {
  	//FROM INPUT PASSED BY EM
  	Connection conn = null;
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	String host = request.getProperty(DB_HOST);
  	String port = request.getProperty(DB_PORT);
  	String sid = request.getProperty(DB_SID);
  	String connectString = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
  	String userName = request.getProperty(DB_USERNAME);
  	String password = request.getProperty(DB_PASSWORD);
  	String domainName = request.getProperty("domainName");
  	String processName = request.getProperty("processName");
  	String revisionTag = request.getProperty("revTag");
  	String startDate = request.getProperty(START_TIME);
  	String endDate = request.getProperty(END_TIME);
  	String previousDate = null;
  	String nextDate = null;
  	
		try{
	
			conn = DriverManager.getConnection(connectString,userName,password);
			rs = null;
  		String query ="select count(cikey) from admin_list_ci, domain "+
			  "where ci_modify_date > to_date(?,'MM-DD-YYYY HH24:MI:SS') and ci_modify_date <= to_date(?,'MM-DD-YYYY HH24:MI:SS') "+
			  "and ci_state in (5,6,1) and domain_id = ? and process_id = ? and revision_tag = ? and ci_domain_ref =domain_ref";

			stmt = conn.prepareStatement(query);
			stmt.setString(1,startDate);
			stmt.setString(2,endDate);
			stmt.setString(3,domainName);
			stmt.setString(4,processName);
			stmt.setString(5,revisionTag);
			rs = stmt.executeQuery();
			// count() always returns one row, so a row is added even when the count is 0.
			if(rs != null && rs.next())
			{
				String instCnt = rs.getString(1);
				ValueRow row = response.addValueRow();
				String NULL = null;
	      // Column 0 is fixed at "0", and the process column is rebuilt as name(v.tag) to match
	      // the format used by the other reports.
	      row.setValue(0,"0");
	      row.setValue(1,domainName);
	      row.setValue(2,processName+"(v."+revisionTag+")");
	      row.setValue(3,instCnt);
	      row.setValue(4,NULL);
		    row.setValue(5,NULL);
		    row.setValue(6,NULL);
		    row.setValue(7,NULL);
		    row.setValue(8,NULL);
				
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(conn!=null)
					conn.close();
			}catch(Exception sqE){}
		}
  }


/**
 * Signs in to the BPEL server, scans every domain's processes for the one matching domainName,
 * processName and revTag, adds one row per named activity of its model, then fills those rows'
 * timing columns from the database. Elapsed milliseconds are logged only when the whole run
 * succeeds.
 */
private void getActivityReport(Properties request,MetricResult response) throws Exception{
	HashMap activityMap = new HashMap();
	long startTime = System.currentTimeMillis();
	try{	
	  ServerAuth serverAuth = null;
	  String bpelversion = request.getProperty(BPEL_VERSION_PROPERTY_VALUE);
	  // Category 904plus signs in with the stored admin password through ServerAuthFactory; any
	  // other or missing category builds ServerAuth from the JNDI settings alone.
	  if (bpelversion != null && bpelversion.equals(BPEL_1012_VERSION_PROPERTY_VALUE))
	  {
		  String password = request.getProperty(BPEL_1012_PASSWORD);
		  serverAuth = ServerAuthFactory.authenticate(password, null, getInitialContext(request));
	  }
	  else
	  {
		  serverAuth = new ServerAuth(getInitialContext(request));
	  }
      Server server = new Server(serverAuth);
      // Descriptor values are read only for the debug log.
      ServerDescriptor descriptor = server.getDescriptor();
      String serverID = descriptor.getId();
      String cxHome = descriptor.getCXHome();
      String version = descriptor.getVersion();
      m_log.debug("SERVER INFO , ID: " + serverID + " , cxHome :" + cxHome + " , version : " + version);
      // Every domain on the server is visited and costs one Locator lookup, even though rows come
      // only from the requested domain.
      BPELDomainStatus[] status = server.getAllDomainStatus();
      for (int i = 0; i < status.length; i++) {
        String domainID = status[i].getDomainId();
        int dominState = status[i].getState();
        m_log.debug("DOMIAN INFO , ID: " + domainID + " , dominState :" + dominState);
        IBPELProcessHandle[] processHandle = getProcessHandles(request,domainID);
      
      String domainName = request.getProperty("domainName");
      String processName = request.getProperty("processName");
      String revTag = request.getProperty("revTag");
			
      for (int j = 0; j < processHandle.length; j++) {
      	String domainIDMD = null;String processID = null;String revisionTag = null;
	      // The process identity comes from getProcessId on 904plus servers and from the process
	      // metadata otherwise.
	      if(bpelversion != null && bpelversion.equals(BPEL_1012_VERSION_PROPERTY_VALUE))
	       	{
	      		BPELProcessId proc = processHandle[j].getProcessId();
	      	
                   domainIDMD = proc.getDomainId();
                   processID = proc.getProcessId();
                   revisionTag = proc.getRevisionTag();
               
	       	}
	      	else{	       		  
             domainIDMD = processHandle[j].getMetaData().getDomainId();
             processID = processHandle[j].getMetaData().getProcessId();
             revisionTag = processHandle[j].getMetaData().getRevisionTag();
	      	}
             // All three values must match exactly and case-sensitively; a missing domainName,
             // processName or revTag property throws NullPointerException here once any process is
             // listed.
             if(domainName.equals(domainIDMD) && processName.equals(processID) && revTag.equals(revisionTag))  
              {   
              	parseActivityData(request,response,processHandle[j],domainIDMD,processID,revisionTag,activityMap);
              }            
      }
      }
      // Runs once after all domains are scanned, so activityMap holds every activity row before
      // timings are matched to it.
      getActivityAggregateData(activityMap,request);
  
}catch(Exception e){
	e.printStackTrace();
	m_log.error("Exception at getActivityMetrics",e);
	throw new Exception(e);
}
	// Reached only when no exception was thrown, so failed runs log no processing time.
	long endTime = System.currentTimeMillis();
	long totalTime = endTime-startTime;
	m_log.debug("ACTIVITY PROCESSING TIME:"+totalTime);

	}

/**
 * For instances in states 5, 6 or 1 modified in the window, it averages, minimises and maximises
 * completed work-item durations per activity label. Results are written into the rows that
 * getChildNodes stored in activityMap, and labels with no stored row are ignored.
 */
private void getActivityAggregateData(Map activityMap,Properties request) throws Exception
  {
  	//FROM INPUT PASSED BY EM
  	Connection conn = null;
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	String host = request.getProperty(DB_HOST);
  	String port = request.getProperty(DB_PORT);
  	String sid = request.getProperty(DB_SID);
  	String connectString = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
  	String userName = request.getProperty(DB_USERNAME);
  	String password = request.getProperty(DB_PASSWORD);
  	String minutesBack = null;
  	String state = null;
  	String domainName = request.getProperty("domainName");
  	String processName = request.getProperty("processName");
  	String revisionTag = request.getProperty("revTag");
  	String startDate = request.getProperty(START_TIME);
  	String endDate = request.getProperty(END_TIME);
  	String topNInst = request.getProperty("instthreshold");
  	state = "6";
  	
		try{
	
			conn = DriverManager.getConnection(connectString,userName,password);
			rs = null;
  		// The column aliased ms holds seconds: a work item created 10:00:00 and modified
  		// 10:01:30.5 gives 90.5. Values are truncated to three decimals, and groups are ordered by
  		// their earliest creation time.
  		String query = "select domain_id, process, label, trunc(avg(ms), 3), trunc(min(ms),3), trunc(max(ms),3), to_char(min(creation_time)) time_order from( select domain_id, process_id || '(v.' || revision_tag || ')' process,label, w.cikey, "+
			  "(((extract(second from (w.modify_date - w.creation_date))) ) + ((extract(minute from (w.modify_date - w.creation_date))) * 60) "+
				"+ ((extract(hour from (w.modify_date - w.creation_date))) * 60 * 60) "+
				" + ((extract(day from (w.modify_date - w.creation_date))) * 24 * 60 *60)) as ms, "+
				"w.state, creation_date creation_time from ( "+
				"SELECT ci.cikey,modify_date FROM  cube_instance ci, "+
				" DOMAIN d WHERE ci.domain_ref = d.domain_ref "+
				"AND ci.modify_date >(to_date(? ,'MM-DD-YYYY HH24:MI:SS')) "+
				"AND ci.modify_date <= to_date(? ,'MM-DD-YYYY HH24:MI:SS') "+
				"AND ci.state in(5,6,1)  and d.domain_id = ?  and ci.process_id = ?  "+
				"and ci.revision_tag = ?  order by modify_date desc)  l, work_item w, domain d,process p "+
				"where  w.domain_ref =d.domain_ref and l.cikey = w.cikey and w.state = 6 and w.process_guid = p.process_guid) group by process, label, domain_id order by time_order";

			// The instance list is sorted by modify_date descending before the rownum cap, so with
			// a threshold only the N most recently modified instances feed the aggregates.
			String topNquery ="select domain_id, process, label, trunc(avg(ms), 3), trunc(min(ms),3), trunc(max(ms),3), to_char(min(creation_time)) time_order from( "+
			  "select domain_id, process_id || '(v.' || revision_tag || ')' process,label, w.cikey, (((extract(second from (w.modify_date - w.creation_date))) ) "+
				"+ ((extract(minute from (w.modify_date - w.creation_date))) * 60) + ((extract(hour from (w.modify_date - w.creation_date))) * 60 * 60) "+
				"+ ((extract(day from (w.modify_date - w.creation_date))) * 24 * 60 *60)) as ms, "+
				"w.state, creation_date creation_time from (select rownum,cikey,modify_date from (SELECT ci.cikey,modify_date FROM  cube_instance ci,"+
				"  DOMAIN d WHERE ci.domain_ref = d.domain_ref AND ci.modify_date >(to_date(? ,'MM-DD-YYYY HH24:MI:SS')) AND ci.modify_date <= to_date(? ,'MM-DD-YYYY HH24:MI:SS') "+
				"AND ci.state in(5,6,1)  and d.domain_id = ?  and ci.process_id = ?  and ci.revision_tag = ?  order by modify_date desc) "+
				 "where rownum <= to_number(?)) l, work_item w, domain d,process p where  w.domain_ref =d.domain_ref and l.cikey = w.cikey and w.state = 6  and w.process_guid = p.process_guid) "+
				 "group by process, label, domain_id order by time_order";
		
		if(topNInst!=null && !(topNInst.equals("-1")))
		{
			query = topNquery;
		}
			stmt = conn.prepareStatement(query);
			stmt.setString(1,startDate);
			stmt.setString(2,endDate);
			stmt.setString(3,domainName);
			stmt.setString(4,processName);
			stmt.setString(5,revisionTag);
			
			if(topNInst!=null && !(topNInst.equals("-1")))
			{
				stmt.setString(6,topNInst);
			}
			rs = stmt.executeQuery();
			if(rs != null)
			{
				while(rs.next())
				{
					// Built as domain|process(v.tag)|label, which must match the key format in
					// getChildNodes, e.g. "dom|P(v.1.0)|Invoke_1".
					String key = rs.getString(1)+"|"+rs.getString(2)+"|"+rs.getString(3);
					m_log.error("Key =" + key);
					m_log.error("Map = " + activityMap);
					if(activityMap.get(key) != null)
					{
					  ValueRow row = (ValueRow)activityMap.get(key);
		        // Replaces the null placeholders that getChildNodes left in columns 6 to 8 with
		        // average, minimum and maximum.
		        row.setValue(6,rs.getFloat(4));
		        row.setValue(7,rs.getFloat(5));
		        row.setValue(8,rs.getFloat(6));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(conn!=null)
					conn.close();
			}catch(Exception sqE){}
		}
  }

  /**
   * Parses the process model and walks it from the first sequence named main. Parse or walk errors
   * are logged and swallowed, so one bad model adds no rows but the scan of other processes
   * continues.
   */
  private void parseActivityData(Properties request, MetricResult response,IBPELProcessHandle processHandle,String domainIDMD,String processID,String revisionTag,Map activityMap) throws Exception
  {
	  ByteArrayInputStream bis = null;
	  Node node ;
	  Element el ;
	  try{	  
		  // String.getBytes uses the platform default charset to encode the model text.
		  bis = new ByteArrayInputStream(processHandle.getProcessModel().getBytes());
		  domParser.parse(bis);
			XMLDocument doc = domParser.getDocument();
		  NodeList nodeList = doc.getElementsByTagName("sequence");
			int listLength = nodeList.getLength();
			// parent starts null so the main sequence becomes the root of every parent chain. The
			// IntHolder gives the recursion one mutable row counter, starting at 1 for each parsed
			// process.
			String parent = null;IntHolder cnt = new IntHolder(1);
			for(int i=0; i< listLength;i++){
					node = nodeList.item(i);
					el = (Element)node;
					String name = el.getAttribute("name");
				   
						// Only the first sequence named main is walked; nested sequences are
						// reached through recursion.
						if(name.equals("main")){
						   getChildNodes(request,response,node,parent,domainIDMD,processID,revisionTag,cnt,activityMap);	
						   break;
						}

			}
	  }
	  catch(Exception e){
		  m_log.error("Exception Occuered for parsing the following file("+domainIDMD+",\t"+processID+"("+revisionTag+")) and exception is " + e);
	  }finally{
		        try
		        {
		            if(bis!=null)
		            {
		                bis.close();
		                bis=null;
		            }
		        }
		        catch(IOException e)
		        {
		            m_log.error("Error closing the input stream");
		        }
		  }
	  }
  
  /**
   * Container elements recurse and pass down a parent chain; any other element becomes one report
   * row when it has a name and is not an empty activity.
   */
  private void getChildNodes(Properties request, MetricResult response,Node node,String parent,String domainIDMD,String processID,String revisionTag,IntHolder cnt,Map activityMap)
	{
	    String nodeName = node.getNodeName();
	    if(nodeName.equals("scope") || nodeName.equals("sequence") || nodeName.equals("switch") || nodeName.equals("case") 
	    		|| nodeName.equals("faultHandlers") || nodeName.equals("catchAll") || nodeName.equals("flow") || nodeName.equals("otherwise"))
	    {
	        Element ele = (Element) node;
	        String parentName = ele.getAttribute("name");
	    	    		        
	        // Unnamed containers, auto-named Sequence_ containers and every switch pass the
	        // inherited chain through unchanged; other named containers prepend their name. E.g.
	        // main gives "main", a scope Scope_1 inside it gives "Scope_1,main", and an unnamed
	        // flow inside that still gives "Scope_1,main".
	        if(parentName.length() == 0 && parent!=null)
	        {
	        	parentName = parent;   	
	        }
	        else if((parentName.startsWith("Sequence_") || nodeName.equals("switch")) && parent != null){
	          parentName = parent;
	        }
	        else if(parent != null)
	        {
	            parentName +=","+parent;
	        }
	        
	          NodeList childList = node.getChildNodes();
	          // odd indexes skip the whitespace text nodes between elements
	          for(int i =1; i< childList.getLength(); i=i+2){
	          	Node childNode = childList.item(i);
	             if(!childNode.getNodeName().equals("#comment"))
	            {
	                getChildNodes(request,response,childNode,parentName,domainIDMD,processID,revisionTag,cnt,activityMap);	
	            }
	          }
	          
	    }
	    else{
	         Element ele = (Element) node;
	    	// Unnamed activities and empty activities produce no row and no map entry.
	    	if(ele.getAttribute("name").length() > 0 && !(node.getNodeName().equalsIgnoreCase("empty")))
	         {
	            ValueRow row = response.addValueRow();
	            String activityName = ele.getAttribute("name");
	           
	            // A second activity with the same name in the same process replaces the earlier
	            // map entry, so only the later row receives timings.
	            activityMap.put(domainIDMD+"|"+processID+"(v."+   revisionTag +")"+"|"+activityName,row);
	          	// Post-increment numbers rows 1, 2, 3 … in document order within one process.
	          	row.setValue(0,cnt.value++);
	          	row.setValue(1,domainIDMD);
	          	row.setValue(2,processID+"(v."+   revisionTag +")");
	          	row.setValue(3,activityName);
	          	row.setValue(4,node.getNodeName());
	          	// The nearest named ancestor comes first in this comma-separated chain.
	          	row.setValue(5,parent);
	          	String NULL = null;
          		row.setValue(6,NULL);
          		row.setValue(7,NULL);
          		row.setValue(8,NULL);
	          }
	    }
	}
  

  /**
   * Builds the JNDI environment for the BPEL client from request properties; Properties rejects
   * null values, so any of the four being absent throws NullPointerException. The credential is
   * left out of the debug line.
   */
  private Properties getInitialContext(Properties request) throws Exception {
    
    String contextFactory = request.getProperty("contextFactory");
    String principal = request.getProperty("principal");
    String credential = request.getProperty("credential");
    String providerURL = request.getProperty("providerURL");
    m_log.debug(" ALL DETAILS: " + contextFactory + " , " + providerURL + " , " + principal );
    Properties initialContext = new Properties();
    initialContext.setProperty(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
    initialContext.setProperty(Context.PROVIDER_URL, providerURL);
    initialContext.setProperty(Context.SECURITY_PRINCIPAL, principal);
    initialContext.setProperty(Context.SECURITY_CREDENTIALS, credential);
    return initialContext;
  }
  
  
  /**
   * Looks up the domain with the stored admin password and lists its deployed processes; a missing
   * password is replaced so Locator never receives null. Failures are logged and rethrown wrapped.
   */
  private IBPELProcessHandle[] getProcessHandles(Properties request, String domainID,Locator locator4Fault) throws Exception {
    IBPELProcessHandle[] handles = null;
    String password = request.getProperty(BPEL_1012_PASSWORD);
    if(password == null) {
    	password = "";
    }
    try {
      Locator locator = new Locator (domainID, password,getInitialContext(request));
      locator4Fault = locator;
      handles = locator.listProcesses();
      return handles;
    }
    catch (Exception e) {
      m_log.error("Domain Handle Exception", e);
      throw new Exception(e);
    }
  }
  
  /**
   * Lists the domain's deployed processes the same way; getActivityReport uses this form for each
   * domain.
   */
  private IBPELProcessHandle[] getProcessHandles(Properties request, String domainID) throws Exception {
    IBPELProcessHandle[] handles = null;
    String password = request.getProperty(BPEL_1012_PASSWORD);
    if(password == null) {
    	password = "";
    }
    try {
      Locator locator = new Locator (domainID, password, getInitialContext(request));
      handles = locator.listProcesses();
      return handles;
    }
    catch (Exception e) {
      m_log.error("Domain Handle Exception", e);
      throw new Exception(e);
    }
  }
  
  /**
   * Prints each row as em_result=<counter>|<reportName>|v0|v1|…| with a trailing delimiter, e.g.
   * counter 1, report R and values a, b gives "em_result=1|R|a|b|". Returns the next unused
   * counter so a later call can continue the numbering.
   */
  private static int printMetrics(MetricResult res,Properties prop,int counter)
  {
	  String delimiter = "|";
	  String prefix = "em_result=";
	  if(res.getValueRows()==null)
	  {
		  return counter;
	  }
	  // The blank line is printed only before the first block, so output starts on a fresh line.
	  if(counter==0)
	  {
		  System.out.print("\r\n");
	  }
	  for(int i=0;i<res.getValueRows().size();i++)
	  {
		  StringBuffer tempStr;
		  tempStr = new StringBuffer(prefix).append(String.valueOf(counter++)).append(delimiter).append(prop.getProperty("reportName")).append(delimiter);
		  ValueRow row = ((ValueRow)res.getValueRows().elementAt(i));
		  for(int j=0;j<row.getValues().size();j++)
		  {
			  tempStr.append(row.getValue(j)).append(delimiter);
		  }
		  System.out.println(tempStr.toString());
	  }
	  return counter;
  }
  
  /**
   * Arguments 0 to 6 are Oracle home, version, category, principal, context factory, provider URL
   * and report name; arguments 7 to 16 hold the database and filter settings. Stdin supplies the
   * BPEL password on the first line and the database password on the second.
   */
  public static void main(String[] args) {
	  BufferedReader in = null;
	  BPELReportUtil instance = new BPELReportUtil();
	  Properties prop = new Properties();
	  String password = null;
	  String reportName = null;
	  try
	  {	 
		    prop.setProperty("oraclehome", args[0]);
		    String version = args[1];
		    prop.setProperty("Version", version);
		    prop.setProperty(BPEL_VERSION_PROPERTY_VALUE,args[2]);
		    prop.setProperty("principal", args[3]);
		    prop.setProperty("contextFactory", args[4]);		  
		    prop.setProperty("providerURL", args[5]);
		    reportName = args[6];
		    // passwords are read from stdin, optionally as name=value
		    in = new BufferedReader(new InputStreamReader(System.in));
		    password = in.readLine();
		    password = password.trim();
		    // Accepts either "value" or "name=value": with exactly two tokens the name is skipped,
		    // and any other count keeps the first token. An empty line has no token, so nextToken
		    // throws and the catch below prints a warning.
		    StringTokenizer token = new StringTokenizer(password, "=");
		    if(token.countTokens() == 2){
		    	token.nextToken();
		    }
		    password = token.nextToken();
		    prop.setProperty("credential", password);
		    // On 904plus servers the same password also serves as the domain admin password for
		    // Locator and ServerAuthFactory.
		    if(BPEL_1012_VERSION_PROPERTY_VALUE.equals(args[2])){
		    	prop.setProperty(BPEL_1012_PASSWORD, password);
		    }
		   
		    // Only these three names read the database settings and print anything.
		    if((reportName!=null) && (reportName.equals("BPELPMActivityReport") || reportName.equals("BPELPMWorstInstReport") || reportName.equals("BPELPMPendingInstReport")))
		    {
		    	prop.setProperty(DB_HOST, args[7]);
		    	prop.setProperty(DB_PORT, args[8]);
		    	prop.setProperty(DB_SID, args[9]);
		    	prop.setProperty(DB_USERNAME, args[10]);
		    	prop.setProperty(START_TIME, args[11]);
		    	prop.setProperty(END_TIME, args[12]);
			prop.setProperty("domainName", args[13]);
			prop.setProperty("processName", args[14]);
		    	prop.setProperty("revTag", args[15]);
		    	prop.setProperty("instthreshold",args[16]);
			password = in.readLine();
		    	password = password.trim();
		    	token = new StringTokenizer(password, "=");
		    	if(token.countTokens() == 2){
		    		token.nextToken();
		    	}
		    	password = token.nextToken();
		    	prop.setProperty(DB_PASSWORD, password);
		       
		    	// The instance count always runs first with counter 0. reportName is then restored
		    	// so getReportData dispatches to the requested report and printMetrics labels its
		    	// rows correctly.
		    	prop.setProperty("reportName", "BPELPMInstanceCount");
		    	MetricResult metricRes = instance.getReportData(prop);	
		    	printMetrics(metricRes,prop,0);
		    	prop.setProperty("reportName", reportName);
		    	metricRes = instance.getReportData(prop);		
		    	// getInstanceCount adds at most one row, so starting at 1 continues the numbering
		    	// after it.
		    	printMetrics(metricRes , prop , 1);
       
		    }	 
		    if(in!=null){
		    	in.close();
		    	in = null;
		    }
         }
		    
	    catch(Exception e){
    	// Exceptions arrive wrapped, so toString looks like "java.lang.Exception:
    	// javax.naming.NamingException: …"; the known text therefore never starts at index 0, and
    	// the > 0 checks still match it. Each known cause maps to a specific em_warning line.
    	String msg = e.toString();
    	if(msg!=null){
	    	if(msg.indexOf("javax.naming.NamingException: Couldn't connect to any host") > 0 || msg.indexOf("javax.naming.InvalidNameException: url") > 0 ){
	    			System.out.println ("em_warning=Unable to collect report information. The possible reasons can be Application Server instance down or incorrect Context Provider URL specified in the target properties.");	    	
	    		}else if(msg.indexOf("javax.naming.NamingException: Unhandled exception in lookup [Root exception is org.omg.CORBA.NO_PERMISSION:")>0){
	    			System.out.println ("em_warning=Unable to collect report information. The possible reason can be incorrect BPEL PM Username/Password specified in the target properties.");	    	    		
	    		}	    	
		    	else{
    					System.out.println ("em_warning=Unable to collect report information due to the following reason. Java Error:"+msg);	    	    
    		}
	    }
		    e.printStackTrace();
		}
		catch(Throwable t){
			// Catches Errors as well, such as missing client classes, so a warning line is printed
			// instead of a bare stack trace.
			System.out.println ("em_warning=Unable to collect report information due to the following reason. Java Error:"+t.toString());	    	
			t.printStackTrace();
		}
	    
	    
	  }
 }
