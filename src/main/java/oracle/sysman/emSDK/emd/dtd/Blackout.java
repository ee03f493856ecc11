/*
 * Models one blackout that is read from XML and written back to it. init takes the attributes of
 * the start tag, and addSubElement takes the nested Schedule and Target objects that childTypes
 * names. printXml writes the same attributes, then the schedules, then the targets. The schedule
 * and target lists stay null until the first element is added, and in that state getSchedules and
 * getTargets return null rather than an empty array. clone copies both lists element by element,
 * and registerTargets replaces each target with the instance BlackoutTargetList returns.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** Holds a blackout element. */
public class Blackout implements Cloneable, XmlPrintable, XmlParseable,
                                 XmlParseable2
{
   /**
    * Used only by addSubElement, to warn about child objects of a type a blackout cannot hold.
    */
   private static final Category m_log =
      Category.getInstance("emSDK.blackout");

   /**
    * Element name written by printXml and returned by getTagName.
    */
   public static final String TAGNAME = "Blackout";
   /**
    * printXml writes CONSOLE when m_isConsoleCreated is true and COMMAND_LINE otherwise; init sets
    * the flag only when CREATED_USING equals CONSOLE, ignoring case.
    */
   public static final String CMD_CREATED= "COMMAND_LINE";
   public static final String CONSOLE_CREATED= "CONSOLE";

   private static final String ATTR_NAME = "NAME";
   private static final String ATTR_UNIQNAME = "UNIQ_NAME";
   private static final String ATTR_DESC = "DESCRIPTION";
   private static final String ATTR_CREATED_USING = "CREATED_USING";
   private static final String ATTR_GUID = "GUID";
   private static final String ATTR_NODE_LEVEL = "NODE_LEVEL";
   private static final String ATTR_FOR_PROXY = "FOR_PROXY";
   
   private String m_name;
   private String m_uniqname;
   private String m_desc;

   private final static int UNDEFINED_ID = -1;
   /**
    * Static, so one counter serves every Blackout; assignID hands out its current value and then
    * increments it, so IDs start at 0 and follow the order of assignID calls.
    */
   private static int m_idCounter = 0;
   private int m_id = UNDEFINED_ID;
   private boolean m_bInBlackout = false;

   /**
    * Both lists are null, not empty, while they hold nothing, and removeTarget sets the target
    * list back to null after its last element goes; printXml and the array getters rely on that
    * null.
    */
   private Vector m_targets = null;
   private Vector m_schedules = null;
   
   /* flag indicating whether the blackout is created 
    * by the console
    */
   private boolean m_isConsoleCreated = false;

   /* flag indicating a node level blackout
    */
   private boolean m_isNodeLevel = false;
   
   /* flag indicating blackout is for a proxy agent
    */
   private boolean m_forProxy = false;
  

   /* GUID of the blackout
    */
   private String m_GUID = null;
      
   /**
    * Returns "" when no name is set, unlike getUniqName, which can return null.
    */
   public String getName()
      { return (m_name == null ? "" : m_name); }
   public String getUniqName()
   { return (m_uniqname ); }
   
   public int getID()
      { return m_id; }

   /**
    * Assigns an ID only once; for example, on a fresh counter, calling it on A, then B, then A
    * again gives A=0 and B=1, and A keeps 0.
    */
   public void assignID()
   {
      if (m_id == UNDEFINED_ID)
      {
         m_id = m_idCounter++;
      }
   }

   /**
    * Register all targets in this blackout to the blackout targetlist.
    * After calling this, all targets in the blackout point to a target
    * registered in the blackout targetlist.
    */
   public void registerTargets()
   {
      if (m_targets == null)
      {
         return;
      }
      for (int i = 0; i < m_targets.size(); i++)
      {
         Target t = (Target ) m_targets.elementAt(i);
         // Each element is replaced in place by whatever registerTarget returns, so after the loop
         // the vector holds the registered instances instead of the parsed ones.
         t = BlackoutTargetList.registerTarget(t);
         m_targets.setElementAt(t, i);
      }
   }
   
   public String getDescription()
      { return (m_desc == null ? "" : m_desc); }

   /**
    * accessor to see if this blackout is created using console
    * 
    * @return Returns true if created from console
    */
   public boolean isConsoleCreated() {
       return m_isConsoleCreated;
   }
   
   /**
    * accessor to fetch GUID of the blackout
    * 
    * @return String The GUID, or null if none is set
    */
   public String getGUID() {
       return m_GUID;
   }
   
   public void setName(String name) throws SAXException
   {
      if( name == null || name.length() == 0 )
      {
         throw new SAXException("NAME can't be null");
      }
      m_name = name;
   }
   
   public void setUniqName(String uniqname) throws SAXException
   {
       m_uniqname = uniqname;
   }

   public void setDescription(String desc)
   {
      // An empty description is stored as null, so printXml and getDescription treat "" and null
      // the same way, and getDescription returns "" for both.
      m_desc = ( (desc == null || desc.length() == 0) ? null : desc);
   }


	/**
	 * Set GUID of the blackout
	 * 
	 * @param GUID String GUID, must not be null or empty
	 * @throws IllegalArgumentException If parameter is not valid
	 */
    public void setGUID(String GUID) throws IllegalArgumentException
    {
        // Rejects only null and ""; a whitespace-only GUID is accepted. init assigns m_GUID
        // directly, without this check.
        if (GUID == null || GUID.equals("")) {
            throw new IllegalArgumentException(
                "Invalid value for blackout GUID in setGUID");
        }
        m_GUID = GUID;
    }


	/**
	 * Set flag that blackout is created by console
	 * 
	 * @param isConsoleCreated Use true if this is the case
	 */	
    public void setConsoleCreated(boolean isConsoleCreated) {
        m_isConsoleCreated = isConsoleCreated;    
    }
    
	/**
	 * Set flag that blackout has node level scope or all targets
	 * 
	 * @param isNodeLevelBlackout Use true if applies to a host
	 */		
    public void setNodeLevel(boolean isNodeLevelBlackout) {
        m_isNodeLevel = isNodeLevelBlackout;
    }  

	/**
	 * Set flag that blackout is for proxy agent
	 * 
	 * @param forProxy Use true if applies to multiplexed agent
	 */		    
    public void setForProxy(boolean forProxy) {
        m_forProxy = forProxy;
    }
    
	/* Get flag that blackout has node level scope or all targets
     */
    public boolean isNodeLevel() {
        return m_isNodeLevel;
    }

	/* Get flag whether blackout is for multiplexed agent
     */    
    public boolean forProxy() {
        return m_forProxy;
    }
    
    
    public void init(Attributes attribs) throws SAXException
      {
      // setName throws SAXException when NAME is absent or empty, which stops init before any
      // other field is set.
      setName( attribs.getValue(ATTR_NAME) );
      setUniqName( attribs.getValue(ATTR_UNIQNAME) );
      setDescription( attribs.getValue(ATTR_DESC) );
      // Assigned directly rather than through setGUID, so a missing GUID attribute leaves null
      // instead of throwing.
      m_GUID = attribs.getValue(ATTR_GUID); 
      // The flags are reset to false first so a reused object keeps no earlier values. Each
      // becomes true only on a case-insensitive match: CREATED_USING with CONSOLE, and FOR_PROXY
      // or NODE_LEVEL with TRUE. A value such as "yes" leaves the flag false.
      setConsoleCreated(false);
      setNodeLevel(false);  
      String createdUsing = attribs.getValue(ATTR_CREATED_USING);
      if (createdUsing != null && createdUsing.trim().length() > 0 
    		  && createdUsing.equalsIgnoreCase(CONSOLE_CREATED)) {    		  
          setConsoleCreated(true);    		  
      }
      setForProxy(false);
      String attrForProxy = attribs.getValue(ATTR_FOR_PROXY);
      if (attrForProxy != null && attrForProxy.equalsIgnoreCase("TRUE")) {
          setForProxy(true);
      }
      String attrNodeLevel = attribs.getValue(ATTR_NODE_LEVEL);
      if (attrNodeLevel != null && attrNodeLevel.trim().length() > 0 && attrNodeLevel.equalsIgnoreCase("TRUE")) {
          setNodeLevel(true);    		  
      }
      }

    public void printXml( XmlPrintWriter pw )
      {
	  pw.printIndent();
	  pw.print( '<' );
	  pw.print( TAGNAME );
	  pw.printAttr( ATTR_NAME, m_name );
	  pw.printAttr( ATTR_UNIQNAME, m_uniqname );
	  pw.printAttr( ATTR_DESC, m_desc );
	  pw.printAttr( ATTR_GUID, m_GUID );
	  // Always one of the two constants, so a blackout parsed with any CREATED_USING other than
	  // CONSOLE is written back as COMMAND_LINE.
	  pw.printAttr( ATTR_CREATED_USING, (m_isConsoleCreated ? CONSOLE_CREATED : CMD_CREATED)  );
	  pw.printAttr( ATTR_NODE_LEVEL, m_isNodeLevel, false);
	  pw.printAttr( ATTR_FOR_PROXY, m_forProxy, false );	  	  
	  
	  // The tag self-closes only when both lists are null; otherwise the schedules, then the
	  // targets, are printed inside an indented body.
	  if( m_schedules == null && m_targets == null )
	    {
	    pw.println( "/>" );
	    } 
	  else 
	    {
	    pw.println( '>' );
	    pw.indentIn();
	      
	    pw.printXml(m_schedules);
	    pw.printXml(m_targets);
	      
	    pw.indentOut();
	    pw.printIndent();
	    pw.endTag( TAGNAME );
	    }
      }

   public void addSchedule(Schedule sche)
      throws BlackoutException
      {
      long startDateTime = 0;
      long endDateTime = 0;
      String startTime = null;
      String endTime = null;

      // The start-before-end check runs only when both dates are non-blank; otherwise the schedule
      // is added without any check.
      if( sche.getStartDateStr() != null &&
	  sche.getStartDateStr().trim().length() > 0 &&
	  sche.getEndDateStr() != null &&
	  sche.getEndDateStr().trim().length() > 0 )
      {
         //Check to see if the start date is earlier than end date.
         startTime = sche.getStartTimeStr();
         // A missing start time defaults to 00:00, and a missing end time takes the start time.
         // For example, start and end on the same date with no times both become 00:00, so the
         // times are equal and the schedule is rejected.
         if( startTime == null || startTime.trim().length() == 0 )
	    { startTime = "00:00"; }
      
         endTime = sche.getEndTimeStr();
         if( endTime == null || endTime.trim().length() == 0 )
            { endTime = startTime; }

         try
         {
            startDateTime = sche.getTime(sche.getStartDateStr(), startTime);
            endDateTime = sche.getTime(sche.getEndDateStr(), endTime);
         
            // The start must be strictly earlier than the end; equal instants are rejected.
            if ( startDateTime >= endDateTime )
            {
               throw new BlackoutException("Start Date and time has to be earlier than End Date and Time\n");
            }
         }
         catch ( ParseException pe )
         {
            // A ParseException from getTime becomes a BlackoutException that carries only its
            // message; on any exception the schedule is not added.
            throw new BlackoutException(pe.getMessage());
         }
       } //end if
       
       if( m_schedules == null ) 
         {
	    m_schedules = new Vector();
         }
       m_schedules.addElement(sche);
      }

   public void removeAllSchedule()
	{ m_schedules = null; }

   public Schedule[] getSchedules()
      {
      if( m_schedules == null )
	 { return null; }

      // copyInto fills a new array, so changing the array does not change the list, but the
      // Schedule objects themselves are shared.
      Schedule[] retArray = new Schedule[ m_schedules.size() ];
      m_schedules.copyInto(retArray);
      return retArray;
      }

   public void addTarget( Target target ) throws SAXException
      {
      if( m_targets == null )
	 { m_targets = new Vector(); }
      m_targets.add( target );
      }
   
   public boolean removeTarget( String type, String name )
      {
      // Builds a probe Target from type and name; Vector.removeElement finds the element to remove
      // through equals.
      return removeTarget( new Target(type, name) );
      }

   public boolean removeTarget( Target target )
      {
      if( m_targets == null )
	 { return false; }
      // Removes only the first element equal to target. Resetting an emptied list to null makes
      // getTargets return null and lets printXml self-close.
      boolean removed = m_targets.removeElement(target);
      if( m_targets.size() == 0 )
	 { m_targets = null; }
      return removed;
      }

   public void removeAllTarget()
      { m_targets = null; }

   public Target[] getTargets()
      {
      if( m_targets == null )
	 { return null; }

      Target[] retArray = new Target[ m_targets.size() ];
      return (Target[]) m_targets.toArray(retArray);
      }

   public Object clone() throws CloneNotSupportedException
      {
      // super.clone copies the field values; both vectors are then replaced so the clone's lists
      // are independent. Targets are cloned one by one, and null schedule entries are carried over
      // as null.
      Blackout b = (Blackout) super.clone();
      
      if( m_targets != null )
	 {
	 b.m_targets = new Vector();
	 for( Enumeration e = m_targets.elements(); e.hasMoreElements(); )
	    { b.m_targets.addElement( ((Target)e.nextElement()).clone()); }
	 }

      if( m_schedules != null )
	 {
	 b.m_schedules = new Vector();
	 for( Enumeration e = m_schedules.elements(); e.hasMoreElements(); )
	    {
	    Schedule s = (Schedule)e.nextElement();
	    if( s != null )
	       { s = (Schedule)s.clone(); }
	    b.m_schedules.addElement(s);
	    }
	 }
      
      return b;
      }
   
   /**
    * Compares only the target and schedule lists, through ObjUtil.equals. Name, description, GUID,
    * ID and flags are ignored, so two blackouts with different names but the same contents compare
    * equal.
    */
   public boolean equals(Blackout that)
      {
      if( !ObjUtil.equals(this.m_targets, that.m_targets) )
	 { return false; }
      
      if( !ObjUtil.equals(this.m_schedules, that.m_schedules) )
	 { return false; }
      
      return true;
      }
   
   public boolean isInBlackoutNow()
   {
      return m_bInBlackout;
   }

   public String getTagName() { return Blackout.TAGNAME; }
   public void characters(char[] ch, int start, int length) throws SAXException {}
   
   /**
    * Builds a new map on each call, from child tag name to fully qualified class name, for the two
    * child kinds addSubElement accepts.
    */
   public Map childTypes()
   {
       HashMap ctmap = new HashMap();
       ctmap.put("Schedule", "oracle.sysman.emSDK.emd.dtd.Schedule");
       ctmap.put("Target", "oracle.sysman.emSDK.emd.dtd.Target");
       return ctmap;
   }

   public void addSubElement(XmlParseable2 child) throws SAXException {
       // Schedules go through the date check in addSchedule, and a BlackoutException is rethrown
       // as SAXException so the parse fails. Any other child type is logged and dropped without an
       // error.
       if (child instanceof Schedule) {
           try {
           addSchedule((Schedule) child);
           }
           catch (BlackoutException be) {
               throw new SAXException(be.toString());          
           }
           return;
       } else if (child instanceof Target) {
           addTarget((Target) child);
           return;
       } else {
           m_log.warn("Cannot add object of type " + child.getClass().getName() + "under " + TAGNAME);
       }
   }
}
