/*
 * Holds one CollectionItem element of a metric collection definition. A parser calls init with the
 * tag's attributes, then addSubElement for each child element, and printXml writes the element
 * back out, changing some attributes to suit the writer's server version. MetricColl children are
 * kept in insertion order, unique by metric name. Loose ItemProperty, Filter, LimitRows and
 * Condition children go into a default MetricColl named after the collection, which is created
 * when first needed. setTargetName passes the target name only to the MetricColl entries present
 * at that moment, and it builds the string that toString returns.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.UnsupportedAPIException;
import oracle.sysman.emSDK.util.jdk.ObjUtil;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The class implements XmlParseable2, so the child tags it accepts are listed in childTypes and
 * handed over through addSubElement. XmlPrintable is served by printXml, whose attribute output
 * mirrors what init reads.
 */
public class CollectionItem implements Cloneable, XmlPrintable, XmlParseable2
{
   // Category for logging
   private static final Category m_log  = Category.getInstance("emd.collector");

   // XML tags
   static final String TAGNAME = "CollectionItem";

   // Attributes
   private static final String ATTR_NAME = "NAME";                                                 // Required.
   private static final String ATTR_LEVEL = "LEVEL";                                               // Optional.
   private static final String ATTR_UPLOAD = "UPLOAD";                                             // Optional.
   private static final String ATTR_UPLOAD_ON_FETCH = "UPLOAD_ON_FETCH";                           // Optional.
   private static final String ATTR_ATOMIC_UPLOAD = "ATOMIC_UPLOAD";                               // Optional.
   private static final String ATTR_POSTLOAD_PROC = "POSTLOAD_PROC";                               // Optional.
   private static final String ATTR_PRELOAD_PROC = "PRELOAD_PROC";                                 // Optional.
   private static final String ATTR_CONFIG = "CONFIG";                                             // Optional.
   private static final String ATTR_CONFIG_VER = "CONFIG_METADATA_VERSION";                        // Optional
   private static final String ATTR_DISABLED = "DISABLED";                                         // Optional.
   private static final String ATTR_REQUIRED = "REQUIRED";                                         // Optional.
   private static final String ATTR_TIMEOUT = "TIMEOUT";                                           // in secs
   private static final String ATTR_COLLECT_WHEN_DOWN = "COLLECT_WHEN_DOWN";                       // Optional.
   private static final String ATTR_COLLECT_WHEN_NO_REPOS = "COLLECT_WHEN_NO_REPOS";               // Optional.
   private static final String ATTR_COLLECT_WHEN_ALTSKIP = "COLLECT_WHEN_ALTSKIP";                 // Optional.
   private static final String ATTR_COMBINE_WITH_OTHER_COLLECTION
                                  = "COMBINE_WITH_OTHER_COLLECTION";                               // Optional
   /**
    * The four proxy attributes must come as a set: name and type, plus either a region or a
    * numeric zone. The end of init enforces this, and printXml writes them only when a proxy name
    * is set.
    */
   private static final String ATTR_PROXY_TARGET_NAME = "PROXY_TARGET_NAME";
   private static final String ATTR_PROXY_TARGET_TYPE = "PROXY_TARGET_TYPE";
   private static final String ATTR_PROXY_TARGET_TZ   = "PROXY_TARGET_TZ";
   private static final String ATTR_PROXY_TARGET_TZ_REGION = "PROXY_TARGET_TZ_REGION";
   private static final String ATTR_INIT_UPLOADS = "INITIAL_UPLOADS";

   /**
    * Besides an integer collection count, UPLOAD accepts only these two words; all other
    * attributes treated as flags are read with Boolean.valueOf instead.
    */
   private static final String ATTRV_YES = "YES";
   private static final String ATTRV_NO = "NO";

   /**
    * printXml omits INITIAL_UPLOADS when the value equals this default, so a parsed-then-printed
    * item keeps the same text.
    */
   public static final int DEF_INITIAL_UPLOADS = 2;

