/*
 * Reads the local installer inventory through an inventory session and answers four kinds of
 * questions: which installation homes exist, which of them hold a central agent at or above a
 * given version, which components are installed in a home, and which homes hold a given component.
 * Most lookups open a fresh session, walk the home list and end the session. The "DiscHints"
 * variants combine the default inventory with extra inventory pointers listed in an add-on file.
 * They choose each inventory by writing the installer's pointer-location system property before
 * opening a session, so that process-wide property is shared state. The main method exposes these
 * lookups as command-line actions.
 */
package oracle.sysman.emSDK.emd.conf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.emSDK.conf.EmConfigMsg;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class InventoryLoader
{
    /**
     * Component name that marks a home as holding a central agent, compared by exact string
     * equality in isCentralAgent.
     */
    private static final String   CENTRAL_AGENT_NAME            = "oracle.sysman.top.agent";
    /**
     * System property names read as discovery hints: invPtr is an explicit inventory pointer,
     * ecmInvLoc is the directory holding OUIinventories.add, and oracleHome restricts lookups to
     * one home location.
     */
    private static final String   INVPTR_LOC_HINT               = "invPtr";
    private static final String   ECM_INVPTR_HINT               = "ecmInvLoc";
    private static final String   ORACLE_HOME_HINT              = "oracleHome";
    /**
     * Property rewritten before each session is opened. No method restores it, so after a
     * DiscHints call it keeps the last pointer written for the rest of the process.
     */
    private static final String   INV_PTR_PROP                  = "oracle.installer.invPtrLoc";
    private static final String   INV_KEY_WORD                  = "inventory:";
    /**
     * Prefix length used to cut the path out of an inventory line; "inventory:" is ten characters,
     * so the path starts at index 10.
     */
    private static final int      invKeyWordLen                 = (InventoryLoader.INV_KEY_WORD.length());
    private static final String   COMMENT                       = "#";
    private static final String   GET_PRODS_FOR_OH              = "getprodsforoh";
    private static final String   GET_OHS_FOR_PROD              = "getohsforprod";
    private static final String   GET_ORA_HOMES                 = "getorahomes";
    private static final String   GET_INVENTORY_LOCS            = "getInvLocs";
    /**
     * Area control and inventory cached by getAllHomes from its first successful session and
     * reused on every later call; no other method reads or writes them.
     */
    private static OiiiInstallAreaControl m_areaControl                = null;
    private static OiiiInstallInventory m_inventory                   = null;
    /**
     * Cache from home location to Boolean central-agent result, shared across all calls and never
     * cleared; the key does not include the version being checked.
     */
    private static HashMap m_homeHasCentralAgentMap     = new HashMap();

    /**
     * Loaded during class initialisation. If the bundle cannot be found, getBundle throws
     * MissingResourceException and the class fails to load.
     */
    private static ResourceBundle s_resBundle = ResourceBundle.getBundle(EmConfigMsg.class.getName(), Locale.getDefault());

    private static final String   LIST_HOMES                    = "listhomes";
    private static final Category s_log                         = Category.getInstance("emSDK.emd.conf");

    // Fall back to a basic console setup when log4j has no appenders configured
    static {
        // Only when the root logger has no appenders is the console configuration installed, and
        // this category is then raised to WARN so debug messages stay quiet by default.
        if (!Category.getRoot().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            s_log.setPriority(Priority.WARN);
        }
    }

    /**
     * The oraHome argument is ignored; the result depends only on version.
     */
    public static Vector getCentralAgentsFromInventory(final String oraHome, final String version) throws IllegalArgumentException, FileNotFoundException, IOException
    {
        return getCentralAgentsFromInventory(version);
    }

    /**
     * Returns the location strings of homes whose inventory lists the central agent component with
     * a version not older than the given one. It throws IOException when no inventory exists.
     */
    public static Vector getCentralAgentsFromInventory(final String version) throws IllegalArgumentException, FileNotFoundException, IOException
    {
        Vector centralAgentHomes;
        if (s_log.isEnabledFor(Priority.DEBUG)) {
          s_log.debug("Getting Central Agent Home Locations");
        }
        centralAgentHomes = getHomeLocations(true, version);
        return centralAgentHomes;
    }

    /**
     * Unlike the other lookups, this returns the installer's own home-info objects rather than
     * location strings, and returns null instead of throwing when no inventory exists.
     */
    public static Vector getAllHomes() throws IllegalArgumentException, FileNotFoundException, IOException{
     	String error;
     	OiicStandardInventorySession session;
        try {
            // Probes for the installer library first, so a missing library is reported as
            // FileNotFoundException carrying the FILE_NOT_FOUND message rather than as a
            // class-loading error.
            Class.forName("oracle.sysman.oii.oiic.OiicStandardInventorySession");
        } catch (ClassNotFoundException e) {
         	error = getMessage("FILE_NOT_FOUND", e.getMessage());
            throw new FileNotFoundException(error);
        }
        session = new OiicStandardInventorySession("swemd", "9.0.2.0.0");
        try 
		{
			session.initSession(0);			
        }
		catch(OiiiInventoryDoesNotExistException e){
			return null;
		}
		catch (Exception e) 
		{
            error = getMessage("OUI_SESSION_INIT_FAILURE", e.getMessage());
            throw new IOException(error);
        }
        // The inventory is taken from the first session only. Later calls still open and end a new
        // session, but they read homes from the cached inventory object.
        if( null == m_areaControl ){
            m_areaControl = (OiiiInstallAreaControl) session.getInstallAreaControl();
            m_inventory = (OiiiInstallInventory) m_areaControl.getInstallInventory();
        }
        Vector allHomes = m_inventory.getHomes();
        session.endSession();
        return allHomes;
    }
        
    /**
     * Lists every home location in the default inventory, with no version or agent filtering.
     */
    public static Vector getAllHomeLocations() throws IllegalArgumentException,FileNotFoundException,IOException
    {
        Vector allHomeLocs;
        if (s_log.isEnabledFor(Priority.DEBUG)) {
          s_log.debug("Getting All Home Locations");
        }
        allHomeLocs = getHomeLocations(false, null);
        return allHomeLocs;
    }

    /**
     * Returns null both when the property is unset and when it holds only whitespace; otherwise it
     * returns the trimmed value, so "  /u01/inv " becomes "/u01/inv".
     */
    private static String getTrimmedPropertyValue(final String propName){
     	String propValue = System.getProperty(propName);
     	if(propValue != null &&  (propValue =propValue.trim()).equals("")){
     		propValue = null;
     	}
     	return propValue;
    }
    
    /**
     * Builds the list from the default inventory first, then appends new locations from each
     * pointer in OUIinventories.add, in file order. A failure on the default or on any single
     * pointer is logged and skipped, so the result may be partial or empty but is never null
     * unless the explicit invPtr branch throws.
     */
    public static Vector getAllOraHomesUsingDiscHints()  throws IllegalArgumentException, FileNotFoundException, IOException
    {
       	Vector allHomesV = new Vector();
       	if(s_log.isEnabledFor(Priority.DEBUG)){
        	s_log.debug("Getting All Home LocationsUsingDiscHints");
       	}

       	// If invPtr property was passed in, its actually picked up by OUI, just return what OUI returns
	    final String invPtr = getTrimmedPropertyValue(INVPTR_LOC_HINT);
       	if(invPtr != null){
       		if(s_log.isEnabledFor(Priority.DEBUG)){
        		s_log.debug("setting system Property"+      INV_PTR_PROP+"to:" + invPtr);
       		}
       		System.setProperty(INV_PTR_PROP, invPtr);
       		// With an explicit pointer, session errors propagate to the caller instead of being
       		// caught, unlike the merge path below.
       		return getOraHomes();
       	}
       
       	//merge oracle homes from std and ecm locations, if not same
       	//if enabled for DEBUG, this will print out the homes from the std location
		Vector standardHomeLocs = null;
       	try{
       		standardHomeLocs = getOraHomes();
       	}catch(Exception e){
       		s_log.debug("No default inventory: " + e.getMessage());
       	}
       	if(standardHomeLocs != null){
           	allHomesV = standardHomeLocs;
       	}
       	if(s_log.isEnabledFor(Priority.DEBUG)){
           	for(int i=0;i<allHomesV.size(); i++){
             	s_log.debug("The value from std location is" + (String)allHomesV.elementAt(i));
            }
       	}
      	Vector invPtrs = getInvPtrsFromECMInvFile();
       	int size = invPtrs.size();
       	if(s_log.isEnabledFor(Priority.DEBUG)){
        	s_log.debug("Read " + size + "entries from OUIinventories.add");
       	}
       	for(int i = 0; i < size; i++){
         	String ecmPtr = (String)invPtrs.elementAt(i);
           	if(s_log.isEnabledFor(Priority.DEBUG)){
                s_log.debug("Getting home info from: " + ecmPtr);
           	}
           	// Each pointer is put into the property before getOraHomes opens its session; that is
           	// how this loop switches inventories.
           	System.setProperty(INV_PTR_PROP,ecmPtr);
           	try{
           		Vector v = getOraHomes();
            	// mergeHomeInfo keeps the default entries first and drops repeats. For example,
            	// default [A, B] and pointer [B, C] give [A, B, C].
            	mergeHomeInfo(allHomesV, v);
           	}catch(Exception e){
            	if(s_log.isEnabledFor(Priority.ERROR)){
                    s_log.error(e, e);
                }
        	}
       	}
       	return allHomesV;
    }

    /**
     * Appends to v1 each element of v2 that v1 does not already contain, compared with equals,
     * keeping v2's order. Because v1 grows during the loop, duplicates inside v2 are also added
     * only once. If either vector is null, v1 is left unchanged.
     */
    private static void mergeHomeInfo(Vector v1, Vector v2){
     	if(v1 == null || v2 == null) return;
        int sizeV2 = v2.size();
        for(int i = 0; i < sizeV2; i++){
        	String elem = (String) v2.elementAt(i);
        	if(!v1.contains(elem)){
        		v1.add(elem);
        	}
        }     
    }

    /**
     * Returns home locations in inventory order, or an empty vector when the inventory reports no
     * homes. A missing inventory becomes an IOException, which the DiscHints callers catch per
     * inventory.
     */
    private static Vector getOraHomes()  throws IllegalArgumentException, FileNotFoundException, IOException 
    {
       	OiicStandardInventorySession session = initInventorySession();
       	if(session == null){
       		throw new IOException("Can not create inventory session");
       	}

		OiiiInstallAreaControl areaControl = (OiiiInstallAreaControl)session.getInstallAreaControl();
       	OiiiInstallInventory inventory = (OiiiInstallInventory) areaControl.getInstallInventory();
	   	Vector homeInfo = inventory.getHomes();
		Vector<String> retV = new Vector<String>();
		
		OiiiOracleHomeInfo info = null;		
		if(homeInfo != null){
			for(int i = 0; i < homeInfo.size(); i++) {
	  			info = (OiiiOracleHomeInfo) homeInfo.elementAt(i);
	  			String homeLocation = info.getLocation();
	  			if(s_log.isEnabledFor(Priority.DEBUG)){
	  	  			s_log.debug("homeLocation=" + homeLocation);
	  			}
	  			retV.add(homeLocation);
			}
		}
        session.endSession();
       	return retV;
    }

    /**
     * Looks the home up in the default inventory, then tries each pointer from OUIinventories.add
     * in file order. The first pointer whose inventory contains the home replaces the default
     * result. The default result is returned only when no pointer matches, and an empty vector
     * when neither does.
     */
    public static Vector getProductsForOHUsingDiscHints(final String oraHome) throws IllegalArgumentException, FileNotFoundException, IOException
    {
       	Vector productsV = new Vector();
       	if(s_log.isEnabledFor(Priority.DEBUG)){
        	s_log.debug("Getting Products for oracleHome using Discovery Hints");
       	}

       	// If invPtr property was passed in, its actually picked up by OUI, just return what OUI returns
       	final String ohHint = getTrimmedPropertyValue(ORACLE_HOME_HINT);
       	final String invPtr = getTrimmedPropertyValue(INVPTR_LOC_HINT);
       	if(invPtr != null){
       		if(s_log.isEnabledFor(Priority.DEBUG)){
        		s_log.debug("setting system Property invPtr to:" + invPtr);
       		}
       		System.setProperty(INV_PTR_PROP, invPtr);
       		final Vector found = getProductsForOH(ohHint, oraHome);
       		// getProductsForOH returns null when the home is absent, so the null is turned into an
       		// empty vector here.
       		return found != null ? found : productsV;
       	}
       
       	// start with the products from the std location
       	Vector standardHomeLocs = null;
       	try{
       		standardHomeLocs = getProductsForOH(ohHint, oraHome);
       	}catch(Exception e){
       		s_log.debug("No default inventory: " + e.getMessage());
       	}
       	if(standardHomeLocs != null){
           	productsV = standardHomeLocs;
        }
       
        // then go to ecm loc and iterate over all the invPtrs, the first match wins
        Vector invPtrs = getInvPtrsFromECMInvFile();
       	int size = invPtrs.size();
       	if(s_log.isEnabledFor(Priority.DEBUG)){
        	s_log.debug("Read " + size + "entries from OUIinventories.add");
       	}
       	for(int i = 0 ; i < size ; i++){
        	String ecmPtr = (String)invPtrs.elementAt(i);
           	if(s_log.isEnabledFor(Priority.DEBUG)){
                s_log.debug("Getting home info from: " + ecmPtr);
            }
           	System.setProperty(INV_PTR_PROP,ecmPtr);
           	try{
	        	Vector v = getProductsForOH(ohHint,oraHome);
	        	// A null result means this inventory lacks the home, so the loop moves on to the
	        	// next pointer; an exception is logged and also moves on.
	        	if(v != null){
	            	productsV = v;
	            	return productsV;
	            }
           	}catch(Exception e){
            	if(s_log.isEnabledFor(Priority.ERROR)){
                    s_log.error(e, e);
                }
            }
       	}
       	return productsV;
    }

   	/**
   	 * Returns the names of all components installed in the home whose location equals oh exactly.
   	 * It returns null when no such home is found or when the hint excludes it.
   	 */
   	private static Vector getProductsForOH(final String ohHint, final String oh) throws IllegalArgumentException, FileNotFoundException, IOException {
     	Vector products = null;
      	Vector retV = null;

      	OiicStandardInventorySession session = null;
		try {
        	session = initInventorySession();
    	} catch (Error xe) {
        	System.out.println("Error Caught in initInventorySession : " + xe.getMessage());

        	session = null;
    	}

       	if(session == null){
       		throw new IOException("Can not create inventory session");
       	}

		OiiiInstallAreaControl areaControl = (OiiiInstallAreaControl)session.getInstallAreaControl();
       	OiiiInstallInventory inventory = (OiiiInstallInventory) areaControl.getInstallInventory();

       	Vector allHomes = inventory.getHomes();
       	if(allHomes == null){
           	allHomes = new Vector();
       	}
       	int size = allHomes.size();
       	for(int i = 0; i < size; i++){
           	OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo) allHomes.elementAt(i);
           	String homeLocation = homeInfo.getLocation();
           	// When a hint is present, only the home equal to the hint is examined. A home that
           	// passes the hint but differs from oh is still passed over by the next check.
           	if(ohHint != null && !ohHint.equals(homeLocation)){
	           	if(s_log.isEnabledFor(Priority.DEBUG)){
	               	s_log.debug("Skipping Home Location:" + homeLocation + 
			 					                       "since discovery hint for oracleHome is:" + ohHint);
	           	}
	           	continue;
           	}
           	if(homeLocation.equals(oh)){
				// Stops at the first matching location, so if two homes share a location, only the
				// earlier one's components are returned.
				products = inventory.getAllCompsVect(homeInfo.getIndex());
				break;
	        }
       	}
   	
       	//convert to a String vector
       	if(products != null){
           	size = products.size();
           	retV = new Vector(size);
           	for(int i = 0; i<size; i++  ){
             	OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry) products.elementAt(i);
             	String name = invEntry.getCompInstallID().getName();
             	retV.add(name);
           	}
       	}   
      	session.endSession();
   		return retV;
    }

   	/**
   	 * Looks up the message pattern and fills in args with MessageFormat. A missing key returns the
   	 * key followed by " : " and the lookup error text instead of throwing. With null args the raw
   	 * pattern is returned unformatted. For example, a pattern "Cannot open {0}" with arg "x" gives
   	 * "Cannot open x".
   	 */
   	static String getMessage(final String msgId, final Object[] args) {
		String msgStr = null;
		String res = null;
		try {
    		msgStr = InventoryLoader.s_resBundle.getString(msgId);
		} catch (final MissingResourceException mre) {
    		res = msgId + " : " + mre.getMessage();
    		return res;
		}
		if (args != null) {
     		res = MessageFormat.format(msgStr, args);
		} else {
    		res = msgStr;
		}
		return res;
    }

   static String getMessage(final String msgId, final String arg) {
      final Object[] args = { arg };
      return getMessage(msgId, args);
   }

   static String getMessage(final String msgId, final String arg1, final String arg2){
      final Object[] args = { arg1, arg2 };
      return getMessage(msgId, args);
   }

   /**
    * Returns an initialised session, or null when the inventory does not exist. Any other setup
    * failure is wrapped in an IOException with the OUI_SESSION_INIT_FAILURE message. The caller
    * must end the session, and each caller decides what null means: most throw IOException, while
    * getOraHomesForProduct returns an empty list.
    */
   private static OiicStandardInventorySession initInventorySession() throws IllegalArgumentException, FileNotFoundException, IOException {
		String error;
		error = null;
		try {
        	Class.forName("oracle.sysman.oii.oiic.OiicStandardInventorySession");
		} catch (ClassNotFoundException e) {
        	error = getMessage("FILE_NOT_FOUND", e.getMessage());
        	throw new FileNotFoundException(error);
		}

		OiicStandardInventorySession session = new OiicStandardInventorySession("swemd", "9.0.2.0.0");
		try {
        	session.initSession(0);
		} catch(OiiiInventoryDoesNotExistException e){
    		return null;
    	} catch (Exception e) {
        	error = getMessage("OUI_SESSION_INIT_FAILURE", e.getMessage());
        	throw new IOException(error);
    	}
		return session;
  	}

    /**
     * Shared by the central-agent and all-homes lookups. When onlyCentralAgents is false, myver is
     * not used, which is why getAllHomeLocations passes null.
     */
    private static Vector getHomeLocations(final boolean onlyCentralAgents, final String myver) throws IllegalArgumentException, FileNotFoundException, IOException {
    
     	Vector homeLocations = new Vector();

       	OiicStandardInventorySession session = initInventorySession();
       	if(session == null){
           	throw new IOException("Can not create InventorySession");
       	}

		OiiiInstallAreaControl areaControl = (OiiiInstallAreaControl)session.getInstallAreaControl();
       	OiiiInstallInventory inventory = (OiiiInstallInventory) areaControl.getInstallInventory();

       	Vector allHomes = inventory.getHomes();
       	// With no homes reported, this returns the empty vector straight away, before endSession
       	// is reached.
       	if(allHomes == null){
           	return homeLocations;
       	}
      
       	OiiiOracleHomeInfo info = null;
       	for(int i = 0; i < allHomes.size(); i++){
           	info = (OiiiOracleHomeInfo) allHomes.elementAt(i);
           	String homeLocation = info.getLocation();
           	if(onlyCentralAgents){
               	if(isCentralAgent(inventory, info, myver)){
	               	if(s_log.isEnabledFor(Priority.DEBUG)){
	                   	s_log.debug("Adding home location = " + homeLocation);
	               	}
	               	homeLocations.add(homeLocation);
               	}   
           	}else{
             	if(s_log.isEnabledFor(Priority.DEBUG)){
                  	s_log.debug("Adding home location = " + homeLocation);
              	}
              	homeLocations.add(homeLocation);      		
           	}    	
       	}   
       	session.endSession();
       	return homeLocations;
    }

    /**
     * True when the home holds the central agent component and myVersion is not later than the
     * installed version; in other words, the installed version equals or exceeds myver. The answer
     * is cached by location alone, so a second call for the same home with a different myver gets
     * the first answer back.
     */
    private static boolean isCentralAgent(final OiiiInstallInventory inventory, final OiiiOracleHomeInfo homeInfo, final String myver) {
    	boolean retValue = false;
      	
      	String homeLocation = homeInfo.getLocation();
       	if(s_log.isEnabledFor(Priority.DEBUG)){
           	s_log.debug("Checking home location = " + homeLocation);
       	}
       	Boolean homeHasCentralAgent = (Boolean)m_homeHasCentralAgentMap.get(homeLocation);
       	if(null != homeHasCentralAgent){
           	return homeHasCentralAgent.booleanValue();
       	}
       	
       	Vector comps = inventory.getAllCompsVect(homeInfo.getIndex());

       	OiiiVersion myVersion = new OiiiVersion(myver);

       	// Stops at the first qualifying entry. An agent component that is older than myver does
       	// not count, but another entry with the same name and a newer version still can.
       	for(int i=0; i < comps.size(); i++){
           	OiiiInstallCompInvEntry entry = (OiiiInstallCompInvEntry) comps.elementAt(i);
           	String name = entry.getCompInstallID().getName();
           	OiiiVersion version = entry.getVersion();

           	if(name.equals(InventoryLoader.CENTRAL_AGENT_NAME) && !myVersion.laterThan(version) ){
               	retValue = true;
               	break;
           	}
       	}
       	m_homeHasCentralAgentMap.put(homeLocation, new Boolean(retValue));
       	return retValue;
    }

    /**
     * Reads OUIinventories.add from the ecmInvLoc directory. Lines are trimmed, lines starting
     * with "#" are skipped, and each line starting with the case-sensitive "inventory:"
     * contributes its trimmed remainder if that is non-empty. For example, "inventory:
     * /opt/inv/oraInst.loc" yields "/opt/inv/oraInst.loc". An unset property or a missing, empty
     * or unreadable file gives an empty vector.
     */
    public static Vector getInvPtrsFromECMInvFile(){
      	Vector invPtrLocs = new Vector();
      	String ECMOuiAddLoc = System.getProperty(ECM_INVPTR_HINT);
      	if(ECMOuiAddLoc != null){
        	ECMOuiAddLoc = ECMOuiAddLoc.trim();
          	File ECMOuiAddF = new File(ECMOuiAddLoc, "OUIinventories.add");
          	if(!ECMOuiAddF.exists() || 
	      		ECMOuiAddF.length() <= 0 ||
	      		!ECMOuiAddF.canRead()){
              	if(s_log.isEnabledFor(Priority.DEBUG)){
                  	s_log.debug("Unable to open file" + ECMOuiAddF.getName());
              	}
              	return invPtrLocs;
          	}
          
         	try{
	        	BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(ECMOuiAddF)));
	        	String line = null;
	
		    	while((line = reader.readLine()) != null){
	            	line = line.trim();
		    		if(!line.startsWith(COMMENT)){
		    	    	if(line.startsWith(INV_KEY_WORD)){
		    				if(s_log.isEnabledFor(Priority.DEBUG)){
                         		s_log.debug("Read inventory entry:" + line + "from " + ECMOuiAddF.getName());
                    		}
		    	        	String invLoc = line.substring(invKeyWordLen);
	 	   		        	if(invLoc != null){
	        	              	invLoc =invLoc.trim();
	           		          	if(invLoc.length() > 0){
				     	    		if(s_log.isEnabledFor(Priority.DEBUG)){
	                                	s_log.debug("Adding inventory entry loc:"+ invLoc);
			             			}
	    	          		        invPtrLocs.add(invLoc);
                                  	}
			    	        }
	            		}
	              	}
	          	}
	        	reader.close();
         	}catch(Exception e){
	          	if(s_log.isEnabledFor(Priority.ERROR)){
	            	s_log.error(e, e);
	          	}
	        }
       	}
       	return  invPtrLocs;
    }

 /**
  * Collects homes that contain the product from the default inventory, then appends homes found
  * through each pointer in OUIinventories.add, skipping locations already listed. Order is default
  * homes first, then pointer homes in file order.
  */
 private static Vector getOraHomesForProductsUsingDiscHints(final String product)
    {
        Vector oracleHomes = new Vector();
        if(s_log.isEnabledFor(Priority.DEBUG)){
            s_log.debug("Getting oracleHomes for prodcut using discovery hints");
        }

        final String ohHint = getTrimmedPropertyValue(ORACLE_HOME_HINT);
        final String invPtr = getTrimmedPropertyValue(INVPTR_LOC_HINT);
        if(invPtr != null){
            if(s_log.isEnabledFor(Priority.DEBUG)){
                s_log.debug("setting system Property"+INV_PTR_PROP+"to:" + invPtr);
            }
            System.setProperty(INV_PTR_PROP, invPtr);
            // In the explicit-pointer case the default inventory and the add-on file are not
            // consulted at all.
            return getOraHomesForProduct(ohHint, product);
        }
        
        Vector fromDefault = getOraHomesForProduct(ohHint, product);
        if(fromDefault != null){
            oracleHomes = fromDefault;
        }
        
        if(s_log.isEnabledFor(Priority.DEBUG)){
            for(int i = 0; i< oracleHomes.size() ; i++ ){
                String oh = (String)oracleHomes.elementAt(i);
                s_log.debug("Oracle Homes from default lcoation:" + oh );
            }
        }
        
        // now lets examine the ecm locs
        Vector invPtrs = getInvPtrsFromECMInvFile();
        int size = invPtrs.size();
        if(s_log.isEnabledFor(Priority.DEBUG)){
            s_log.debug("Read " + size + "entries from OUIinventories.add");
        }
        for(int i = 0; i< size ; i++){
            String ecmPtr = (String)invPtrs.elementAt(i);
            if(s_log.isEnabledFor(Priority.DEBUG)){
                s_log.debug("Getting home info from: " + ecmPtr);
            }
            System.setProperty(INV_PTR_PROP,ecmPtr);
            try{
                Vector v = getOraHomesForProduct(ohHint, product);
                // getOraHomesForProduct always returns a vector, possibly empty, so this loop
                // needs no null check.
                for(int j = 0; j < v.size(); j++){
                    String oh = (String)v.elementAt(j);
                    if(!oracleHomes.contains(oh))
                        oracleHomes.add(oh);
                }
            }catch(Exception e){
                if(s_log.isEnabledFor(Priority.ERROR)){
                    s_log.error(e, e);
                }
            }
        }
        return oracleHomes;
    }
    
    /**
     * Never throws and never returns null. Session setup failures and traversal errors are logged,
     * and whatever locations were found so far are returned.
     */
    private static Vector getOraHomesForProduct(final String ohHint, final String product)
    {
        Vector orahomes = new Vector();
        OiicStandardInventorySession session = null;
        try{
            session = initInventorySession();
        }catch(Exception e){
            if(s_log.isEnabledFor(Priority.ERROR)){
                s_log.error(e, e);
            }
        }
        
        if(session == null){
            return orahomes;
        }
        
        try{
            OiiiInstallAreaControl areaControl = (OiiiInstallAreaControl)session.getInstallAreaControl();
            OiiiInstallInventory inventory = (OiiiInstallInventory) areaControl.getInstallInventory();
            Vector allHomes = inventory.getHomes();
            int size = allHomes.size();
            for(int i = 0;i<size;i++){
                OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo) allHomes.elementAt(i);
                String location = homeInfo.getLocation();
                if(s_log.isEnabledFor(Priority.DEBUG)){
                    s_log.debug("Skipping Home Location:" + location + "since discovery hint for oracleHome is:" + ohHint);
                }
                // Homes other than the hinted one are skipped. Without a hint every home is
                // searched.
                if(ohHint != null && !location.equals(ohHint)){
                    if(s_log.isEnabledFor(Priority.DEBUG)){
                        s_log.debug("Skipping Home Location:" + location + "since discovery hint for oracleHome is:" + ohHint);
                    }
                    continue;
                }else{
                    Vector products = inventory.getAllCompsVect(homeInfo.getIndex());
                    for(int j =0; j< products.size(); j++){
                        OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry) products.elementAt(j);
                        String prodName = invEntry.getCompInstallID().getName();
                        // Matching is by exact component name. A home is listed once even if
                        // several of its components share the name.
                        if(product.equals(prodName)){
                            if(!orahomes.contains(location)){
                                orahomes.add(location);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            if(s_log.isEnabledFor(Priority.ERROR)){
                s_log.error(e, e);
            }
        }
        // Reached even after a traversal error, so the session opened above is ended in both
        // cases.
        session.endSession();
        return orahomes;
    }
    
   		/**
   		 * Dispatches on the first argument, compared without regard to case: listhomes,
   		 * getorahomes, getprodsforoh, getohsforprod or getInvLocs. No arguments or any exception
   		 * exits with status 1, and a missing or extra operand for the two lookup actions exits
   		 * with status 2. An unrecognised action prints nothing and exits normally.
   		 */
   		public static void main(String[] args){
       		if(args.length < 1){
           		System.err.println("Invalid input.");
           		System.exit(1);
       		}
  
       		String action = args[0];
       		String argv1 = null;
       		if(args.length > 1){
           		argv1 = args[1];
       		}
       		try{
		   		if(action.equalsIgnoreCase(LIST_HOMES)){
		   			// The instance is not used; every lookup is static.
		   			new InventoryLoader();
		       		Vector homeList = InventoryLoader.getAllHomeLocations();
	        		for(int j=0; j<homeList.size(); j++){
		           		System.out.println((String) homeList.elementAt(j));
		       		}
	      		}else if(action.equalsIgnoreCase(GET_ORA_HOMES)){
		      		Vector homeInfo = InventoryLoader.getAllOraHomesUsingDiscHints();
	        		for(int i = 0; i < homeInfo.size();i++){
	           			String homeStr = (String)homeInfo.elementAt(i);
	           			if(s_log.isEnabledFor(Priority.DEBUG)){
	               			s_log.debug("homeStr" + homeStr);
	           			}
	           			System.out.println(homeStr);
	        		}
	      		}else if(action.equalsIgnoreCase(GET_PRODS_FOR_OH)){
					if(args.length != 2){
		   				usage();
		   				System.exit(2);
					}
					final String oraHome = args[1];
					final Vector products = InventoryLoader.getProductsForOHUsingDiscHints(oraHome);
					for(int i =0; i<products.size(); i++ ){
		   				System.out.println((String) products.elementAt(i));      
					}
	      		}else if(action.equalsIgnoreCase(GET_OHS_FOR_PROD)) {
        	  		if(args.length != 2){
		   				usage();
		   				System.exit(2);
        	  		}  
        	  		final String product = args[1];
        	  		final Vector ohomes = getOraHomesForProductsUsingDiscHints(product);
        	  		final int size = ohomes.size();
        	  		for(int i=0; i< size; i++){
           				System.out.println((String)ohomes.elementAt(i));
        	  		}
	      		}else if(action.equalsIgnoreCase(GET_INVENTORY_LOCS)){
		  	 		// Prints the pointers read from OUIinventories.add without opening any
		  	 		// inventory session.
		  	 		final Vector invPtrList = getInvPtrsFromECMInvFile();
		   			int size = invPtrList.size();
		   			for(int i=0; i<size ; i++){
		       			System.out.println((String) invPtrList.elementAt(i));
		   			}
	      		}
       		}catch(Exception e){
           		System.err.println(e.getMessage());
           		System.exit(1);
       		}
   		}

   		/**
   		 * Printed only for the two actions that take an operand and were given the wrong argument
   		 * count.
   		 */
   		private static void usage(){
       		System.err.println("InventoryLoader listhomes|gerorahomes|getprodsforoh <oracleHome>|getohsforprod <prodname>");
   		}
}//End
