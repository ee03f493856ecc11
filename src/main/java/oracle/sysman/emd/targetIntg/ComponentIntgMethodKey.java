package oracle.sysman.emd.targetIntg;

/**
 * Names an integration method: the component that serves it and the method.
 */
public interface ComponentIntgMethodKey
{
  /**
   * Together with getMethod, looked up in the component's integration methods before anything is
   * called.
   */
  String getComponent();

  /**
   * Name of the public component method that TargetInstaller.execute invokes.
   */
  String getMethod();
}