   // Fields
   private String       m_collName;
   private String       m_level;
   /**
    * m_bUpload and m_nCollsPerUpload are kept in step by init, setUpload and setUploadFreq: 0
    * means no upload, 1 means every collection, and for example 3 means every third collection.
    */
   private boolean      m_bUpload = true;               // NO implies don't upload at all
   private int          m_nCollsPerUpload = 1;          // how many collections between each upload, paired with UPLOAD
   private int          m_nCollsCounter = 0;            // used to keep track of uploads, transient
   private int          m_nInitUploads = DEF_INITIAL_UPLOADS;
   private boolean      m_bUploadOnFetch = false;
   private boolean      m_bAtomicUpload = false;        // operation to be made atomic during fetch only
   private boolean      m_bConfig = false;
   private String       m_configVer = null;
   private boolean      m_bDisabled = false;
   private boolean      m_bRequired = false;
   private String       m_postloadProc = null;
   private String       m_preloadProc = null;
   /**
    * -1 together with m_bTimeoutDefaulted true means no TIMEOUT was given, and printXml then
    * leaves the attribute out.
    */
   private int          m_nTimeout = -1;                // in sec
   private boolean      m_bTimeoutDefaulted = true;
   private boolean      m_bCollectWhenDown = false;
   private boolean      m_bCollectWhenNoRepos = false;
   private boolean      m_bCollectWhenAltSkip = false;
   /**
    * This defaults to true, unlike the other collect and upload flags. init restores true when the
    * attribute is absent, and printXml passes true as the default.
    */
   private boolean      m_bCombineWithOtherCollection = true;
   private String       m_proxyTargetName = null;
   private String       m_proxyTargetType = null;
   /**
    * -1 marks that no numeric zone was given; the proxy check in init relies on this value.
    */
   private int          m_proxyTargetTZ = -1;
   private String       m_proxyTargetTZRegion = null;

   // fields from sub elements
   private Vector       m_metricColls = new Vector();           // of MetricColl instances
   /**
    * Stays null until the first addValidIf; printXml passes it to the writer even when it is null.
    */
   private Vector       m_validIfs = null;
   private Schedule     m_schedule;

   // Non XML fields
   private String m_targetType;
   private String m_targetName = null;           // This would be ME name
   private String m_lastSampleTime;              // in agent zone
   /**
    * Set only by setTargetName, so toString returns null before that call.
    */
   private String m_name;                        // constructed target_name, collection_name pair

   /**
    * m_schedule stays null until setSchedule is called or a Schedule child is parsed.
    */
   public CollectionItem()
   {
      m_nCollsPerUpload = 1;
      m_nCollsCounter = 0;
      m_schedule = null;
      m_nTimeout = -1;
      m_bTimeoutDefaulted = true;
      m_bAtomicUpload = false;
   }

   /**
    * this() runs first so the default counters and timeout are in place before the type and name
    * are stored.
    */
   public CollectionItem(String type, String coll_name)
   {
      this();
      m_targetType = type;
      m_collName = coll_name;
   }

   public void setTargetType(String type)
   {
      m_targetType = type;
   }

