/*
 * Holds the collection items and collection levels for one target type, and optionally one named
 * target, read from XML through the SAX callbacks init and addSubElement and written back through
 * printXml. Items live in a Vector with at most one entry per collection name: adding replaces a
 * same-named entry, and an item with a SKIP schedule deletes it instead. Levels are kept in the
 * order added, and that position is their rank. mergeToDefaultLevel and changeToLevel reshape the
 * item set against a default collection that supplies both the levels and the default items.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.util.jdk.DateTimeParser;
import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * TargetCollection contains a set of collections for
 * one type of target.
 */
public class TargetCollection
  implements Cloneable, XmlParseable, XmlPrintable, XmlParseable2
{
  /**
   * Logs metrics without a definition, clone failures and unrecognised child elements.
   */
  private static final Category m_log = 
    Category.getInstance("emd.collector");

  public static final String TAGNAME = "TargetCollection";  
  private static final String FILE_EXTENSION = ".xml";
    
  private static final String ATTR_TARGET_NAME      = "NAME";   
  private static final String ATTR_TARGET_TYPE      = "TYPE";
  private static final String ATTR_INCLUDE_DEFAULT  = "INCLUDE_DEFAULT";
  private static final String ATTR_LEVEL_NAME       = "LEVEL";
  private static final String ATTV_FALSE = "FALSE";
  private static final String ATTV_TRUE = "TRUE";

  private String  m_targetName;
  private String  m_targetType;
  private String  m_levelName;
  /**
   * Index into m_levels of the level whose name matched m_levelName when it was added;
   * getLevelIndex returns it for a null or empty name, and it stays 0 if no level matched.
   */
  private int m_currentLevel;
  /**
   * True after the no-argument and (type, name) constructors, but false after the File
   * constructor; init always overwrites it from the INCLUDE_DEFAULT attribute.
   */
  private boolean m_includeDefaultCollection;
  private File    m_xmlFile = null;
  
  /**
   * CollectionLevel entries in the order added; the position of each is the rank compared in
   * mergeToDefaultLevel.
   */
  private Vector  m_levels  = new Vector();

  /**
   * Only records the file; type, name and level stay null until init runs.
   */
  public TargetCollection(File xmlFile)
  {
    m_xmlFile = xmlFile;
  }
  public File getFile()
  {
    return m_xmlFile; 
  }
  public TargetCollection()
  {
    m_includeDefaultCollection=true;
  }
  
  public TargetCollection(String targetType, String targetName)
  {
    this();
    m_targetName     = targetName; 
    m_targetType     = targetType;
  }
  
  /**
   * Does not call this(), so includeDefault alone decides whether the default collection is
   * included.
   */
  public TargetCollection(String targetType, String targetName, boolean includeDefault)
  {
    m_targetName     = targetName; 
    m_targetType     = targetType;
    m_includeDefaultCollection = includeDefault;
  }
  
  /**
   * Collection items for this target, kept unique by collection name when they are added through
   * addCollectionItem or setCollectionItem.
   */
  private Vector m_colls = new Vector();
  public Vector getColls(){return m_colls;}
  
  /**
   * The isDefaultCollection flag has no effect here.
   */
  public void init(org.xml.sax.Attributes attribs, boolean isDefaultCollection)
    throws SAXException
  {
    init(attribs);
  }
  public void init(org.xml.sax.Attributes attribs)
    throws SAXException
  {
    // TYPE is required, so a missing or empty value aborts parsing; NAME and LEVEL may be absent
    // and stay null.
    m_targetType = attribs.getValue(ATTR_TARGET_TYPE);
    if( m_targetType == null || m_targetType.equals("") )
      throw new SAXException("TYPE can not be null");
 
    m_targetName = attribs.getValue(ATTR_TARGET_NAME);
    m_levelName = attribs.getValue(ATTR_LEVEL_NAME);
    String include = attribs.getValue(ATTR_INCLUDE_DEFAULT);
    // Any value except a case-insensitive "false" gives true, e.g. "False" gives false and "no"
    // gives true.
    m_includeDefaultCollection = (include == null || 
                                  !include.equalsIgnoreCase(ATTV_FALSE));
  }
  
  public String getTargetName()
  {
    return m_targetName;
  }
  public String getTargetType()
  {
    return m_targetType;
  }

  public String getLevelName()
  {
    return m_levelName;
  }
  
  public void setLevelName(String levelName)
  {
    m_levelName = levelName;
  }
  
  public String toString()
  {
    // For example name "db1" and type "host" give "db1, host"; without a name only the type is
    // returned.
    return (m_targetName != null ? (m_targetName+", "):"")+m_targetType;
  }
  
  public void addCollectionItem(CollectionItem item)
  {
    if( item == null )
      return;

    // Stamps the item with this target's name only when one is set, so items of a type-wide
    // collection keep their own name.
    if( m_targetName != null )
      item.setTargetName(m_targetName);
    
    // An item with a SKIP schedule removes the existing item of that name
    Schedule sche = item.getSchedule();
    if( sche == null ||
        sche.getScheduleType() != Schedule.SKIP )
    {
      // Replaces a same-named item in place or appends a new one.
      setCollectionItem(item.getCollName(), item);
    }else
    {
      int index = getCollectionItemIndex(m_colls, item.getCollName());
      if( index >= 0 )
        m_colls.remove(index);
    }
  }
  public void removeCollectionItem(String name)
  {
    // Finds the item by name and removes it with Vector.remove(Object), which matches by equals.
    m_colls.remove(getCollectionItem(name));
  }
  public CollectionItem getCollectionItem(String name)
  {
    return getCollectionItem(m_colls, name);
  }
  CollectionItem getCollectionItem(Vector colls, String name)
  {
    CollectionItem retVal = null;
    int index = getCollectionItemIndex(colls, name);
    if( index != -1 )
      retVal = (CollectionItem)colls.elementAt(index);
    return retVal;
  }
  private int getCollectionItemIndex(Vector colls, String name)
  {
    // Linear scan that returns the first index whose name equals the given name, or -1 when there
    // is none or the vector is null.
    int numColls = (colls != null ? colls.size() : 0);
    int retIndex = -1;
    for(int iter=0;iter<numColls;iter++)
    {
      CollectionItem itemi = (CollectionItem)colls.elementAt(iter);
      if( itemi.getCollName().equals(name) )
      {
        retIndex = iter;
        break;
      }
    }
    return retIndex;
  }
  void setCollectionItem(String name, CollectionItem item)
  {
    setCollectionItem(m_colls, name, item);
  }
  /**
   * Replacing in place keeps the original position, so printing order follows first insertion.
   */
  void setCollectionItem(Vector colls, String name, CollectionItem item)
  {
    int oldIndex = getCollectionItemIndex(colls, name);
    if( oldIndex == -1 )
    {
      colls.addElement(item);
    }else
    {
      colls.set(oldIndex, item);
    }
  }

  public void printXml(XmlPrintWriter pw)
  {
    // Prints the whole current item list with no deletion entries.
    printXml(pw, null/*delCollItems*/, m_colls/*newItems*/);
  }
  
  /**
   * Writes the target-collection XML: a header comment, the
   * <CollectionLevel> entries and then the <CollectionItem> entries.
   *
   * Deleted items are written with a SkipSchedule.
   *
   * @param pw PrintWriter for the target-collection XML file.
   * @param deletedItems <CollectionItem> entries corresponding to deleted
   *   collection items. These are written with a SkipSchedule.
   * @param newAndModifiedItems Newly added and modified <CollectionItem>
   *   entries. These are written as they are.
   */
  public void printXml(XmlPrintWriter pw, Vector deletedItems,
                       Vector newAndModifiedItems)
  {
    // The header carries the current time, so two prints of the same content differ.
    pw.println("<!-- This file is generated by Collector at " +
               DateTimeParser.getCurrentTime() + " -->");
    pw.println();

    pw.print('<');
    pw.print(TAGNAME);

    pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
    pw.printAttr(ATTR_TARGET_NAME, m_targetName);
    pw.printAttr(ATTR_INCLUDE_DEFAULT, (m_includeDefaultCollection?
                                        ATTV_TRUE:ATTV_FALSE));
    pw.printAttr(ATTR_LEVEL_NAME, m_levelName);
    pw.println('>');
    pw.indentIn();
    
    // Levels are written before any item.
    pw.printXml(m_levels); // The collection levels

    // Start printing out the collection items.

    // First output all the deletion entries with a skip schedule.
    if( deletedItems != null )
    {
      if( deletedItems.size() != 0 )
      {
        // One SKIP schedule object is shared by all deletion entries.
        Schedule skip = new Schedule();
        skip.setScheduleable(SkipSchedule.getInstance());
        for(Enumeration e=deletedItems.elements(); e.hasMoreElements();)
        {
          CollectionItem ciItem = (CollectionItem)e.nextElement();
          Schedule oldSche = ciItem.getSchedule();
          // Swaps in the SKIP schedule only for printing and then restores the old one, so the
          // caller's items keep their schedules.
          ciItem.setSchedule(skip);
          pw.printXml(ciItem);
          ciItem.setSchedule(oldSche);
        }
      }
    }

    // Now the modified and new entries.
    if( newAndModifiedItems != null ) // Could be null sometimes.
    {
      pw.printXml(newAndModifiedItems.elements());
    }
    
    pw.indentOut();
    pw.println();
    pw.endTag(TAGNAME);
  }

  public int getNumCollItems()
  {
    return (m_colls != null ? m_colls.size() : 0);
  }
  public Enumeration getCollections()
  {
    // m_colls is set when the object is built and only replaced by clone, so the null branch is
    // not reached from the shown code.
    return (m_colls != null ? m_colls.elements() : null);
  }
  
  public void removeAll()
  {
    m_colls.clear();
  }
  public void addCollectionLevel(CollectionLevel level)
  {
    // A level already present by equals is ignored.
    if( m_levels.contains(level) )
      return;
    if( m_levelName != null &&
        m_levelName.equals(level.getName()) )
    {
      // Records the index the level is about to take, so m_currentLevel only follows m_levelName
      // if that name is set before the level is added.
      m_currentLevel = m_levels.size();
    }
    m_levels.addElement(level);
  }
  
  public Vector getCollectionLevels()
  {
    return m_levels;
  }
  
  /**
   * For levels [A, B, C], "C" gives 2; an unknown name gives -1, and null or empty gives
   * m_currentLevel.
   */
  int getLevelIndex(String levelName)
  {
    if( levelName == null || levelName.equals("") )
      return m_currentLevel;

    int numLevels = m_levels.size();
    for(int iter=0;iter<numLevels;iter++)
    {
      CollectionLevel level = (CollectionLevel)m_levels.elementAt(iter);
      if( levelName.equals(level.getName()) )
        return iter;
    }
    return -1;
  }
  
  
  
  public Object clone() throws CloneNotSupportedException  
  {
    // super.clone copies the fields as they are, so the clone shares m_levels and m_xmlFile with
    // this object; only the item list is rebuilt.
    TargetCollection tc = (TargetCollection)super.clone();

    tc.m_colls  = new Vector();
    Enumeration theEnum = m_colls.elements();
    while(theEnum.hasMoreElements())
    {
      CollectionItem item = (CollectionItem)theEnum.nextElement();
      // Null entries are dropped from the copy rather than cloned.
      if(item == null)
        continue;
      
      CollectionItem new_item =
          (CollectionItem)item.clone();
      tc.m_colls.add(new_item);
    }
    return tc;    
  }  
  
  public void copyCollection(TargetCollection target)
  {
    if( target == null )
      return;
    // Each source item is cloned, stamped with this target's name and passed through
    // addCollectionItem, so same-named items are replaced and SKIP-scheduled items delete existing
    // ones.
    Enumeration theEnum = target.getCollections();
    if( theEnum == null )
      return;

    while(theEnum.hasMoreElements())
    {
      CollectionItem item = (CollectionItem)theEnum.nextElement();
      if(item == null)
        continue;
      Enumeration metrics = item.getMetricCollsEn();
      while(metrics.hasMoreElements())
      {
        MetricColl coll = (MetricColl)metrics.nextElement();
        Metric metric = coll.getMetric();
        if( metric == null )
        {
          // A metric without a definition is only logged; the item is still copied.
          m_log.error("Invalid metric: "+coll.getMetricName());
        }
      }

      try{
        CollectionItem newItem =
            (CollectionItem)item.clone();
        newItem.setTargetName(m_targetName);
        addCollectionItem(newItem);
      }catch(CloneNotSupportedException e)
      {
        m_log.error("Not possible, tell devteam: "+e.getMessage());
      }
    }
  }
  
  private File createFileByName(File dir)
    throws IOException
  {
    // Builds "type_name" and replaces every character that is not a letter or digit with '_', e.g.
    // type "host" and name "web.example" give "host_web_example".
    StringBuffer name = new StringBuffer();
    name.append(m_targetType);
    name.append('_');
    name.append(m_targetName);
    
    /* Check the file name, any character not digit or letter, replace with '_' */
    for(int i=0; i<name.length(); i++)
    {
      char ch = name.charAt(i);
      if( !Character.isLetterOrDigit(ch) )
        name.setCharAt(i, '_');
    }
    String baseName = name.toString();

    int serial = 1;
    File f = new File(dir, baseName+FILE_EXTENSION);
    // createNewFile makes the file itself; if the name is taken it tries base_1.xml, base_2.xml
    // and so on until one is created.
    while( f.exists() || !f.createNewFile() )
    {
      f = new File(dir, baseName+'_'+serial+FILE_EXTENSION);
      serial++;
    }
    return f;
  }
  
  public boolean equals(Object obj)
  {
    boolean retVal = false;
    // A null argument fails every instanceof test below, so it ends as false.
    if( obj == null )
      retVal = false;
    
    // A named collection equals only another collection with the same name and type; a type-only
    // collection equals any collection of its type, whatever its name, and also a String equal to
    // its type.
    if( m_targetName != null )
    {
      if( obj instanceof TargetCollection )
      {
        TargetCollection t = (TargetCollection)obj;
        retVal = ObjUtil.equals(t.m_targetName,m_targetName) &&
                 ObjUtil.equals(t.m_targetType,m_targetType);
      }
    }else
    {
      if( obj instanceof TargetCollection )
        retVal = m_targetType.equals(((TargetCollection)obj).m_targetType);
      else if( obj instanceof String )
        retVal = m_targetType.equals((String)obj);
    }
    return retVal;
  }

  public int hashCode()
  {
    // Mirrors equals: only the type is hashed when there is no name.
    if( m_targetName == null )
      return m_targetType.hashCode();
    else
      return m_targetName.hashCode() + m_targetType.hashCode();
  }
  
  Object getHashKey()
  {
    // Type-only collections are keyed by their type String and named ones by the object itself.
    return m_targetName == null ? (Object)m_targetType : this;
  }
 
   
  public void mergeToDefaultLevel(TargetCollection defColl,
                                  String strLevel,
                                  Vector removedColls,
                                  Vector editedThreshColls)
    throws IllegalArgumentException
  {
    if( strLevel == null )
      throw new IllegalArgumentException("Null collectionLevel specified");
    
    // Asking for the current level changes nothing.
    if( strLevel.equals(getLevelName()) )
    {
      return;
    }

    // A null current level name resolves to the default collection's m_currentLevel; an unknown
    // name gives -1 and leads to the adding branch.
    int curLevel = defColl.getLevelIndex(getLevelName());
    int toLevel  = defColl.getLevelIndex(strLevel);
    // The target level is checked before anything is modified.
    if( toLevel == -1 )
      throw new IllegalArgumentException("No level corresponding to "
                                         + strLevel + " in default coll");

    setLevelName(strLevel);
    
    // Moving to a lower level, e.g. levels [Basic, Typical, All] from All (2) to Basic (0),
    // removes items whose default counterpart has rank 1 or 2. Walking backwards keeps removals
    // from shifting unvisited indices.
    if( curLevel > toLevel )
    {
      int numColls = m_colls.size();
      for(int iter=numColls-1;iter>=0;iter--)
      {
        CollectionItem item = (CollectionItem)m_colls.elementAt(iter);
        CollectionItem defItem = defColl.getCollectionItem(item.getCollName());
        if( defItem != null )
        {
          String levelStr = defItem.getLevel();
          // An empty level counts as rank 0; an unknown level name gives -1, so such an item
          // counts as lower than every level.
          int defItemLevel = (levelStr==null || levelStr.equals("") ? 0 :
                              defColl.getLevelIndex(levelStr));
          if( defItemLevel > toLevel )
          {
            m_colls.removeElementAt(iter);
            removedColls.addElement(item);

            // Removed items that differ from their default are also reported as edited, so those
            // edits are not lost silently.
            if( !item.equals(defItem) )
            {
              editedThreshColls.addElement(item);
            }
          }
        }
      }
    }else
    {
      // Moving up or to the same rank adds clones of default items missing here whose rank is at
      // most the target. They are appended in reverse default order and keep the default's target
      // name.
      int numDefColls = defColl.m_colls.size();
      for(int iter=numDefColls-1;iter>=0;iter--)
      {
        CollectionItem defItem = (CollectionItem)defColl.m_colls.elementAt(iter);
        CollectionItem item = getCollectionItem(defItem.getCollName());
        String levelStr = defItem.getLevel();
        int defItemLevel = (levelStr==null || levelStr.equals("") ? 0 :
                            defColl.getLevelIndex(levelStr));
        if( item == null && defItemLevel <= toLevel )
        {
          try{
            m_colls.addElement((CollectionItem)defItem.clone());
          }catch(CloneNotSupportedException e)
          {
            m_log.error("Not possible, tell devteam: "+e.getMessage());
          }
        }
      }
    }
  }

  public void changeToLevel(String level,
                            TargetCollection defColls,
                            Vector removedItem)
  {
    if( defColls == null )
      return;
    // The level name is set without checking that defColls defines it.
    m_levelName = level;
    
    for(int i=m_colls.size()-1; i>=0; i--)
    {
      CollectionItem item = (CollectionItem)m_colls.elementAt(i);
      String name = item.getCollName();
      CollectionItem defItem = defColls.getCollectionItem(name);
      if( defItem == null )
      {
        // Items unknown to the defaults are dropped; inserting at the front while walking
        // backwards keeps removedItem in their original order.
        m_colls.remove(i);
        removedItem.insertElementAt(item, 0);
      }
    }

    // Then every default item missing here is cloned, retargeted and appended in default order; a
    // failed clone is skipped without logging.
    for(int i=0; i<defColls.m_colls.size(); i++)
    {
      CollectionItem item = (CollectionItem)defColls.m_colls.elementAt(i);
      if( getCollectionItem(item.getCollName()) == null )
      {
        try{
          CollectionItem cloned = (CollectionItem)item.clone();
          cloned.setTargetName(m_targetName);
          m_colls.add(cloned);
        }catch(CloneNotSupportedException e)
        {
        }
      }
    }
  }

  //----------------------------------------------
  // Implements of  XmlParseable/XmlPrintable and
  // XmlParseable2 interfaces
  //----------------------------------------------
  public String getTagName()
  {
    return TAGNAME;
  }

  /**
   * Character data is ignored.
   */
  public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
  }

  public java.util.Map childTypes()
  {
    // Maps child tag names to the classes the parser instantiates; a new map is built on each
    // call.
    HashMap ctmap = new HashMap(); 

    ctmap.put("CollectionLevel",
              "oracle.sysman.emSDK.emd.dtd.CollectionLevel");
    ctmap.put("CollectionItem",
              "oracle.sysman.emSDK.emd.dtd.CollectionItem");

    return ctmap;
  }

  public void addSubElement(XmlParseable2 child)
    throws org.xml.sax.SAXException
  {
    if( child instanceof CollectionLevel )
    {
      addCollectionLevel((CollectionLevel)child);
    }
    else if( child instanceof CollectionItem )
    {
      // Since we might change the TargetType and TargetName, we need to
      // update corresponding attributes in the child.
      CollectionItem item = (CollectionItem)child;
      // The item gets this collection's type, and addCollectionItem then sets its name, so init
      // must have run before children arrive.
      item.setTargetType(m_targetType);
      addCollectionItem(item);
    }
    else
    {
      // Children of any other type are logged and discarded.
      m_log.warn("Cannot add object of type " + child.getClass().getName()
                 + "under " + TargetCollection.TAGNAME);
    }

  }
}
