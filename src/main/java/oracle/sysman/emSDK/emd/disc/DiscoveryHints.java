package oracle.sysman.emSDK.emd.disc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DiscoveryHints XML element.  This container holds a collection
 * of PluginHints elements.
 */

public class DiscoveryHints implements XmlPrintable, XmlParseable2
{
  // XML
  public static final String TAGNAME = "DiscoveryHints";

  // Logging
  private static final Log4jLogger m_log =
    Log4jLogger.getLogger("emSDK.disc");

  /**
   * Starts empty, but setPluginHints may replace it with null. findHintsForPlugin tolerates null;
   * addPluginHints needs a non-null list.
   */
  private List m_pluginHints = null;

  /**
   * Construct an empty array of plugin hints.
   */
  public DiscoveryHints()
  {
    m_pluginHints = new ArrayList();
  }

  public List getPluginHints(){ return m_pluginHints;}
  public void setPluginHints(List pluginHints){
    m_pluginHints = pluginHints;
  }

  /** Add new plugin hints to the collection
   */    
  public void addPluginHints(PluginHints pluginHints)
  {
    m_pluginHints.add(pluginHints);
  }


  /**
   * Get simple hints for the specified plugin.
   */
  public Map getSimpleHintsForPlugin(String plugin,String location){
      // Null when no PluginHints entry names this plugin. Otherwise the result is whatever
      // PluginHints returns for the location.
      Map hints =  null;
      PluginHints ph = findHintsForPlugin(plugin);
      if(ph != null){
          hints = ph.getSimpleHints(location);
      }
      return hints;
  }

  /**
   * Get list(ForEach) hints for the specified plugin.
   */
  public Map getListHintsForPlugin(String plugin,String location){
      Map hints =  null;
      PluginHints ph = findHintsForPlugin(plugin);
      if(ph != null){
          hints = ph.getListHints(location);
      }
      return hints;
  }

  /**
   * Get all hints for the specified plugin that match the given location.
   * See PluginHints.getAllHints() for more details.
   */
  public Map getAllHintsForPlugin(String plugin,String location){
      Map hints =  null;
      PluginHints ph = findHintsForPlugin(plugin);
      if(ph != null){
          hints = ph.getAllHints(location);
      }
      return hints;
  }

  /**
   * Find the PluginHints instance for the specified plugin.
   */
  private PluginHints findHintsForPlugin(String plugin){
      // The first matching entry wins if a plugin appears more than once. Each entry's getPlugin()
      // must be non-null, or equals throws.
      PluginHints retval = null;
      if(m_pluginHints == null) return null;
      Iterator hi = m_pluginHints.iterator();
      while(hi.hasNext()){
          PluginHints ph = (PluginHints)hi.next();
          if(ph.getPlugin().equals(plugin)){
              retval = ph;
              break;
          }
      }
      return retval;
  }

    
  public void printXml(XmlPrintWriter pw)
  {
    pw.beginTag(TAGNAME);
    // print list
    pw.printXmlList(m_pluginHints);
    pw.endTag(TAGNAME);
  }

  public String getTagName()
  {
    return TAGNAME;
  }

  public void init(Attributes atts) throws SAXException
  {
    // no attributes
  }

  public Map  childTypes()
  {
    // A new map on each call. It maps each child tag name to the class the parser creates, so
    // "PluginHints" must match that element's tag.
    HashMap  ctmap = new HashMap();
    ctmap.put("PluginHints", PluginHints.class.getName());
    return ctmap;
  }

  public void addSubElement(XmlParseable2 child)
    throws SAXException
  {
    // Unknown children are logged and dropped, not rejected.
    if(child instanceof PluginHints){
      addPluginHints((PluginHints)child);
    }
    else
      m_log.warn("Cannot add object of type "
                    +child.getClass().getName()
                    + " under "+ TAGNAME);
  }

  // no op.  no characters.  no finishTag().
  public void characters( char[] ch,int st,int le) throws SAXException
  {
  }

}