   /**
    * Initialize the object after the tag has been parsed
    *
    * @param attribs The attributes from the tag in the XML document
    */
   public void init(Attributes attribs) throws SAXException
   {
      String strUpload;
      String strProxyTargetTZ = null;
      String strInitUploads;
      String strCollectWhenAltSkip;
      String strCollectWhenNoRepos;
      String strCollectWhenDown;
      String strDisabled;
      String strRequired;
      String strUOF;
      String strAUpload;
      String strConfig;
      String metricEvalTimeout;
      String strCombineWithOtherCollection;

      // NAME is checked before any other attribute is read; a missing or empty name aborts parsing
      // with a SAXException.
      m_collName = attribs.getValue(ATTR_NAME);

      if (m_collName == null || m_collName.equals(""))
         throw new SAXException("NAME can't be null");
      m_level = attribs.getValue(ATTR_LEVEL);

      // UPLOAD is first parsed as an integer, so "3" gives frequency 3 with upload on.
      // Integer.parseInt throws on "YES" or "NO", which leads to the word handling. "NO" gives
      // upload off and frequency 0, and "YES" gives frequency 1. Any other word is logged and
      // keeps the current m_bUpload, which is true by default, so it gives frequency 1.
      strUpload = attribs.getValue(ATTR_UPLOAD);
      if (strUpload != null)
      {
         try
         {
            m_nCollsPerUpload = Integer.parseInt(strUpload);
            m_bUpload = true;
         }
         catch (NumberFormatException e)
         {
            if (! (strUpload.equals(ATTRV_YES) || strUpload.equals(ATTRV_NO)))
               m_log.warn("Invalid value" + strUpload + "for " + ATTR_UPLOAD + " for collection = " + m_collName);

            if (strUpload.equals(ATTRV_NO))
               m_bUpload = false;

            m_nCollsPerUpload = (m_bUpload == true) ? 1 : 0;
         }
      }


      // If INITIAL_UPLOADS is not an integer, a warning is logged and the earlier value stays,
      // which is 2 on a fresh object.
      strInitUploads = attribs.getValue(ATTR_INIT_UPLOADS);
      if (strInitUploads != null)
      {
         try
         {
            m_nInitUploads = Integer.parseInt(strInitUploads);
         }
         catch (NumberFormatException e)
         {
            m_log.warn("Invalid value" + strInitUploads + "for " + ATTR_INIT_UPLOADS + " for collection = " + m_collName);
         }

      }
      m_level = attribs.getValue(ATTR_LEVEL);

      strUOF = attribs.getValue(ATTR_UPLOAD_ON_FETCH);
      // Boolean.valueOf is true only for "true" in any case, so a missing attribute, or "YES",
      // leaves these flags false.
      m_bUploadOnFetch = Boolean.valueOf(strUOF).booleanValue();

      strAUpload = attribs.getValue(ATTR_ATOMIC_UPLOAD);
      m_bAtomicUpload = Boolean.valueOf(strAUpload).booleanValue();

      strConfig = attribs.getValue(ATTR_CONFIG);
      m_bConfig = Boolean.valueOf(strConfig).booleanValue();
      m_configVer = attribs.getValue(ATTR_CONFIG_VER);

      // new attributes since 10.2
      strDisabled = attribs.getValue(ATTR_DISABLED);
      m_bDisabled = Boolean.valueOf(strDisabled).booleanValue();
      strRequired = attribs.getValue(ATTR_REQUIRED);
      m_bRequired = Boolean.valueOf(strRequired).booleanValue();

      m_postloadProc = attribs.getValue(ATTR_POSTLOAD_PROC);
      m_preloadProc = attribs.getValue(ATTR_PRELOAD_PROC);

      strCollectWhenDown       = attribs.getValue(ATTR_COLLECT_WHEN_DOWN);
      m_bCollectWhenDown       = Boolean.valueOf(strCollectWhenDown).booleanValue();
      strCollectWhenNoRepos    = attribs.getValue(ATTR_COLLECT_WHEN_NO_REPOS);
      m_bCollectWhenNoRepos    = Boolean.valueOf(strCollectWhenNoRepos).booleanValue();
      strCollectWhenAltSkip    = attribs.getValue(ATTR_COLLECT_WHEN_ALTSKIP);
      m_bCollectWhenAltSkip    = Boolean.valueOf(strCollectWhenAltSkip).booleanValue();
      // COMBINE_WITH_OTHER_COLLECTION is reset to true when absent, so a reused object doesn't
      // keep a false value from an earlier init.
      strCombineWithOtherCollection = attribs.getValue(ATTR_COMBINE_WITH_OTHER_COLLECTION);
      if (strCombineWithOtherCollection != null)
         m_bCombineWithOtherCollection = Boolean.valueOf(strCombineWithOtherCollection).booleanValue();
      else
         m_bCombineWithOtherCollection = true;

      // A valid TIMEOUT such as "30" is stored and marked explicit, so printXml writes it back. A
      // missing, empty or non-numeric value gives -1 and marks it defaulted, so the attribute is
      // omitted on output.
      metricEvalTimeout = attribs.getValue(ATTR_TIMEOUT);
      if (metricEvalTimeout != null && metricEvalTimeout.length() != 0)
      {
         try
         {
            m_nTimeout = Integer.parseInt(metricEvalTimeout);
            m_bTimeoutDefaulted = false;
         }
         catch (NumberFormatException ne)
         {
            m_log.warn("Invalid value" + metricEvalTimeout + "for " + ATTR_TIMEOUT + " for collection = " + m_collName
                          +  ". hence defaulting to -1");
            m_nTimeout = -1;
            m_bTimeoutDefaulted = true;
         }
      }
      else
      {
         m_nTimeout = -1;
         m_bTimeoutDefaulted = true;
      }

      m_proxyTargetName = attribs.getValue(ATTR_PROXY_TARGET_NAME);
      m_proxyTargetType = attribs.getValue(ATTR_PROXY_TARGET_TYPE);

      // A region takes precedence: the numeric zone is read only when the region is missing or
      // empty. This parseInt has no catch, so a non-numeric zone ends init with a
      // NumberFormatException.
      m_proxyTargetTZRegion = attribs.getValue(ATTR_PROXY_TARGET_TZ_REGION);

      if (m_proxyTargetTZRegion == null || m_proxyTargetTZRegion.length() == 0)
      {
         strProxyTargetTZ = attribs.getValue(ATTR_PROXY_TARGET_TZ);
         if (strProxyTargetTZ != null)
            m_proxyTargetTZ = Integer.parseInt(strProxyTargetTZ);
      }

      // The item passes when no proxy attribute is set at all. It also passes when name and type
      // are both set along with a region or a zone string. For example, name and type without any
      // zone fail, and so does a zone given without a name.
      if (!((m_proxyTargetName == null && m_proxyTargetType == null &&
               m_proxyTargetTZRegion == null && m_proxyTargetTZ == -1) ||
            (m_proxyTargetName != null && m_proxyTargetType != null &&
             (m_proxyTargetTZRegion != null || strProxyTargetTZ != null))))
         throw new SAXException("CollectionItem PROXY properties not all provided for " + m_collName);
   }

