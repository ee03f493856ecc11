package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

/**
 * The result of a MonitorTestReq: Property elements named by the index of a
 * target in the request, whose VALUE is an error message for that target. A
 * target without a message has a Property without VALUE.
 */
public class MonitorTestRes extends PropertiesResp
{
  public static final String TAGNAME = "MonitorTestRes";

  public MonitorTestRes()
  {
    super(Request.MONITOR_TEST);
  }

  /** Adds a message for the target at the index; a null message only counts the target. */
  public void addErrorMessage(int targetIndex, String message)
  {
    m_props.addElement(new NVProperty(String.valueOf(targetIndex), message));
  }

  /** @return one row a target of the request, holding its messages (empty if none) */
  public String[][] getErrorMessages()
  {
    Vector rows = new Vector();
    for (int i = 0; i < m_props.size(); i++)
    {
      NVProperty prop = (NVProperty)m_props.elementAt(i);
      int index = Integer.parseInt(prop.getName());
      while (rows.size() <= index)
        rows.addElement(new Vector());
      if (prop.getValue() != null)
        ((Vector)rows.elementAt(index)).addElement(prop.getValue());
    }
    String[][] messages = new String[rows.size()][];
    for (int i = 0; i < messages.length; i++)
    {
      Vector row = (Vector)rows.elementAt(i);
      messages[i] = new String[row.size()];
      row.copyInto(messages[i]);
    }
    return messages;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
