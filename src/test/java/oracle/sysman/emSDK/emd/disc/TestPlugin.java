package oracle.sysman.emSDK.emd.disc;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.DiscoveryWarning;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A listener discovery plugin, as a plugin writer hands one in: one target
 * per listener name hinted for a location, on the host named by the config;
 * a listener given a port is associated with its host, one without gets a
 * warning instead. main drives it as the agent does: parses the
 * input file, runs the plugin, prints the output XML.
 */
public class TestPlugin implements DiscoveryIF
{
  public static final String PLUGIN = "oracle_listener";

  public void discoverTargets(DiscoveryInput input, DiscoveryOutputIF output)
    throws DiscoveryException
  {
    // Reports nothing unless the scope lists this plugin type.
    if (!input.getDiscoveryScope().getPluginTypes().contains(PLUGIN))
      return;
    MethodConfig config = input.getMethodConfig();
    String host = config.getConfigParam("host");
    for (Iterator li = input.getDiscoveryScope().getLocationStrs().iterator(); li.hasNext();)
    {
      String loc = (String) li.next();
      Map simple = input.getDiscoveryHints().getSimpleHintsForPlugin(PLUGIN, loc);
      // Every scoped location needs a "names" list hint and a simple hint set for this plugin.
      List names = (List) input.getDiscoveryHints().getListHintsForPlugin(PLUGIN, loc).get("names");
      List ports = config.getConfigListParam("ports", loc);
      for (int i = 0; i < names.size(); i++)
      {
        String name = (String) names.get(i);
        TargetInstance t = new TargetInstance(PLUGIN, name, name + "@" + host, null, host);
        try
        {
          t.getProperties().setValue("OracleHome", (String) simple.get("home"));
          t.getProperties().setValue("Binary", input.getDiscoverySignature().getValue("lsnr_bin", PLUGIN));
          // Ports pair with names by index. Names past the end of the port list get a NO_PORT
          // warning instead of an association.
          if (i < ports.size())
          {
            t.getProperties().setValue("Port", (String) ports.get(i));
            output.addAssoc(new AssocTargetInstance("hosted_by", host, "host", name, PLUGIN));
          }
          else
            output.addWarning(warning(name, "NO_PORT"));
        }
        catch (Exception e)
        {
          // Checked failures from setting properties are wrapped, since discoverTargets declares
          // only DiscoveryException.
          throw new DiscoveryException(e);
        }
        // The target is reported even when it drew a warning.
        output.addTarget(t);
      }
      // One listener.ora config file per location.
      output.addConfigFile(loc + "/network/admin/listener.ora");
    }
  }

  /**
   * Builds the warning through init from SAX attributes, the same way a parsed element would be
   * built.
   */
  private static DiscoveryWarning warning(String name, String msgId) throws SAXException
  {
    AttributesImpl atts = new AttributesImpl();
    atts.addAttribute("", "", "TargetType", "CDATA", PLUGIN);
    atts.addAttribute("", "", "TargetName", "CDATA", name);
    atts.addAttribute("", "", "WarningMessageID", "CDATA", msgId);
    DiscoveryWarning w = new DiscoveryWarning();
    w.init(atts);
    return w;
  }

  public static void main(String[] args) throws Exception
  {
    DiscoveryInput input = new DiscoveryInput();
    DelegatingHandler.parseObjFromFile(args[0], input);
    DiscoveryOutput output = new DiscoveryOutput();
    new TestPlugin().discoverTargets(input, output);
    // The XML goes to stdout, where the tests read it.
    System.out.print(XmlPrintWriter.getXmlStr(output));
  }
}