   /**
    * Get the target name for the metric collection
    *
    * @return m_targetName
    */
   public String getTargetName() {return m_targetName; }

   /**
    * Get the target type for the metric collection
    *
    * @return m_targetType
    */
   public String getTargetType() {return m_targetType; }

   /**
    * Get the schedule for the metric collection
    *
    * @return m_schedule
    */
   public Schedule getSchedule()
   {
      return m_schedule;
   }

   /**
    * Set the schedule for the metric collection
    *
    * @param schedule the schedule to set
    */
   public void setSchedule(Schedule schedule)
   {
      m_schedule = schedule;
   }

   /**
    * get the collection name
    *
    * @return m_collName
    */
   public String getCollName() { return m_collName; }

   /**
    * get the collection level
    *
    * @return m_level
    */
   public String getLevel() { return m_level; }

   /**
    * specify whether or not the collection's upload flag is set
    *
    * @param bUpload if the MetricColl is upload enabled or not
    */
   public void setUpload(boolean bUpload)
   {
      // Turning upload on resets the frequency to 1, even if it was, for example, 5; turning it
      // off sets it to 0.
      m_bUpload = bUpload;
      m_nCollsPerUpload = (m_bUpload == true) ? 1 : 0;
   }

   /**
    * get whether or not the collection's upload flag is set
    *
    * @return m_bUpload if the MetricColl is upload enabled or not
    */
   public boolean isUpload() { return m_bUpload; }

   /**
    * gets how many collections between each upload
    *
    * @return m_nCollsPerUpload How many collections between each upload
    */
   public int getUploadFreq() { return m_nCollsPerUpload; }

   /**
    * sets how many collections between each upload
    *
    * @param nCollsPerUpload
    */
   public void setUploadFreq(int nCollsPerUpload)
   {
      // A negative count is clamped to 0, and the upload flag follows the count. For example, 3
      // gives upload on, while -1 gives 0 and upload off.
      m_nCollsPerUpload = (nCollsPerUpload >= 0) ? nCollsPerUpload : 0;
      m_bUpload = (m_nCollsPerUpload > 0) ? true : false;
   }

   /**
    * gets how many uploads should happen before doing always
    *
    * @return m_nInitUploads  How many initial uploads
    */
   public int getInitUploads() { return m_nInitUploads; }

   /**
    * sets how many uploads should happen before doing always
    *
    * @param nInitUploads
    */
   public void setInitUploads(int nInitUploads)
   {
      // The value is stored unchecked, and printXml writes it whenever it differs from
      // DEF_INITIAL_UPLOADS.
      m_nInitUploads = nInitUploads;
   }

   /**
    * Sets UPLOAD_ON_FETCH
    */
   public void setUploadOnFetch(boolean bUploadOnFetch) { m_bUploadOnFetch = bUploadOnFetch; }

   /**
    * Sets ATOMIC_UPLOAD
    */
   public void setAtomicUpload(boolean bUpload) { m_bAtomicUpload = bUpload; }

   /**
    * Whether this instance should upload immediately on fetch
    */
   public boolean shouldUploadOnFetch() { return m_bUploadOnFetch; }

