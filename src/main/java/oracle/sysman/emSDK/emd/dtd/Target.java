package oracle.sysman.emSDK.emd.dtd;

/**
 * A target of a Blackout, known by its type and name.
 */
public class Target extends TargetInstance
{
  public Target()
  {
  }

  public Target(String type, String name)
  {
    super(type, name);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Target))
      return false;
    Target t = (Target) o;
    return getType() != null && getType().equals(t.getType())
      && getName() != null && getName().equals(t.getName());
  }

  public int hashCode()
  {
    return (getType() + "/" + getName()).hashCode();
  }
}
