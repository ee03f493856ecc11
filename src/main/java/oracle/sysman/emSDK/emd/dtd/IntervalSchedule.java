/*
 * Runs at a fixed interval whose length comes from the inherited INTERVAL attribute. The first run
 * is aligned to the start time's grid, and each later run follows one interval after the last.
 */
package oracle.sysman.emSDK.emd.dtd;

import oracle.sysman.emSDK.xml.XmlParseable2;

public class IntervalSchedule extends TimeUnit implements Scheduleable,XmlParseable2 {

   static final String TAGNAME="IntervalSchedule";
   private static final String ATTR_INTERVAL="INTERVAL";
   public String getTagName() { return TAGNAME; } 

   String getLengthAttrName() { return ATTR_INTERVAL;} 

   public int getScheduleType()
   {
       return 0;
   }
   
   public long getFirstTime(long startTime, long now) {
     if (startTime == 0) 
     {
        return now;
     }

     if (startTime >= now)
     {
       return startTime;
     }

     // E.g. interval 60 s, start 1000, now 151000: 150000 % 60000 = 30000, so the first run is at
     // 181000.
     long module_remain = (now - startTime) % (getLengthInSec()*1000 );
     if (module_remain == 0) 
     {
        return now;
     }

     return now + (getLengthInSec()*1000 - module_remain);
   }

   public long getNextTime(long lastTime)
   {
     return lastTime +( getLengthInSec()*1000 );
   }

}