   /**
    * Whether this instance should be uploaded atomically
    */
   public boolean isAtomicUpload() { return m_bAtomicUpload; }

   /**
    * Sets CONFIG
    */
   public void setConfig (boolean bConfig) { m_bConfig = bConfig; }

   public void setDisabled (boolean bDisabled) { m_bDisabled = bDisabled; }
   public void setRequired (boolean bRequired) { m_bRequired = bRequired; }

   public boolean isConfig() { return m_bConfig; }
   public boolean isDisabled() { return m_bDisabled; }
   public boolean isRequired() { return m_bRequired; }

   public void setConfigVer (String configVer) { m_configVer = configVer; }
   public String getConfigVer() { return m_configVer; }

   public void setPostloadProc (String postloadProc) { m_postloadProc = postloadProc; }
   public String getPostloadProc() { return m_postloadProc; }

   public void setPreloadProc (String preloadProc) { m_preloadProc = preloadProc; }
   public String getPreloadProc() { return m_preloadProc; }

   public int getTimeout() { return m_nTimeout; }

   public void setTimeout(int timeout)
   {
      // The timeout is marked explicit, so printXml writes TIMEOUT even when the value passed is
      // -1.
      m_nTimeout = timeout;
      m_bTimeoutDefaulted = false;
   }

   public void setProxyCollProps (String proxyTargetName, String proxyTargetType,
                                  int proxyTargetTZ)
   {
      // This overload leaves m_proxyTargetTZRegion untouched. printXml prefers a non-null region,
      // so a region set earlier is printed instead of this numeric zone.
      m_proxyTargetName = proxyTargetName;
      m_proxyTargetType = proxyTargetType;
      m_proxyTargetTZ = proxyTargetTZ;
   }

   public void setProxyCollProps (String proxyTargetName, String proxyTargetType,
                                  String proxyTargetTZRegion)
   {
      // This overload leaves the numeric zone untouched; printXml prints this region whenever it
      // is non-null.
      m_proxyTargetName = proxyTargetName;
      m_proxyTargetType = proxyTargetType;
      m_proxyTargetTZRegion = proxyTargetTZRegion;
   }

   public String getProxyTargetName () { return m_proxyTargetName; }
   public String getProxyTargetType () { return m_proxyTargetType; }
   public int    getProxyTargetTZ () { return m_proxyTargetTZ; }
   public String getProxyTargetTZRegion () { return m_proxyTargetTZRegion; }

