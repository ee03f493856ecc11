package oracle.sysman.emSDK.emd.dtd;

import java.util.HashMap;
import java.util.Map;

/**
 * The targets of all blackouts, one instance a target, so that blackouts of
 * the same target share it.
 */
public class BlackoutTargetList
{
  private static final Map s_targets = new HashMap();

  /** The registered target equal to this one, registering it if none is. */
  public static synchronized Target registerTarget(Target target)
  {
    Target registered = (Target) s_targets.get(target);
    if (registered == null)
    {
      s_targets.put(target, target);
      registered = target;
    }
    return registered;
  }
}