   /**
    * Print the object as XML
    *
    */
   public void printXml(XmlPrintWriter pw)
   {
      // When the writer's version check against "10.2" returns false, CONFIG_METADATA_VERSION,
      // DISABLED and REQUIRED can't be written. The item is then rejected, and ATOMIC_UPLOAD is
      // remapped further down.
      boolean is102agent = pw.compareServerVersion("10.2");

      if (!is102agent)
      {
         if ((m_configVer != null || isDisabled() || isRequired()))
         {
            // The exception message names each attribute in use, each followed by a space. For
            // example, a disabled and required item gives "DISABLED REQUIRED ".
            String attrs = new String();
            if (m_configVer != null)
               attrs += ATTR_CONFIG_VER + " ";
            if (isDisabled())
               attrs += ATTR_DISABLED + " ";
            if (isRequired())
               attrs += ATTR_REQUIRED + " ";
            throw new UnsupportedAPIException("10.2", pw.getServerVer(), "attributes " + attrs + "for " + TAGNAME);
         }
      }

      pw.printIndent();
      pw.print('<');
      pw.print(TAGNAME);

      pw.printAttr(ATTR_NAME, m_collName);
      pw.printAttr(ATTR_LEVEL, m_level);
      // UPLOAD is printed in the form init parses: 0 gives NO, 1 gives YES, and 4 gives "4".
      // Negative counts print nothing.
      if (m_nCollsPerUpload == 0)
         pw.printAttr(ATTR_UPLOAD, ATTRV_NO);
      else if (m_nCollsPerUpload == 1)
         pw.printAttr(ATTR_UPLOAD, ATTRV_YES);
      else if (m_nCollsPerUpload > 1)
         pw.printAttr(ATTR_UPLOAD, Integer.toString(m_nCollsPerUpload));

      if (m_nInitUploads != DEF_INITIAL_UPLOADS)
         pw.printAttr(ATTR_INIT_UPLOADS, Integer.toString(m_nInitUploads));

      boolean bUOFprn = m_bUploadOnFetch;
      boolean bAUprn = m_bAtomicUpload;

      // servers older than 10.2 get UPLOAD_ON_FETCH instead of ATOMIC_UPLOAD
      if (!is102agent)
      {
         // For the older server version, atomic-upload or config items are printed with
         // UPLOAD_ON_FETCH true and ATOMIC_UPLOAD false. Only the local copies change, and the
         // fields keep their values.
         if (m_bAtomicUpload || m_bConfig)
         {
            if (!m_bUploadOnFetch)
            {
               bUOFprn = true;
            }
            bAUprn = false;
         }
      }

      // Each third argument equals the default that init applies when the attribute is absent.
      pw.printAttr(ATTR_UPLOAD_ON_FETCH, bUOFprn, false);
      pw.printAttr(ATTR_ATOMIC_UPLOAD, bAUprn, false);
      pw.printAttr(ATTR_CONFIG, m_bConfig, false);
      pw.printAttr(ATTR_CONFIG_VER, m_configVer);

      pw.printAttr(ATTR_DISABLED, m_bDisabled,false);
      pw.printAttr(ATTR_REQUIRED, m_bRequired,false);

      pw.printAttr(ATTR_COLLECT_WHEN_DOWN, m_bCollectWhenDown, false);
      pw.printAttr(ATTR_COLLECT_WHEN_NO_REPOS, m_bCollectWhenNoRepos, false);
      pw.printAttr(ATTR_COLLECT_WHEN_ALTSKIP, m_bCollectWhenAltSkip, false);
      pw.printAttr(ATTR_COMBINE_WITH_OTHER_COLLECTION, m_bCombineWithOtherCollection, true);

      pw.printAttr(ATTR_POSTLOAD_PROC, m_postloadProc);
      pw.printAttr(ATTR_PRELOAD_PROC, m_preloadProc);

      // TIMEOUT is written only if init parsed a valid value or setTimeout was called.
      if (!m_bTimeoutDefaulted)
         pw.printAttr(ATTR_TIMEOUT, Integer.toString(m_nTimeout));

      // The proxy block depends only on the name. It prints the region if set, otherwise the
      // numeric zone, which is -1 if that overload was never used.
      if (m_proxyTargetName != null)
      {
         // proxy target name / type and TZ region must be simultaneously
         // set in case of proxied target
         pw.printAttr(ATTR_PROXY_TARGET_NAME, m_proxyTargetName);
         pw.printAttr(ATTR_PROXY_TARGET_TYPE, m_proxyTargetType);

         if (m_proxyTargetTZRegion != null)
            pw.printAttr(ATTR_PROXY_TARGET_TZ_REGION, m_proxyTargetTZRegion);
         else
            pw.printAttr(ATTR_PROXY_TARGET_TZ, m_proxyTargetTZ);
      }

      // Children are written in a fixed order: ValidIfs, then the schedule, then the MetricColl
      // entries in insertion order.
      pw.println(">");
      pw.indentIn();

      pw.printXml(m_validIfs);
      pw.printXml(m_schedule);

      Enumeration metrics =  m_metricColls.elements();

      while (metrics.hasMoreElements())
      {
         MetricColl metricColl = (MetricColl) metrics.nextElement();

         pw.printXml(metricColl);
      }

      pw.indentOut();
      pw.printIndent();
      pw.endTag(TAGNAME);
   }

   /**
    * Only the upload flag, the schedule and the MetricColl set are compared. Name, level, timeout,
    * proxy and other flags don't affect the result.
    */
   public boolean equals (Object o)
   {
      if (!(o instanceof CollectionItem))
         return false;

      CollectionItem that = (CollectionItem) o;

      if (m_bUpload != that.m_bUpload)
      {
         m_log.debug("CollectionItems differ in " +  ATTR_UPLOAD);
         return false;
      }

      // The check passes when both schedules are the same reference or both are null; otherwise it
      // uses Schedule.equals.
      if (m_schedule != that.m_schedule
          && (m_schedule == null || !m_schedule.equals(that.m_schedule)))
      {
         m_log.debug("CollectionItems differ in SCHEDULE");
         return false;
      }

      // Equal counts plus a per-name match for each entry here make the comparison independent of
      // order. Names are unique through addMetricColl, so each entry has at most one partner.
      int numMetColls = m_metricColls.size();
      int thatNumMetColls = that.m_metricColls.size();
      if (numMetColls != thatNumMetColls)
      {
         m_log.debug("CollectionItems differ in # of metric colls");
         return false;
      }

      MetricColl thiscolli = null;
      MetricColl thatcolli = null;

      Enumeration metrics =  m_metricColls.elements();
      while (metrics.hasMoreElements())
      {
         thiscolli = (MetricColl) metrics.nextElement();
         // thatcolli is null when the other item has no MetricColl of this name, and the pair then
         // compares unequal through ObjUtil.equals.
         thatcolli = that.getMetricColl(thiscolli.getMetricName());
         if (!ObjUtil.equals(thiscolli, thatcolli))
         {
            m_log.debug("CollectionItems differ in metric coll " + thiscolli.getMetricName());
            return false;
         }
      }

      return true;
   }

   /**
    * The enumeration is over the live vector, so adding or removing entries while it is being used
    * changes what it returns.
    */
   public Enumeration getMetricCollsEn() { return m_metricColls.elements(); }

   boolean hasNoMetricColls() { return m_metricColls.isEmpty(); }

   public boolean shouldCollectWhenDown () { return m_bCollectWhenDown; }
   public boolean shouldCollectWhenNoRepos() { return m_bCollectWhenNoRepos; }
   public boolean shouldCollectWhenAltSkip() { return m_bCollectWhenAltSkip; }

   public void setCollectWhenDown (boolean bShouldCollect) { m_bCollectWhenDown = bShouldCollect; }
   public void setCollectWhenNoRepos (boolean bShouldCollect) { m_bCollectWhenNoRepos = bShouldCollect; }
   public void setCollectWhenAltSkip (boolean bShouldCollect) { m_bCollectWhenAltSkip = bShouldCollect; }

   public boolean canBeCombined() { return m_bCombineWithOtherCollection; }
   public void setCombineWithOtherCollection(boolean bCombineWithOtherCollection) {m_bCombineWithOtherCollection = bCombineWithOtherCollection; }

   /**
    * This is a linear lookup by name and returns null when the name is null or not found.
    */
   public MetricColl getMetricColl(String metricName)
   {
      MetricColl coll = null;

      int pos = findMetricCollPos(metricName);

      if (pos != -1)
         coll = (MetricColl) m_metricColls.get(pos);

      return coll;
   }

   /**
    * Nothing happens when the name is absent.
    */
   public void removeMetricColl (String metricName)
   {
      int pos = findMetricCollPos(metricName);

      if (pos != -1)
         m_metricColls.remove(pos);
   }

   /**
    * The default entry uses the collection name as its metric name and is created with the current
    * target type. Later calls return the same instance, so loose child elements accumulate in one
    * MetricColl.
    */
   public MetricColl getDefaultMetricColl ()
   {
      MetricColl coll = getMetricColl(m_collName);

      if (coll == null)
      {
         coll = new MetricColl(m_targetType, m_collName, m_collName);
         addMetricColl(coll);
      }

      return coll;
   }

   /**
    * A MetricColl whose name is already present is rejected: false is returned and the existing
    * entry is kept. A null name is never found by findMetricCollPos, so entries with null names
    * are always added.
    */
   public boolean addMetricColl (MetricColl metricColl)
   {
      String metricName = metricColl.getMetricName();

      boolean retVal = (findMetricCollPos(metricName)) == -1;

      if (retVal)
         m_metricColls.add(metricColl);

      return retVal;
   }

   /**
    * Returns the index of the first entry whose name matches, or -1; a null name returns -1
    * without scanning.
    */
   private int findMetricCollPos (String metricName)
   {
      int iter = 0;
      int numColls = 0;
      int pos = -1;

      if (metricName == null)
         return pos;

      numColls = m_metricColls.size();

      for (iter = 0; iter < numColls; iter++)
      {
         MetricColl colli = (MetricColl) m_metricColls.elementAt(iter);
         if (metricName.equals(colli.getMetricName()))
         {
            pos = iter;
            break;
         }
      }

      return pos;
   }

   public Vector getValidIfs()
   {
      return m_validIfs;
   }

   /**
    * The vector is created on first use so that items without ValidIf children keep m_validIfs
    * null.
    */
   public void addValidIf(ValidIf vf)
   {
      if (m_validIfs == null)
         m_validIfs = new Vector();
      m_validIfs.addElement(vf);
   }

   /**
    * super.clone copies the fields shallowly. The schedule and every MetricColl are then cloned,
    * but m_validIfs still refers to the same vector in the original and the copy.
    */
   protected Object clone() throws CloneNotSupportedException
   {
      CollectionItem new_item = (CollectionItem)super.clone();
      if (m_schedule != null)
         new_item.m_schedule = (Schedule)m_schedule.clone();

      new_item.m_metricColls = new Vector();

      Enumeration metrics =  m_metricColls.elements();
      while (metrics.hasMoreElements())
      {
         MetricColl metricColl = (MetricColl) metrics.nextElement();
         // addMetricColl's duplicate check keeps nothing out here, because the source entries
         // already have unique names.
         new_item.addMetricColl((MetricColl) metricColl.clone());
      }

      return new_item;
   }

   public void setTargetName(String targetName)
   {
      // m_name takes the form "Metric(type,target,collection)". For example, type "host", target
      // "h1" and collection "Load" give "Metric(host,h1,Load)".
      m_targetName = targetName;
      m_name = "Metric(" + m_targetType + "," + m_targetName + "," + m_collName + ")";

      Enumeration metrics =  m_metricColls.elements();
      while (metrics.hasMoreElements())
      {
         MetricColl coll = (MetricColl)metrics.nextElement();
         coll.setTargetName(targetName);
      }
   }

   public String toString()
   {
      return m_name;
   }

   public String getTagName()
   {
      return TAGNAME;
   }

   /**
    * A new map is built on each call, from child tag names to the class names of the element types
    * handled by addSubElement.
    */
   public Map childTypes()
   {
      HashMap ctmap = new HashMap();

      ctmap.put("ValidIf",        "oracle.sysman.emSDK.emd.dtd.ValidIf");
      ctmap.put("Schedule",       "oracle.sysman.emSDK.emd.dtd.Schedule");
      ctmap.put("MetricColl",     "oracle.sysman.emSDK.emd.dtd.MetricColl");
      ctmap.put("ItemProperty",   "oracle.sysman.emSDK.emd.dtd.ItemProperty");
      ctmap.put("Filter",         "oracle.sysman.emSDK.emd.dtd.Filter");
      ctmap.put("LimitRows",      "oracle.sysman.emSDK.emd.dtd.LimitRows");
      ctmap.put("Condition",      "oracle.sysman.emSDK.emd.dtd.Condition");

      return ctmap;
   }

   /**
    * Text content inside the element is ignored; all data comes from attributes and child
    * elements.
    */
   public void characters(char[] ch, int start, int length) throws SAXException
   {
   }

   /**
    * Children are sorted by type. A MetricColl child is stamped with the current target type and
    * collection name before it is added, and a duplicate name is dropped silently because
    * addMetricColl's result is ignored. ItemProperty, Filter, LimitRows and Condition go into the
    * default MetricColl. Any other type is only logged.
    */
   public void addSubElement(XmlParseable2 child) throws SAXException
   {
      if (child instanceof ValidIf)
         addValidIf((ValidIf)child);
      else if (child instanceof Schedule)
         setSchedule((Schedule)child);
      else if (child instanceof MetricColl)
      {
         MetricColl coll = (MetricColl) child;
         coll.setTypeColl(m_targetType, m_collName);
         addMetricColl(coll);
      }
      else if (child instanceof ItemProperty)
      {
         MetricColl coll = getDefaultMetricColl();
         ItemProperty prop = (ItemProperty)child;
         coll.addItemProperty(prop);
      }
      else if (child instanceof Filter)
      {
         MetricColl coll = getDefaultMetricColl();
         Filter filter = (Filter)child;
         coll.addFilter(filter);
      }
      else if (child instanceof LimitRows)
      {
         MetricColl coll = getDefaultMetricColl();
         LimitRows limitRows = (LimitRows)child;
         coll.setLimitRows(limitRows);
      }
      else if (child instanceof Condition)
      {
         MetricColl coll = getDefaultMetricColl();
         Condition cond = (Condition)child;
         coll.addCondition(cond);
      }
      else
         m_log.warn("Cannot add object of type " + child.getClass().getName()
               + "under " + TAGNAME);
   }
}
