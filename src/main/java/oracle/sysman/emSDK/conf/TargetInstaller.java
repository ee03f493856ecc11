package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emd.targetIntg.CompIntgMethodKeyImpl;
import oracle.sysman.emd.targetIntg.ComponentIntgMethodKey;
import oracle.sysman.emd.targetIntg.InvalidOraHomeException;
import oracle.sysman.emd.targetIntg.OperationFailedException;
import oracle.sysman.emd.targetIntg.Util;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Helper class to manage targets.xml properties for targets
 */

public class TargetInstaller extends oracle.sysman.emd.targetIntg.TargetInstaller
{
  /**
   * This one category, "emSDK.config", is shared by every static method for error logging.
   */
  private static Category s_log = Category.getInstance("emSDK.config");

  /**
   * These are the action names accepted by main. They are matched with equalsIgnoreCase, so their
   * case makes no difference on the command line.
   */
  private static final String CONSOLE = "console";
  private static final String CONSOLE_SN = "consolesn";
  private static final String CONSOLE_WEBAPP = "consolewebapp";
  private static final String SET_ACTIVE_EM = "setactiveem";
  private static final String GET_REPOS_URL = "getreposurl";
  private static final String ADMIN = "admin";
  private static final String TARGETS = "targets";
  private static final String ADD_TARGET = "addtarget";
  private static final String ADD_TARGETS = "addtargets";
  private static final String LIST_TARGET = "listtargets";
  private static final String LIST_TARGET_FULLY = "listtargetsfully";
  private static final String REMOVE_TARGET = "deletetarget";
  private static final String UPDATE_TZ = "updateTZ";
  private static final String GET_TZ = "getTZ";
  private static final String GET_SUPPORTED_TZ = "getSupportedTZ";
  private static final String RELOAD_TARGETS = "reload";
  private static final String CLASSPATH = "classpath";
  private static final String REGISTER_CENTRAL_AGENT = "registercentralagent";
  private static final String REGISTER_CENTRAL_AGENT_WITH_904 = "regcentralagentwith904";
  private static final String UNREGISTER_CENTRAL_AGENT = "unregistercentralagent";
  private static final String ADD_CENTRAL_AGENT = "addcentralagent";
  private static final String UPGRADE_CENTRAL_AGENT = "upgradecentralagent";
  private static final String SET_CENTRAL_AGENTS = "setcentralagents";
  private static final String REMOVE_CENTRAL_AGENT = "removecentralagent";
  private static final String LIST_CENTRAL_AGENTS = "listcentralagents";
  private static final String MODIFY_TARGET = "modifytarget";
  private static final String GET_LOCAL_HOST = "getlocalhost";
  /**
   * This string is both the command-line action and the method key looked up in
   * addTargetsToRepository. Changing it changes both.
   */
  private static final String ADD_TARGETS_TO_REPOSITORY = "addTargetsToRepository";
  /**
   * This has the same value as the literal key used in addAssociationsToRepository and is matched
   * as a command in main.
   */
  public static final String ADD_ASSOCIATIONS_TO_REPOSITORY = "addAssociationsToRepository";
  /**
   * Option to be specified for prop merge while modifying a target
   */
  public static final String MODIFY_TARGET_MERGE_OPTION    =   "-mergeProps";

  /**
   * Constructor that allows plain Java classes to use this class
   */
  public TargetInstaller()
    throws IOException, InvalidOraHomeException
  {
    // Delegates with a null home; what null selects is decided by the base class constructor.
    this(null);
  }

  /**
   * Constructor that allows customization of the environment
   *
   * @param oraHome ORACLE_HOME containing the pluggable to execute on
   *
   * @throws InvalidOraHomeException if the specified oraHome is invalid
   */
  private TargetInstaller(String oraHome)
    throws InvalidOraHomeException
  {
    super(oraHome);
  }

  /**
   * Constructor that allows customization of the environment
   *
   * @param oraHome ORACLE_HOME containing the pluggable to execute on
   * @param forceUse forces execution on the home even if invalid
   */
  private TargetInstaller(String oraHome, boolean forceUse) {
    // Used by the console, admin and listTargetsFully paths, which go ahead even on a home the
    // base class considers invalid.
    super(oraHome, forceUse);
  }

  /**
  * Uploads targets definition to the agent's repository. This method internally
  * calls addTargetsToRepository(String, boolean, String, String) with emLoc and
  * emState set to null.
  *
  * @param targetsFile File containing the target information (typically like targets.xml or CSV)
  * @param update_on_duplicate TRUE if the target data should be updated in case
  * the target already exists, FALSE if the target should be skipped on duplicat
  * target list
  */
  public static final void addTargetsToRepository(String targetsFile,
      boolean update_on_duplicate) throws RepositoryUploadException
  {
    // null for both locations means only the file and the flag are sent to the operation.
    addTargetsToRepository(targetsFile, update_on_duplicate, (String)null, (String)null);
  }

  /**
  * Uploads targets definition to the agent's repository.
  *
  * @param targetsFile File containing the target information (typically like targets.xml or CSV)
  * @param update_on_duplicate TRUE if the target data should be updated in case
  * the target already exists, FALSE if the target should be skipped on duplicat
  * target list
  * @param emLoc - Agent location where targets have to be uploaded. null means current agent
  * @param emState - Agent state dir. Only passed on when emLoc is given
  */
  public static final void addTargetsToRepository(String targetsFile,
      boolean update_on_duplicate, String emLoc, String emState)
    throws RepositoryUploadException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                              "oracle.sysman.emd",
                                              ADD_TARGETS_TO_REPOSITORY);

    // The list holds two or four entries, because the location pair is appended only when emLoc is
    // non-empty. The capacity of 2 is only a starting size.
    ArrayList args = new ArrayList(2);

    args.add(targetsFile);

    args.add(new Boolean(update_on_duplicate));

    // emLoc and emState travel together; emState is never sent without emLoc. A null emState next
    // to a given emLoc becomes an empty string so the fourth slot is filled.
    if (emLoc != null && emLoc.length() > 0) {
      args.add(emLoc);
      args.add(emState == null ? "" : emState);
    }

    TargetInstaller ti = null;

    try {
      // The instance is built on emLoc even when emLoc is an empty string that was left out of
      // args.
      ti = new TargetInstaller(emLoc);

      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      // When there is a reason, its message and the wrapper's reason code go into the new
      // exception. main exits with getExceptionReason() of this exception type.
      Throwable reason = e.getReason();
      if( reason != null) {
        throw new RepositoryUploadException(e.getReasonCode(), reason.getMessage() );
      }
      throw new RepositoryUploadException( e.getMessage() );
    } catch (Exception e) {
      // Don't expect
      if( s_log.isEnabledFor( Priority.ERROR ) == true ) {
        s_log.error( e, e );
      }
      throw new RepositoryUploadException(e.getMessage());
    }
  }

  /**
   * Adds a single target definition to targets.xml.
   *
   * @param target instance of TargetInstance representing the target to be added
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws IOException if there is a problem reading or updating targets.xml
   */
  public static final void addTarget(TargetInstance target)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    // Equivalent to addTarget(target, null, false): the running agent, and an existing target is
    // not overwritten.
    addTarget(target, null, false);
  }

  /**
   * Adds a single target definition to targets.xml.
   *
   * @param target instance of TargetInstance representing the target to be added
   * @param curOraHome home of the agent to be configured (<code>null</code> if
   * same as the running agent).
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading or updating targets.xml
   */
  public static final void addTarget(TargetInstance target, String curOraHome)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    addTarget( target, curOraHome, false );
  }

  /**
   * Adds a single target definition to targets.xml.
   *
   * @param target instance of TargetInstance representing the target to be added
   * @param curOraHome home of the agent to be configured (<code>null</code> if
   * same as the running agent).
   * @param force TRUE if the target data should be updated in case
   * the target already exists
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading or updating targets.xml
   */
  public static final void addTarget(TargetInstance target, String curOraHome, boolean force)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "addTarget");

    ArrayList args = new ArrayList(4);
    /*
          The arguments are positional; new arguments are
          appended at the end
    */
    args.add(target);
    // A null home becomes an empty string so the list always has four entries and force stays at
    // index 3.
    args.add(curOraHome == null ? "" : curOraHome);
    // The third slot is always an empty string; it keeps force at a fixed position.
    args.add("");
    args.add(new Boolean(force));

    TargetInstaller ti = null;

    try {
      // The constructor receives the home unchanged, null included; only args get the empty
      // string.
      ti = new TargetInstaller(curOraHome);

      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      // Unwrapping: an IOException or TargetAdditionException carried as the reason is rethrown as
      // is, keeping its type and stack. Any other reason is dropped and only the wrapper's message
      // survives.
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetAdditionException)
          throw (TargetAdditionException) reason;
      }
      throw new TargetAdditionException( e.getMessage() );
    }
  }

  /**
   * Add a target definition in XML to targets.xml
   * @param fileLoc file location containing target definition in XML
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void addTargetFromFile(String fileLoc)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    // No home, default state dir, and existing targets are left as they are.
    addTargetFromFile(fileLoc, null, null, false);
  }

  /**
   * Add a target definition in XML to targets.xml
   * @param fileLoc file location containing target definition in XML
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void addTargetFromFile(String fileLoc, String curOraHome)
    throws TargetAdditionException,  InvalidOraHomeException, IOException
  {
    addTargetFromFile( fileLoc, curOraHome, null, false);
  }


  /**
   * Add a target definition in XML to targets.xml
   * @param fileLoc file location containing target definition in LCSEF XML
   * @param force TRUE if the target data should be updated in case
   * the target already exists
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */

  public static final void addTargetFromFile(String fileLoc,String curOraHome,boolean force)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
   addTargetFromFile( fileLoc, curOraHome, null, force);
  }




  /**
   * Add a target definition in XML to targets.xml
   * @param fileLoc file location containing target definition in LCSEF XML
   * @param curOraHome oracle home of the agent associated with the targets file
   * @param emState EM State directory for the targets.xml file
   * @param forceexisting TRUE if the target data should be updated in case
   * the target already exists
   * @throws TargetAdditionException if the specified target is invalid or
   * if the target addition would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void addTargetFromFile(String fileLoc, String curOraHome, String emState,
                                             boolean forceexisting)
    throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "addTargetFromFile");

    ArrayList args = new ArrayList(4);
    /*
          The arguments are positional; new arguments are
          appended at the end
    */
    args.add(fileLoc);
    // The order here is file, force, home, state, so force comes second, unlike addTarget where it
    // is last. Each method key has its own positional order.
    args.add(new Boolean(forceexisting));
    args.add(curOraHome == null ? "" : curOraHome);
    args.add(emState == null ? "" : emState);

    TargetInstaller ti = null;

    try {
      ti = new TargetInstaller(curOraHome);

      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetAdditionException)
          throw (TargetAdditionException) reason;
      }
      throw new TargetAdditionException( e.getMessage() );
    }
  }

  /**
   * Modifies target definition in targets.xml.
   *
   * @param target instance of TargetInstance representing the target to be modified
   * @throws TargetModificationException if the specified target is invalid or
   * if the target modification would make targets.xml invalid.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading or updating targets.xml
   */
  public static final void modifyTarget(TargetInstance target)
    throws TargetModificationException, InvalidOraHomeException, IOException
  {
    modifyTarget(target, null);
  }

  /**
   * Modifies target definition in targets.xml.
   *
   * @param target instance of TargetInstance representing the target to be modified
   * @param curOraHome home of the agent to be configured
   * @throws TargetModificationException if the specified target is invalid or
   * if the target modification would make targets.xml invalid.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading or updating targets.xml
   */
  public static final void modifyTarget(TargetInstance target, String curOraHome)
    throws TargetModificationException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "modifyTarget");

    // ArrayList(1) is only an initial capacity; three entries are added after it.
    ArrayList args = new ArrayList(1);
    args.add(target);
    args.add( curOraHome == null ? "": curOraHome);
    // The third slot is always an empty string after target and home.
    args.add("");
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetModificationException)
          throw (TargetModificationException) reason;
      }
      // Reasons other than IOException or TargetModificationException are reduced to the wrapper's
      // message.
      throw new TargetModificationException( e.getMessage() );
    }  }

  /**
   * Modifies target definition in targets.xml.
   * @param fileLoc file location containing target definition in LCSEF XML
   * @throws TargetModificationException if the specified target is invalid or
   * if the target modification would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void modifyTargetFromFile(String fileLoc)
    throws TargetModificationException, InvalidOraHomeException, IOException
  {
    // No home, default state dir, and existing properties are not merged.
    modifyTargetFromFile(fileLoc, null, null, false);
  }

  /**
   * Modifies target definition in targets.xml.
   * @param fileLoc file location containing target definition in LCSEF XML
   * @param curOraHome oracle home of the agent associated with the targets file
   * @throws TargetModificationException if the specified target is invalid or
   * if the target modification would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void modifyTargetFromFile(String fileLoc, String curOraHome)
    throws TargetModificationException, InvalidOraHomeException, IOException
  {
    modifyTargetFromFile( fileLoc, curOraHome, null, false);
  }





/**
   * Modifies target definition in targets.xml.
   * @param fileLoc file location containing target definition in LCSEF XML
   * @param curOraHome oracle home of the agent associated with the targets file
   * @param emState EM State directory of the agent
   * @param mergeProps true: retain properties which are already existing in the target
   *                   false: only properties as specified in LCSEF will be present
   * @throws TargetModificationException if the specified target is invalid or
   * if the target modification would make targets.xml invalid.
   * @throws IOException if there is a problem reading the targets.xml or the
   * specified file.
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   */
  public static final void modifyTargetFromFile(String fileLoc, String curOraHome, String emState,
                                                boolean mergeProps)
    throws TargetModificationException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey("oracle.sysman.emd",
                                          "modifyTargetFromFile");
    /*
      The arguments are positional: their order matters, not a key.
     */
    ArrayList args = new ArrayList(1);
    args.add(fileLoc);
    args.add( curOraHome == null ? "": curOraHome);
    args.add( emState == null ? "": emState);
    // Here the flag goes last: file, home, state, mergeProps. false keeps only the properties
    // given in the file; true also keeps properties already on the target.
    args.add(new Boolean(mergeProps));
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetModificationException)
          throw (TargetModificationException) reason;
      }
      throw new TargetModificationException( e.getMessage() );
    }  }




  /**
   * Adds targets to targets.xml defined in a user file.
   *
   * @param xmlFileToAdd User specified targets.xml file to import.
   * @param emLocOverride location of the EM agent home.
   * @throws TargetAdditionException If a problem occurs while adding the
   * targetsfile and the new targets.xml is invalid
   */
  public static void addFileToTargetsXml( File xmlFileToAdd, String emLocOverride )
        throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    addFileToTargetsXml( xmlFileToAdd, emLocOverride, null, false);
  }


  /**
   * Adds targets to targets.xml defined in a user file.
   *
   * @param xmlFileToAdd User specified targets.xml file to import.
   * @param emLocOverride location of the EM agent home.
   * @param forcewrite If set to TRUE, the target data will be uploaded again
   * @throws TargetAdditionException If a problem occurs while adding the
   * targetsfile and the new targets.xml is invalid
   */
  public static void addFileToTargetsXml( File xmlFileToAdd, String emLocOverride, boolean forcewrite)
        throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    addFileToTargetsXml( xmlFileToAdd, emLocOverride, null, forcewrite);
  }



/**
   * Adds targets to targets.xml defined in a user file.
   *
   * @param xmlFileToAdd User specified targets.xml file to import which is
   * in LCSEF XML Format
   * @param emLocOverride location of the EM agent home.
   * @param emState state directory
   * @param forcewrite If set to TRUE, the target data will be uploaded again
   * @throws TargetAdditionException If a problem occurs while adding the
   * targetsfile and the new targets.xml is invalid
   */
  public static void addFileToTargetsXml( File xmlFileToAdd, String emLocOverride, String emState,
      boolean forcewrite)
        throws TargetAdditionException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "addFileToTargetsXml");

    ArrayList args = new ArrayList(4);
    // The File object itself is passed, not a path string as in addTargetFromFile.
    args.add(xmlFileToAdd);
    // The order is file, force, home, state, the same as addTargetFromFile.
    args.add(new Boolean(forcewrite));
    args.add(emLocOverride == null ? "" : emLocOverride);
    args.add( emState == null ? "": emState);

    TargetInstaller ti = null;

    try {
      ti = new TargetInstaller(emLocOverride);

      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetAdditionException)
          throw (TargetAdditionException) reason;
      }
      throw new TargetAdditionException( e.getMessage() );
    }

  }

  /**
   * Gets a listing of targets available in targets.xml file.
   * @param tType type of the target to be listed or <code>null</code> if
   * all targets are to be listed
   * @param decryptLevel Flag indicating what level of decryption should be done on the target
   *               values if they happen to be encrypted.
   *
   * @return array of TargetInstance List of the matching target descriptors or
   * null if there are no matching targests.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the ORACLE_HOME is invalid
   * @throws IOException if there is a problem reading targets.xml
   */
  public static final TargetInstance[] listTargets(String tType, int decryptLevel)
    throws TargetListException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "listTargets");

    ArrayList args = new ArrayList(2);
    // A null type is left out rather than sent as an empty string. The list is then either
    // [decryptLevel] or [tType, decryptLevel], so the index of the Integer depends on tType.
    if (tType != null) {
      args.add(tType);
    }
    args.add(new Integer( decryptLevel ));

    TargetInstaller ti = null;
    TargetInstance[] result = null;
    try {
      // This form has no home parameter and always runs on the default instance.
      ti = new TargetInstaller();
      // The operation must return a TargetInstance[] or null. Any other type fails this cast with
      // a ClassCastException, which is not caught here.
      result = (TargetInstance[]) ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetListException)
          throw (TargetListException) reason;
      }
      throw new TargetListException( e.getMessage() );
    }
    return result;
  }

  /**
   * Gets a listing of targets available in targets.xml file.
   * @param tType type of the target to be listed or <code>null</code> if
   * all targets are to be listed
   * @return array of TargetInstance List of the matching target descriptors or
   * null if there are no matching targests.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the ORACLE_HOME is invalid
   * @throws IOException if there is a problem reading targets.xml
   */
  public static final TargetInstance[] listTargets(String tType)
    throws TargetListException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "listTargets");

    ArrayList args = new ArrayList(1);
    // With a null type the list stays empty, so the operation receives no arguments at all.
    if (tType != null) {
      args.add(tType);
    }
    TargetInstaller ti = null;
    TargetInstance[] result = null;
    try {
      ti = new TargetInstaller();
      result = (TargetInstance[]) ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetListException)
          throw (TargetListException) reason;
      }
      throw new TargetListException( e.getMessage() );
    }
    return result;
  }

  /**
   * Gets a listing of targets available in targets.xml file.
   * This method is equivalent to calling <code>listTargets(tType, curOraHome, true)</code>
   * @param tType type of the target to be listed or <code>null</code> if
   * all targets are to be listed
   * @param curOraHome home of the agent to be configured.
   * @return array of TargetInstance List of the matching target descriptors or
   * null if there are no matching targests.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading targets.xml
   */
  public static final TargetInstance[] listTargets(String tType,
      String curOraHome) throws TargetListException, InvalidOraHomeException,
                                IOException
  {
    // This form hides encrypted values and uses the default state dir.
    return listTargets( tType, curOraHome, true, null);
  }


  /**
    * Gets a listing of targets available in targets.xml file.
    * @param tType type of the target to be listed or <code>null</code> if
    * all targets are to be listed
    * @param curOraHome home of the agent to be configured.
    * @param hideEncryptedData is true then encrypted data found in targets.xml
    * will be hidden
    * @return array of TargetInstance List of the matching target descriptors or
    * null if there are no matching targests.
    * @throws TargetListException if was a problem reading the targets.xml file
    * @throws InvalidOraHomeException if the specified curOraHome is invalid
    * @throws IOException if there is a problem reading targets.xml
    */
  public static final TargetInstance[] listTargets(String tType,
      String curOraHome, boolean hideEncryptedData) throws TargetListException, InvalidOraHomeException,
                                IOException
  {
    return listTargets( tType, curOraHome, hideEncryptedData, null);
  }

  /**
   * Gets a listing of targets available in targets.xml file.
   * @param tType type of the target to be listed or <code>null</code> if
   * all targets are to be listed
   * @param curOraHome home of the agent to be configured.
   * @param hideEncryptedData is true then encrypted data found in targets.xml
   * will be hidden
   * @param emState state diretory of the agent.
   * @return array of TargetInstance List of the matching target descriptors or
   * null if there are no matching targests.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading targets.xml
   */
  public static final TargetInstance[] listTargets(String tType,
           String curOraHome, boolean hideEncryptedData, String emState)
    throws TargetListException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "listTargets");

    ArrayList args = new ArrayList(4);
    // Unlike the shorter forms, a null type is sent as an empty string. All four positions are
    // therefore always present: type, hide flag, home, state dir.
    args.add(tType == null ? "" : tType);
    args.add(new Boolean(hideEncryptedData));
    args.add(curOraHome == null ? "" : curOraHome);
    args.add( emState == null ? "": emState );

    TargetInstaller ti = null;
    TargetInstance[] result = null;
    try {
      ti = new TargetInstaller(curOraHome);
      result = (TargetInstance[]) ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetListException)
          throw (TargetListException) reason;
      }
      throw new TargetListException( e.getMessage() );
    }
    return result;
  }


  /**
   * Gets a listing of targets available in targets.xml file and also prints it
   * to the standard output.
   *
   * @param tType type of the target to be printed or <code>null</code> if
   * all targets are to be printed
   * @param curOraHome home of the agent to be configured.
   * @return array of TargetInstance List of the matching target descriptors or
   * null if there are no matching targests.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the specified curOraHome is invalid
   * @throws IOException if there is a problem reading targets.xml
   */
  private static final TargetInstance[] printTargets(String tType,
      String curOraHome) throws TargetListException, InvalidOraHomeException,
                                IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "printTargets");

    ArrayList args = new ArrayList(1);
    // Two entries are sent: the type, empty for all types, then the home.
    args.add(tType == null ? "" : tType);
    args.add(curOraHome == null ? "" : curOraHome);

    TargetInstaller ti = null;
    TargetInstance[] result = null;
    try {
      ti = new TargetInstaller(curOraHome);
      result = (TargetInstance[]) ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetListException)
          throw (TargetListException) reason;
      }
      throw new TargetListException( e.getMessage() );
    }
    return result;
  }





 /**
   * Gets a full listing of targets available in targets.xml file in LCSEF format.
   *
   * @param emLoc home of the agent for which targets listing needs to be printed.
   * @param srcLoc source home of the agent to be configured.
   * @param destLoc destination home of the agent to be configured.
   * @param emState state directory of the source agent.
   * @param destState state directory of the destination agent.
   * @throws TargetListException if was a problem reading the targets.xml file
   * @throws InvalidOraHomeException if the specified home is invalid
   * @throws IOException if there is a problem reading targets.xml
   */

private static final void listTargetsFully(String emLoc, String srcLoc, String destLoc, String emState, String destState)
   throws TargetListException, InvalidOraHomeException,IOException

 {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "listTargetsFully");

    ArrayList args = new ArrayList(4);
    // A source without a destination is refused before any instance is created. A destination
    // alone, or neither, is accepted.
    if(srcLoc !=null && destLoc == null)
     throw new NullPointerException("Destination ORACLE_HOME cannot be null if the source ORACLE_HOME is specified");
    // All four slots are always sent, empty for null, in this order: source, destination, source
    // state, destination state.
    args.add(srcLoc == null ? "" : srcLoc );
    args.add(destLoc == null ? "" : destLoc );
    args.add(emState == null ? "" : emState );
    args.add(destState == null ? "" : destState );

    TargetInstaller ti = null;

    try {
      // emLoc only chooses the agent whose targets are listed; it is not in args. forceUse lets
      // the listing run even on a home the base class considers invalid.
      ti = new TargetInstaller(emLoc,true);
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetListException)
          throw (TargetListException) reason;
      }
      throw new TargetListException( e.getMessage() );
    }
 }


  /**
    * Gets a full listing of targets available in targets.xml file in LCSEF format.
    *
    * @param emLoc home of the agent for which targets listing needs to be printed.
    * @param srcLoc source home of the agent to be configured.
    * @param destLoc destination home of the agent to be configured.
    * @throws TargetListException if was a problem reading the targets.xml file
    * @throws InvalidOraHomeException if the specified home is invalid
    * @throws IOException if there is a problem reading targets.xml
    */

 private static final void listTargetsFully(String emLoc, String srcLoc, String destLoc)
    throws TargetListException, InvalidOraHomeException,IOException

  {
     ComponentIntgMethodKey mthdKey =
         (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                           "oracle.sysman.emd",
                                           "listTargetsFully");

     ArrayList args = new ArrayList(2);
     // args ends up as [], [dest] or [src, dest]. The source is added before the destination
     // check, but the throw comes before execute, so a partial list is never sent.
     if(srcLoc !=null)
     {
      args.add(srcLoc);

      if( destLoc == null)
        {
         throw new NullPointerException("Destination ORACLE_HOME cannot be null if the source ORACLE_HOME is specified");
        }
     }
     if(destLoc != null)
     {
       args.add(destLoc);
     }
     TargetInstaller ti = null;

     try {
       ti = new TargetInstaller(emLoc,true);
       ti.execute(mthdKey, args);
     } catch (OperationFailedException e) {
       Throwable reason = e.getReason();
       if( reason != null) {
         if( reason instanceof IOException)
           throw (IOException)reason;
         if( reason instanceof TargetListException)
           throw (TargetListException) reason;
       }
       throw new TargetListException( e.getMessage() );
     }
  }


  /**
   * Delete a target from targets.xml.
   *
   * @param tType Type of the target to be deleted
   * @param tName Name of the target to be deleted
   *
   * @throws TargetDeletionException if the specified target is not found.
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   * @throws IOException if there is a problem reading or wirting to targets.xml.
   */
  public static final void deleteTarget(String tType, String tName)
    throws TargetDeletionException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "deleteTarget");

    // Only type and name are sent; the default instance's targets.xml is used.
    ArrayList args = new ArrayList(2);
    args.add(tType);
    args.add(tName);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException) reason;
      }
      throw new TargetDeletionException( e.getMessage() );
    }
  }

  /**
   * Delete a target from targets.xml.
   *
   * @param tType Type of the target to be deleted
   * @param tName Name of the target to be deleted
   * @param curOraHome home of the agent to be configured.
   *
   * @throws TargetDeletionException if the specified target is not found.
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   * @throws IOException if there is a problem reading or wirting to targets.xml.
   */
  public static final void deleteTarget(String tType, String tName, String curOraHome)
  throws TargetDeletionException, InvalidOraHomeException, IOException
  {
    deleteTarget( tType, tName, curOraHome, null);
  }

  /**
   * Delete a target from targets.xml.
   *
   * @param tType Type of the target to be deleted
   * @param tName Name of the target to be deleted
   * @param curOraHome home of the agent to be configured.
   * @param emState EM state directory for the agent to target file
   *
   * @throws TargetDeletionException if the specified target is not found.
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   * @throws IOException if there is a problem reading or wirting to targets.xml.
   */
  public static final void deleteTarget(String tType, String tName, String curOraHome, String emState)
  throws TargetDeletionException, InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey =
    (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                         "oracle.sysman.emd",
                                         "deleteTarget");

    ArrayList args = new ArrayList(2);
    args.add(tType);
    args.add(tName);
    // Home and state dir follow type and name, each as an empty string when null.
    args.add( curOraHome == null ? "" : curOraHome);
    args.add(emState == null ? "" : emState );

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException) reason;
      }
      throw new TargetDeletionException( e.getMessage() );
    }}

  /**
   * Adds console configuration entries from a specified
   * file to targets.xml.
   * @param configEntriesFile location of the file cotaining
   * console configuration entries
   * @throws ConsoleConfigException if error occurs during
   * configuration
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfig(String configEntriesFile)
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    // This key belongs to the oracle.sysman.core component, while the SN, webapp and admin
    // variants use oracle.sysman.ias.
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.core",
                                          "addToConsoleConfig");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        // Only an IOException reason is rethrown. Every other failure becomes
        // ConsoleConfigException with the wrapper's message, and the reason's own message is lost.
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }

  }

  /**
   * Adds console configuration entries from a specified
   * file to targets.xml.
   * @param configEntriesFile location of the file cotaining
   * console configuration entries
   * @param curOraHome home of the agent to be configured.
   * @throws ConsoleConfigException if error occurs during
   * configuration
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfig(String configEntriesFile, String curOraHome )
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.core",
                                          "addToConsoleConfig");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      // curOraHome only selects the instance, with forceUse; it is not added to args, unlike most
      // operations in this class.
      ti = new TargetInstaller(curOraHome, true );
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }

  }

  /**
   * Adds/modifies console configuration entries for the Standalone Console
   * using the <code>&lt;CONSOLE-SN&gt;</code> tag.
   * @param configEntriesFile location of the file containing
   * console configuration entries
   * @throws ConsoleConfigException if an error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfigSN(String configEntriesFile)
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToConsoleConfigSN");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }
  }

  /**
   * Adds/modifies console configuration entries for the Standalone Console
   * using the <code>&lt;CONSOLE-SN&gt;</code> tag.
   * @param configEntriesFile location of the file containing
   * console configuration entries
   * @param curOraHome home of the agent to be configured.
   * @throws ConsoleConfigException if an error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfigSN(String configEntriesFile, String curOraHome)
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToConsoleConfigSN");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      // As with addToConsoleConfig, the home picks a forced instance and is not sent as an
      // argument.
      ti = new TargetInstaller(curOraHome, true );
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }
  }


  /**
   * Adds/modifies console configuration entries for the Standalone Console
   * using the <code>&lt;CONSOLE-WEBAPP&gt;</code> tag.
   * @param configEntriesFile location of the file containing
   * console configuration entries
   * @throws ConsoleConfigException if an error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfigWebapp(String configEntriesFile)
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToConsoleConfigWebapp");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }
  }

  /**
   * Adds/modifies console configuration entries for the Standalone Console
   * using the <code>&lt;CONSOLE-WEBAPP&gt;</code> tag.
   * @param configEntriesFile location of the file containing
   * console configuration entries
   * @param curOraHome home of the agent to be configured.
   * @throws ConsoleConfigException if an error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static void addToConsoleConfigWebapp(String configEntriesFile,
      String curOraHome)
    throws ConsoleConfigException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToConsoleConfigWebapp");

    ArrayList args = new ArrayList(1);
    args.add(configEntriesFile);

    TargetInstaller ti = null;
    try {
      // The home picks a forced instance and is not sent as an argument.
      ti = new TargetInstaller(curOraHome, true );
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new ConsoleConfigException( e.getMessage() );
    }
  }




  /**
   * Adds admin configuration entries from a specified
   * file to targets.xml.
   * @param fileLoc location of the file cotaining
   * admin configuration entries
   * @throws AdminException if error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static final void addToAdminFromFile(String fileLoc)
    throws AdminException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToAdminFromFile");

    ArrayList args = new ArrayList(1);
    args.add(fileLoc);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      // Any non-IO reason becomes AdminException with the wrapper's message only.
      throw new AdminException( e.getMessage() );
    }
  }

  /**
   * Adds admin configuration entries from a specified
   * file to targets.xml.
   * @param fileLoc location of the file cotaining
   * admin configuration entries
   * @param curOraHome home of the agent to be configured.
   * @throws AdminException if error occurs during
   * configuration
   * @throws IOException if problem occurs while reading/writing
   * files
   */
  public static final void addToAdminFromFile(String fileLoc, String curOraHome)
    throws AdminException, IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.ias",
                                          "addToAdminFromFile");

    ArrayList args = new ArrayList(1);
    args.add(fileLoc );

    TargetInstaller ti = null;
    try {
      // The home picks a forced instance and is not sent as an argument.
      ti = new TargetInstaller(curOraHome, true);
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new AdminException( e.getMessage() );
    }
  }



  /**
   * Adds a jar to the classpath list of the agent.
   * @param jarName the jar to be added to the classpath
   * @throws ClasspathLstException if properties that need to
   * be modified are invalid
   * @throws FileNotFoundException if jarName could not be found
   * @throws IOException if errors occur while reading/writing
   * properties
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   */
  public static final void addToClasspathLst(String jarName)
    throws ClasspathLstException, FileNotFoundException, IOException,
           InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                          "oracle.sysman.emd",
                                          "addToClasspathLst");

    ArrayList args = new ArrayList(1);
    args.add(jarName);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof ClasspathLstException)
          throw (ClasspathLstException) reason;
      }
      throw new ClasspathLstException( e.getMessage() );
    }
  }

  /**
   * Adds a jar to the classpath list of the agent.
   * @param jarName the jar to be added to the classpath
   * @param curOraHome home of the agent to be configured.
   * Empty String (or null) implies use default.
   * @throws ClasspathLstException if properties that need to
   * be modified are invalid
   * @throws FileNotFoundException if jarName could not be found
   * @throws IOException if errors occur while reading/writing
   * properties
   * @throws InvalidOraHomeException if the specified ORACLE_HOME does not exist
   */
  public static final void addToClasspathLst(String jarName, String curOraHome)
    throws ClasspathLstException, FileNotFoundException, IOException,
           InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey =
        (ComponentIntgMethodKey) CompIntgMethodKeyImpl.getKey(
                                         "oracle.sysman.emd",
                                         "addToClasspathLst");

    ArrayList args = new ArrayList(2);
    args.add(jarName);
    // The home is sent as an argument and also given to the constructor. This constructor has no
    // forceUse, unlike the console and admin variants.
    args.add(curOraHome == null ? "" : curOraHome);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);

      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof ClasspathLstException)
          throw (ClasspathLstException) reason;
      }
      throw new ClasspathLstException( e.getMessage() );
    }
  }


  /**
   * Reloads the targets of the agent.
   *
   * @param curOraHome home of the agent to be configured.
   * Empty String (or null) implies use default.
   *
   * @throws TargetReloadException if unable to reload targets
   * for some reason
   */
  public static final int reloadTargets(String curOraHome)
    throws TargetReloadException,
           InvalidOraHomeException, IOException
  {
    ComponentIntgMethodKey mthdKey = (ComponentIntgMethodKey)
                            CompIntgMethodKeyImpl.getKey("oracle.sysman.emd",
                                                         "reloadTargets");

    ArrayList args = new ArrayList();
    // The list always holds one entry, the home, or an empty string when the home is null.
    args.add( curOraHome == null ? "" : curOraHome );
    TargetInstaller ti = null;
    Integer result = null;
    try {
      ti = new TargetInstaller(curOraHome);

      // The operation must return an Integer for this cast to succeed. main calls this method but
      // ignores the value.
      result = (Integer) ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetReloadException)
          throw (TargetReloadException) reason;
      }
      throw new TargetReloadException( e.getMessage() );
    }
    return result.intValue();
  }


  /**
   * Prints the agent's time zone.
   */
  private static void printTimeZone()
    throws IOException, OperationFailedException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey = (ComponentIntgMethodKey)
                            CompIntgMethodKeyImpl.getKey("oracle.sysman.emd",
                                                         "printTimeZone" );

    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    // There is no catch here. Failures propagate to the caller, which in main means logging and
    // exit status 1.
    ti = new TargetInstaller();
    ti.execute(mthdKey, args);
  }

  /**
   * Prints the time zones supported by the agent.
   */
   private static void printSupportedTimeZone()
    throws IOException, OperationFailedException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey = (ComponentIntgMethodKey)
                             CompIntgMethodKeyImpl
                             .getKey("oracle.sysman.emd", "printSupportedTimeZone" );

     ArrayList args = new ArrayList();
     TargetInstaller ti = null;
     // There is no catch here either; failures propagate to main's outer handler.
     ti = new TargetInstaller();
     ti.execute(mthdKey, args);
  }





 /**
  * Sets agent homes so that central monitoring of targets will be supported.
  *
  * @param centralAgentPaths Vector of agent homes
  */
  public static void setCentralAgentHomes( Vector centralAgentPaths )
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "setCentralAgentHomes");
    ArrayList args = new ArrayList(1);
    // The whole Vector is one argument; its elements are the agent homes, in order.
    args.add(centralAgentPaths);
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        // TargetDeletionException is passed through as well, so setting the homes can fail with a
        // deletion error.
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      throw new CentralHomeAdditionException( e.getMessage() );
    }
  }

  /**
   * Sets agent homes so that central monitoring of targets will be supported.
   *
   * @param centralAgentPaths Vector of agent homes
   * @param curOraHome Agent home on which to configure CentralAgentHomes
   */
  public static void setCentralAgentHomes( Vector centralAgentPaths, String curOraHome)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    setCentralAgentHomes( centralAgentPaths, curOraHome, null);
  }

  /**
   * Sets agent homes so that central monitoring of targets will be supported.
   *
   * @param centralAgentPaths Vector of agent homes
   * @param curOraHome Agent home on which to configure CentralAgentHomes
   * @param emState Agent state dir of the curOraHome. Null will use the default state dir
   */
  public static void setCentralAgentHomes( Vector centralAgentPaths,
      String curOraHome, String emState)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "setCentralAgentHomes");
    ArrayList args = new ArrayList(3);
    args.add(centralAgentPaths);
    // The home and state dir follow the Vector as the second and third entries, empty when null.
    args.add( curOraHome == null ? "": curOraHome);
    args.add( emState == null ? "": emState);
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller( curOraHome );
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      throw new CentralHomeAdditionException( e.getMessage() );
    }
  }

  /**
   * To unregister an agent for central monitoring.
   *
   * @param centralHome - ORACLE_HOME of the central agent for which unregister has
   * to be performed. Can be null.
   * @param hostAgentHome - ORACLE_HOME of the agent which is to be unregistered.
   * @param stateHome - Agent state dir.
   * @param uid - user id of the old agent; may be null
   * @param checkForExistingTgts - whether to check for existing targets before
   *        deleting the target list
   * @throws TgtctlException - if lock cannot be set on the central target list
   * @throws IOException - If targets could not be deleted from the tgtlst
   */
  public static void unregisterForCentralMonitoring( String centralHome,
                                                     String hostAgentHome,
                                                     String stateHome,
                                                     String uid,
                                                     boolean checkForExistingTgts)
    throws TgtctlException, IOException, TargetDeletionException
  {
    // A null central state dir means the default one is used.
    unregisterForCentralMonitoring( centralHome, hostAgentHome, stateHome, uid, checkForExistingTgts, null );
  }

  /**
   * To unregister an agent for central monitoring.
   *
   * @param centralHome - ORACLE_HOME of the central agent for which unregister has
   * to be performed. Can be null.
   * @param hostAgentHome - ORACLE_HOME of the agent which is to be unregistered.
   * @param stateHome - Agent state dir.
   * @param uid - user id of the old agent; may be null
   * @param checkForExistingTgts - whether to check for existing targets before
   *        deleting the target list
   * @param centralEMState - EM State Directory of the central home. Will be default one
   *                         if a null is passed
   * @throws TgtctlException - if lock cannot be set on the central target list
   * @throws IOException - If targets could not be deleted from the tgtlst
   */
  public static void unregisterForCentralMonitoring( String centralHome,
                                                     String hostAgentHome,
                                                     String stateHome,
                                                     String uid,
                                                     boolean checkForExistingTgts,
                                                     String centralEMState)
    throws TgtctlException, IOException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "unregisterForCentralMonitoring");
    ArrayList args = new ArrayList(6);
    // The order is host home, host state, central home, central state, uid, check flag. The first
    // two are sent as given, even when null; the others become empty strings when null.
    args.add( hostAgentHome );
    args.add( stateHome );
    args.add( centralHome == null ? "":centralHome );
    args.add( centralEMState == null? "" : centralEMState );
    args.add( uid == null ? "":uid );
    args.add(new Boolean(checkForExistingTgts));

    TargetInstaller ti = null;
    try {
      // The instance runs on the central home, not on the host home being unregistered.
      ti = new TargetInstaller( centralHome );
      ti.execute(mthdKey, args);
    }
    catch(InvalidOraHomeException e ) {
      // A home the constructor rejects is reported as TargetDeletionException, since
      // InvalidOraHomeException is not declared by this method.
      throw new TargetDeletionException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof TgtctlException)
          throw (TgtctlException)reason;
      }
      throw new TargetDeletionException( e.getMessage() );
    }
  }





 /**
  * Registers an agent for central monitoring.
  *
  * @param centralHome - EM home on to which targets are to be centrally
  *                      Managed
  * @param em904Loc - EMHome which contains embedded agent
  */
  public static void registerWith904ForCentralMonitoring( String centralHome,
                                                          String em904Loc )
      throws TgtctlException, IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "registerWith904ForCentralMonitoring");
    ArrayList args = new ArrayList(2);
    // Both homes are sent as given, including null.
    args.add(centralHome);
    args.add(em904Loc);

    TargetInstaller ti = null;
    try {
      // This runs on the default instance; centralHome is only an argument.
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch(InvalidOraHomeException e ) {
      // Code 0 is used for every failure wrapped in this method.
      throw new TgtctlException( 0, e.getMessage());
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TgtctlException)
          throw (TgtctlException)reason;
      }
      throw new TgtctlException(0,e.getMessage());
    }
  }

 /**
  * Registers a host or database agent for central monitoring.
  *
  * @param centralHome - EM home on to which targets are to be centrally
  *                      Managed
  * @param agentAgentHome - home of the agent to be registered
  * @param emState - The agent state directory name for the agent.
  */
  public static void registerForCentralMonitoring( String centralHome,
                                                   String agentAgentHome,
                                                   String emState)
      throws TgtctlException, IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "registerForCentralMonitoring");
    ArrayList args = new ArrayList(3);
    // The three values are sent as given, including null, in the order central home, agent home,
    // state dir.
    args.add(centralHome);
    args.add(agentAgentHome);
    args.add(emState);

    TargetInstaller ti = null;
    try {
      // This runs on the default instance; none of the homes selects it.
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch(InvalidOraHomeException e ) {
      throw new TgtctlException( 0, e.getMessage());
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TgtctlException)
          throw (TgtctlException)reason;
      }
      // Any other reason becomes TgtctlException with code 0 and the wrapper's message.
      throw new TgtctlException(0,e.getMessage());
    }
  }


 /**
  * Appends the specified agent home to the existing list of
  * central agent homes.
  *
  * @param cagentPath Agent home to be added as central agent home
  */
  public static void addCentralAgentHome( String cagentPath)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "addCentralAgentHome");
    ArrayList args = new ArrayList(1);
    args.add(cagentPath);
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      throw new CentralHomeAdditionException( e.getMessage() );
    }
  }


 /**
  * Appends the specified agent home to the existing list of
  * central agent homes.
  *
  * @param cagentPath Agent home to be added as central agent home
   * @param curOraHome Centrals home to be used
  */
  public static void addCentralAgentHome( String cagentPath, String curOraHome)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    // A null state dir means the default one is used.
    addCentralAgentHome( cagentPath, curOraHome, null);
  }

 /**
  * Appends the specified agent home to the existing list of
  * central agent homes.
  *
  * @param cagentPath Agent home to be added as central agent home
   * @param curOraHome Centrals home to be used
   * @param emState EM State dir of the curOraHome
  */
    public static void addCentralAgentHome( String cagentPath, String curOraHome,
      String emState )
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "addCentralAgentHome");
    // ArrayList(1) is only a starting size; three entries are added: agent path, home, state dir.
    ArrayList args = new ArrayList(1);
    args.add(cagentPath);
    args.add( curOraHome == null ? "": curOraHome);
    args.add( emState == null ? "": emState);
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      throw new CentralHomeAdditionException( e.getMessage() );
    }
  }


 /**
  * Upgrades a Central Agent home.
  *
  * @param oldCentralHome - Old Central Home which is to be upgraded.
  * @param newCentralHome - New Central Home to which targets from oldCentralHome
  *                         needs to be migrated. Requires oldCentralHome.
  */
  public static void upgradeCentralAgentHome(String oldCentralHome,
      String newCentralHome)
  throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "upgradeCentralAgentHome");
    ArrayList args = new ArrayList(2);
    // args is [], [old] or [old, new]. A new home without an old one throws before anything runs.
    if( oldCentralHome != null )
      args.add(oldCentralHome);
    if(newCentralHome != null ) {
      if( oldCentralHome == null){
        throw new NullPointerException("Destination ORACLE_HOME cannot be null if the source ORACLE_HOME is specified");
      }
      args.add(newCentralHome);
    }

    TargetInstaller ti = null;
    try {
      // This uses the default instance; neither home selects it.
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      // The fallback here is CentralHomeAdditionException, as for adding a home.
      throw new CentralHomeAdditionException( e.getMessage() );
    }
  }

 /**
  * Unregisters a Central Agent home for central monitoring.
  *
  * @param cagentPath - Central Agent home which is to be removed
  *
  */
  public static void removeCentralAgentHome( String cagentPath)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "removeCentralAgentHome");
    ArrayList args = new ArrayList(1);
    args.add(cagentPath);
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      // The fallback is TargetDeletionException, while addCentralAgentHome falls back to
      // CentralHomeAdditionException.
      throw new TargetDeletionException( e.getMessage() );
    }
  }

 /**
  * Unregisters a Central Agent home for central monitoring.
  *
  * @param cagentPath - Central Agent home which is to be removed
  * @param curOraHome - Centrals home to be used
  *
  */
  public static void removeCentralAgentHome( String cagentPath, String curOraHome)
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    // A null state dir means the default one is used.
    removeCentralAgentHome( cagentPath, curOraHome, null);
  }


 /**
  * Unregisters a Central Agent home for central monitoring.
  *
  * @param cagentPath - Central Agent home which is to be removed
  * @param curOraHome - Centrals home to be used
  * @param emState - EM State dir of the curOraHome
  *
  */
    public static void removeCentralAgentHome( String cagentPath, String curOraHome,
      String emState )
      throws CentralHomeAdditionException, IOException,
             InvalidOraHomeException, TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "removeCentralAgentHome");
    ArrayList args = new ArrayList(1);
    args.add(cagentPath);
    args.add( curOraHome == null ? "": curOraHome);
    args.add( emState == null ? "": emState);
    TargetInstaller ti = null;
    try {
    ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
        if( reason instanceof CentralHomeAdditionException)
          throw (CentralHomeAdditionException)reason;
      }
      // The fallback is TargetDeletionException, as in the one-argument form.
      throw new TargetDeletionException( e.getMessage() );
    }
  }



 /**
  * Lists the central home targets.xml entries for the
  * ORACLE_HOME of the executed image.
  *
  */
  public static void listCentralAgentHomes()
      throws IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "listCentralAgentHomes");
    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      // Any non-IO failure becomes a plain IOException with the wrapper's message.
      throw new IOException( e.getMessage() );
    }
  }

 /**
  * Lists the central home targets.xml entries for the specified
  * ORACLE_HOME
  *
  * @param curOraHome Centrals home to be used
  *
  */
  public static void listCentralAgentHomes(String curOraHome)
      throws IOException, InvalidOraHomeException
  {
    listCentralAgentHomes( curOraHome, null );
  }

 /**
  * Lists the central home targets.xml entries for the specified
  * ORACLE_HOME and its EM state directory
  *
  * @param curOraHome Centrals home to be used
  * @param emState EM State dir of the curOraHome
  *
  */
  public static void listCentralAgentHomes(String curOraHome, String emState)
      throws IOException, InvalidOraHomeException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "listCentralAgentHomes");
    ArrayList args = new ArrayList(2);
    // The home and state dir are sent as empty strings when null and in this order.
    args.add( curOraHome == null ? "":curOraHome );
    args.add( emState == null ? "": emState );

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
  }

 /**
  * Delete the specified target from the specified host.
  * @param homeToRemove - Host agenthome from where target is to be removed.
  * @param parentHome - parent home of the host agent
  * @param targetType - type of the target to be removed
  * @param targetName - Target to be removed from host.
  */
  public static void deleteSingleTargetFromCentralHome(String homeToRemove,
                  String parentHome, String targetType, String targetName)
                  throws TargetDeletionException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "deleteSingleTargetFromCentralHome");
    ArrayList args = new ArrayList(4);
    // The order is home to remove, parent home, type, name, all sent as given.
    args.add(homeToRemove);
    args.add(parentHome);
    args.add(targetType);
    args.add(targetName);

    TargetInstaller ti = null;
    try {
      // The cast selects the one-argument String constructor, so a null home goes straight to the
      // base class.
      ti = new TargetInstaller ( (String)null );
      ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      throw new TargetDeletionException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        // An IOException reason is not passed through; it is wrapped like every reason other than
        // TargetDeletionException.
        if( reason instanceof TargetDeletionException)
          throw (TargetDeletionException)reason;
      }
      throw new TargetDeletionException( e.getMessage() );
    }
  }

 /**
  * Gets Repository URL from the current oracleHome
  * @param curOraHome can be null. If null, will use default oracle home
  */
  public static String getRepositoryURL(String curOraHome) throws IOException
  {
    return getRepositoryURL( curOraHome, null);
  }


 /**
  * Gets Repository URL from the current oracleHome
  * @param curOraHome can be null. If null, will use default oracle home
  * @param emState can be the agent state dir name
  */
  public static String getRepositoryURL(String curOraHome, String emState) throws IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "getRepositoryURL");
    ArrayList args = new ArrayList(2);
    args.add( curOraHome == null ? "":curOraHome );
    args.add( emState == null ? "": emState );

    TargetInstaller ti = null;
    String result = null;
    try {
      ti = new TargetInstaller(curOraHome);
      // The operation must return a String or null.
      result = (String) ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      // A rejected home is reported as IOException, the only exception this method declares.
      throw new IOException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }

 /**
  * Print Repository URL that is configured on the host agent home
  */
  private static void printRepositoryURL(String curOraHome) throws IOException
  {
    printRepositoryURL( curOraHome, null);
  }


 /**
  * Print Repository URL that is configured on the host agent home
  */
  private static void printRepositoryURL(String curOraHome, String emState) throws IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
          CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "printRepositoryURL");
    ArrayList args = new ArrayList(2);
    args.add( curOraHome == null ? "":curOraHome );
    args.add( emState == null ? "": emState );


    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(curOraHome);
      ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      // A rejected home is reported as IOException.
      throw new IOException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
  }


 /**
  * Gets Localhost name; errors are logged and null is returned
  */
  public static String getLocalHost()
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getLocalHost");
    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    String result = null;
    // This method never throws. Failures are only logged, and only when ERROR is enabled, and null
    // is then returned.
    Throwable t = null;
    try {
      ti = new TargetInstaller();
      result = (String) ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      t = e;
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        // The reason is logged in preference to the wrapper because it holds the underlying
        // failure.
        t = reason;
      }
      else {
        t = e;
      }
    }
    catch( Exception e ) {
      // This also catches unchecked exceptions, so a failed operation cannot escape to the caller.
      t = e;
    }
    if( t != null && s_log.isEnabledFor( Priority.ERROR ) == true ) {
      s_log.error( t.getMessage(), t );
    }
    return result;
  }

 /**
  * prints Localhost name
  */
  private static void printLocalHost()
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                        "printLocalHost");
    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    Throwable t = null;
    try {
      ti = new TargetInstaller();
      ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      t = e;
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        t = reason;
      }
      else {
        t = e;
      }
    }
    catch( Exception e ) {
      t = e;
    }
    // As in getLocalHost, failures are only logged and never rethrown.
    if( t != null && s_log.isEnabledFor( Priority.ERROR ) == true ) {
      s_log.error( t.getMessage(), t );
    }
  }


 /**
  * Gets a list of Central agent homes in central targets.xml
  * of the ORACLE_HOME of the executed image.
  *
  */
  public static String[] getCentralAgentHomes() throws IOException
  {
    // Both nulls resolve to the (String, String) overload because null cannot be a boolean.
    return getCentralAgentHomes( null, null );
  }


 /**
  * Gets a list of Central agent homes in central targets.xml
  *
  * @param curOraHome - EM_HOME of the EM Home whose central agent home needs
  *                     to be retrieved. If passed null, will use the default
  * @param checkForCachedValue - ignored
  */
  public static String[] getCentralAgentHomes( String curOraHome, boolean checkForCachedValue )
      throws IOException
  {
    // checkForCachedValue is not used; the call always runs the operation.
    return getCentralAgentHomes ( curOraHome );
  }



 /**
  * Gets a list of Central agent homes in central targets.xml
  *
  * @param curOraHome - EM_HOME of the EM Home whose central agent home needs
  *                     to be retrieved. If passed null, will use the default
  */
  public static String[] getCentralAgentHomes( String curOraHome )
      throws IOException
  {
    // The cast makes the String overload explicit next to the (String, boolean) one.
    return getCentralAgentHomes( curOraHome, (String)null );

  }

 /**
  * Gets a list of Central agent homes in central targets.xml
  *
  * @param curOraHome - EM_HOME of the EM Home whose central agent home needs
  *                     to be retrieved. If passed null, will use the default
  * @param emState EM State directory of the curOraHome
   */
  public static String[] getCentralAgentHomes( String curOraHome, String emState )
      throws IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getCentralAgentHomes");
    ArrayList args = new ArrayList(2);
    args.add( curOraHome == null ? "":curOraHome );
    args.add( emState == null ? "":emState );



    TargetInstaller ti = null;
    String[] result = null;
    try {
      ti = new TargetInstaller( curOraHome );
      // The operation must return a String[] or null.
      result = (String[]) ti.execute(mthdKey, args);
    } catch ( InvalidOraHomeException e ) {
      throw new IOException( e.getMessage() );
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }

 /**
  * Gets EMLOC that has been set; errors are logged and null is returned
  */
  public static String getEmLoc()
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getEmLoc");
    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    String result = null;
    Throwable t = null;
    try {
      ti = new TargetInstaller();
      result = (String) ti.execute(mthdKey, args);
    }
    catch( InvalidOraHomeException e ) {
      t = e;
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        t = reason;
      }
      else {
        t = e;
      }
    }
    catch( Exception e ) {
      t = e;
    }
    // Errors end up only in the log, and the returned value stays null.
    if( t != null && s_log.isEnabledFor( Priority.ERROR ) == true ) {
      s_log.error( t.getMessage(), t );
    }
    return result;
  }


 /**
  * Gets a list of Central agent homes in central targets.xml
  *
  */
  public Vector parseCentralAgentsList() throws IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "parseCentralAgentsList");
    ArrayList args = new ArrayList();
    TargetInstaller ti = null;
    Vector result = null;
    try {
      // A new default-home instance runs the operation, so nothing set on this instance affects
      // the result.
      ti = new TargetInstaller();
      result = (Vector) ti.execute(mthdKey, args);
    } catch (InvalidOraHomeException e) {
      throw new IOException( e.getMessage() );
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }

 /**
  * Gives the list of Central agent homes from the file.
  *
  * @param centralAgentsList - File from which parsing of central homes
  *          is to be done.
  */
  public static Vector parseCentralAgentsList( File centralAgentsList )
      throws IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "parseCentralAgentsList");
    ArrayList args = new ArrayList(1);
    // The File is sent as the only argument.
    args.add( centralAgentsList );
    TargetInstaller ti = null;
    Vector result = null;
    try {
      ti = new TargetInstaller();
      result = (Vector) ti.execute(mthdKey, args);
    }
    catch ( InvalidOraHomeException e ) {
      throw new IOException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }



 /**
  * Gets version of the oraHome's Agent
  * @param curOraHome - agent home whose agent version needs to be found out
  */

  public static String getAgentVersion( String curOraHome)
    throws FileNotFoundException, IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getAgentVersion");
    ArrayList args = new ArrayList(1);
    // The home is sent as given, null staying null, and also selects the instance.
    args.add( curOraHome);
    TargetInstaller ti = null;
    String result = null;
    try {
      ti = new TargetInstaller(curOraHome);
      result = (String) ti.execute(mthdKey, args);
    } catch ( InvalidOraHomeException e ) {
      throw new IOException( e.getMessage() );
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        // FileNotFoundException extends IOException, so both leave through this cast with their
        // own type kept.
        if( reason instanceof IOException || reason instanceof FileNotFoundException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }

  /**
   * Gets seed of oraHome's agent
   * @param curOraHome - agent home whose seed needs to be returned
   */
  public static String getAgentSeed( String curOraHome )
    throws FileNotFoundException, IOException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getAgentSeed");
    ArrayList args = new ArrayList(1);
    // The home is sent as given and also selects the instance.
    args.add( curOraHome);
    TargetInstaller ti = null;
    String result = null;

    try {
      ti = new TargetInstaller(curOraHome);
      result = (String) ti.execute(mthdKey, args);
    }
    catch ( InvalidOraHomeException e ) {
      throw new IOException( e.getMessage() );
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
      }
      throw new IOException( e.getMessage() );
    }
    return result;
  }

 /**
  * Runs the agent state operation for the given home
  * @param oraHome - ORACLE_HOME of the agent
  */
  public static String getAgentState( String oraHome)
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "getAgentState");
    ArrayList args = new ArrayList(1);
    // The home is sent as given and also selects the instance.
    args.add( oraHome);
    TargetInstaller ti = null;
    String result = null;
    try {
      ti = new TargetInstaller(oraHome);
      result = (String) ti.execute(mthdKey, args);
    }
    catch ( InvalidOraHomeException e ) {
      // Failures become an unchecked RuntimeException carrying only the message; this method
      // declares no exceptions.
      throw new RuntimeException( e.getMessage() );
    }
    catch (OperationFailedException e) {
      throw new RuntimeException( e.getMessage() );
    }
    return result;
  }


 /**
  * Updates the agent timezone.
  *
  * @param curOraHome - home of the agent. If passed null, will use the default
  * @param emState EM State directory of the curOraHome
   */
  private static void updateAgentTimeZone( String curOraHome, String emState )
      throws FileNotFoundException, IOException, AgentConfigException
  {
    ComponentIntgMethodKey mthdKey = ( ComponentIntgMethodKey )
        CompIntgMethodKeyImpl.getKey( "oracle.sysman.emd",
                                      "updateAgentTimeZone");
    ArrayList args = new ArrayList();
    // The home and state dir are sent as empty strings when null.
    args.add( curOraHome == null ? "":curOraHome );
    args.add( emState == null ? "":emState );


    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller( curOraHome );
      ti.execute(mthdKey, args);
    } catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if( reason != null) {
        if( reason instanceof IOException)
          throw (IOException)reason;
        // An AgentConfigException reason is rethrown as is; any other reason is wrapped with the
        // wrapper's message.
        if( reason instanceof AgentConfigException)
          throw (AgentConfigException)reason;
      }
      throw new AgentConfigException( e.getMessage() );
    }
  }

  /**
   * Uploads associations to the agent's repository.
   *
   * @param targetsFile File containing the target information (associations)
   */
  public static final void addAssociationsToRepository(String targetsFile) throws
    RepositoryUploadException
  {
    // The single-argument form never updates targets that already exist.
    addAssociationsToRepository(targetsFile, false, (String) null, (String) null);
  }

  /**
   * Uploads associations to the agent's repository.
   *
   * @param assocFile File containing the target information (associations)
   * @param update_on_duplicate TRUE if the target data should be updated in case
   * the target already exists, FALSE if the target should be skipped on duplicat
   * target list
   */
  public static final void addAssociationsToRepository(String assocFile,
      boolean update_on_duplicate) throws RepositoryUploadException
  {
    addAssociationsToRepository(assocFile, update_on_duplicate, (String) null, (String) null);
  }

  /**
   * Uploads associations to the agent's repository.
   * @param assocFile File containing the target information (associations)
   * @param update_on_duplicate TRUE if the target data should be updated in case
   * the target already exists, FALSE if the target should be skipped on duplicat target list
   * @param emLoc - Agent location where targets have to be uploaded. null means current agent
   * @param emState - Agent state dir.
   */
  public static final void addAssociationsToRepository(String assocFile,
      boolean update_on_duplicate, String emLoc, String emState) throws
    RepositoryUploadException
  {
    ComponentIntgMethodKey mthdKey = (ComponentIntgMethodKey)
        CompIntgMethodKeyImpl.getKey("oracle.sysman.emd", "addAssociationsToRepository");
    ArrayList args = new ArrayList(4);

    args.add(assocFile);
    args.add(new Boolean(update_on_duplicate));

    // Unlike addTargetsToRepository, the location pair is always sent, as empty strings when null,
    // so there are always four entries.
    args.add(emLoc == null ? "" : emLoc);
    args.add(emState == null ? "" : emState);

    TargetInstaller ti = null;
    try {
      ti = new TargetInstaller(emLoc);
      ti.execute(mthdKey, args);
    }
    catch (OperationFailedException e) {
      Throwable reason = e.getReason();
      if (reason != null) {
        // The reason code is kept so main can turn it into the exit status.
        throw new RepositoryUploadException(e.getReasonCode(),
                                             reason.getMessage());
      } else {
        throw new RepositoryUploadException(e.getMessage());
      }
    } catch (Exception e) { // Don't expect
      if (s_log.isEnabledFor(Priority.ERROR) == true) {
        s_log.error(e,
                    e);
      }

      throw new RepositoryUploadException(e.getMessage());
    }
  }

  /**
   * Runs the Target Installer using command line Java syntax.
   * @param args arguments.
   */
  public static void main(String[] args)
  {
    if (args.length < 1) {
      printUsage();
    }

    // The action is compared without case, and args[1] is kept as the common operand. Actions that
    // read positions differently take values from args directly.
    String action = args[0];
    String operand = null;

    if (args.length > 1) {
      operand = args[1];
    }

    String emLoc = null;
    String emState= null;

    int indx = 0;
    try {
      if (action.equalsIgnoreCase(CONSOLE)) {
        // For console, admin and classpath, args[2] is an optional agent home and the operand is
        // the file or jar.
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addToConsoleConfig(operand, emLoc);
        }
      }
      else if (action.equalsIgnoreCase(CONSOLE_SN)) {
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addToConsoleConfigSN(operand, emLoc);
        }
      }
      else if (action.equalsIgnoreCase(CONSOLE_WEBAPP)) {
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addToConsoleConfigWebapp(operand, emLoc);
        }
      }
      else if (action.equalsIgnoreCase(ADMIN)) {
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addToAdminFromFile(operand, emLoc);
        }
      }
      else if (action.equalsIgnoreCase(ADD_TARGET) || action.equalsIgnoreCase(TARGETS)|| action.equalsIgnoreCase(ADD_TARGETS)) {
        boolean force = false;
        String file = null;
        emLoc= null;
        emState = null;

        // indx walks the optional parts in a fixed order: force flag, file, home, state dir.
        // Example: "addtarget -f t.xml /oh st" gives force true, file t.xml, emLoc /oh, emState
        // st.
        indx = 1;

        // -f or -force is recognised only directly after the action, before the file name.
        // Anywhere else it would be read as the file or a location.
        if( args.length > indx &&
          (args[indx].equalsIgnoreCase("-f") || args[indx].equalsIgnoreCase("-force"))) {
          force = true;
          indx++;
        }
        if( args.length > indx )
          file = args[indx];
        else
          printUsage();
        indx++;

        if( args.length > indx ) {
          emLoc = args[indx++];
        }
        if( args.length > indx ) {
          emState = args[indx++];
        }



        // Only addtargets goes through addFileToTargetsXml with a File object. addtarget and
        // targets both go through addTargetFromFile with the path string.
        if (action.equalsIgnoreCase(ADD_TARGETS)) {
          addFileToTargetsXml(new File(file), emLoc, emState, force);
        }
        else {
          addTargetFromFile(file, emLoc, emState, force);
        }
        // reloadTargets takes no state dir, so the reload goes to the agent picked by emLoc alone,
        // even when emState was given.
        reloadTargets(emLoc);
      }
      else if (action.equalsIgnoreCase(MODIFY_TARGET) ) {
        boolean mergeProps = false;
        boolean validArgs = true;
        if (operand == null) {
          printUsage();
          validArgs = false;
        }
        // the merge option must be the last argument
        for (int iter = 2; iter < args.length && validArgs; iter++) {
          // Reaching this check with mergeProps already set means another argument followed
          // -mergeProps. The whole action is then skipped: neither modifyTargetFromFile nor
          // reloadTargets runs.
          if (mergeProps == true) {
            validArgs = false;
            break;
          }
          // This uses equals, not equalsIgnoreCase, so only the exact spelling -mergeProps is
          // taken as the option. Any other casing is treated as a location.
          if (args[ iter ].equals(MODIFY_TARGET_MERGE_OPTION) ) {
            mergeProps = true;
          }
          else {
            // The first value that is not the option becomes the agent home, the second the state
            // dir, and any later ones are ignored. Example: "modifytarget f.xml /oh st
            // -mergeProps" gives emLoc /oh, emState st and merge on.
            if (emLoc == null) {
              emLoc = args[ iter ];
            }
            else if (emState == null) {
              emState = args[ iter ];
            }
          }
        }
        if (validArgs) {
          modifyTargetFromFile(operand, emLoc, emState, mergeProps);
          reloadTargets(emLoc);
        }
      }

      else if (action.equalsIgnoreCase(LIST_TARGET)) {
        if( args.length > 1 ) {
          emLoc = args[1];
        }
        // A null type prints all targets; args[1] is the agent home here, not a file.
        printTargets(null, emLoc);
      }

     else if (action.equalsIgnoreCase(LIST_TARGET_FULLY)) {
       String src = null;
       String dest = null;
       emLoc= null;
       emState = null;
       String destState = null;


       // The argument count alone decides the meaning. One extra argument is the destination, two
       // are source and destination, three add emLoc, and five add both state dirs. A count of 5
       // matches no branch, so every location stays null.
       if( args.length > 6 )
         printUsage();

       else if( args.length == 2 )
           dest = args[1];
         else if( args.length == 3){
           src = args[1];
           dest= args[2];
         }
         else if( args.length == 4){
           src = args[1];
           dest= args[2];
           emLoc= args[3];
         }
         else if( args.length == 6){
           src = args[1];
           dest= args[2];
           emLoc= args[3];
           emState = args[4];
           destState = args[5];
         }

         // This call sits outside the length branches and runs for every count handled above.
         listTargetsFully(emLoc, src, dest, emState, destState);
       }


      else if (action.equalsIgnoreCase(REMOVE_TARGET)) {
        // Type and name are required. args[3] and args[4] are an optional home and state dir, and
        // a reload follows the deletion.
        if (args.length < 3) {
          printUsage();
        }
        else {
          String tType = args[1];
          String tName = args[2];
          if( args.length > 3 ) {
            emLoc = args[3];
          }
          if( args.length > 4 ) {
            emState = args[4];
          }
          deleteTarget(tType, tName, emLoc, emState);
          reloadTargets(emLoc);
        }
      }
      else if (action.equalsIgnoreCase(RELOAD_TARGETS)) {
        if( args.length > 1 ) {
          emLoc = args[1];
        }
        reloadTargets(emLoc);
      }
      else if (action.equalsIgnoreCase(UPDATE_TZ)) {
        if( args.length > 1 ) {
          emLoc = args[1];
        }
        if( args.length > 2 ) {
          emState = args[2];
        }

        // Both locations are optional and are read from args[1] and args[2].
        updateAgentTimeZone(emLoc, emState);
      }
      else  if (action.equalsIgnoreCase(GET_TZ)) {
        printTimeZone();
      }
      else  if (action.equalsIgnoreCase(GET_SUPPORTED_TZ)) {
        printSupportedTimeZone();
      }
      else if (action.equalsIgnoreCase(GET_REPOS_URL)) {
          emState = null;
          if( args.length > 1 ) {
            emLoc = args[1];
          }
          if( args.length > 2 ) {
            emState = args[2];
          }
          // args[1] is the home and args[2] the state dir, both optional.
          printRepositoryURL(emLoc, emState);
      }

      else if (action.equalsIgnoreCase(CLASSPATH)) {
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addToClasspathLst(operand, emLoc);
        }
      }
      else if (action.equalsIgnoreCase(ADD_CENTRAL_AGENT)) {
        // args[2] is the home and args[3] the state dir, both optional after the agent path.
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        if( args.length > 3 ) {
          emState = args[3];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          addCentralAgentHome(operand, emLoc, emState);
        }
      }

      else if (action.equalsIgnoreCase(UPGRADE_CENTRAL_AGENT)) {
        String operand2 = null;
        if (operand == null) {
          printUsage();
        }
        if( args.length > 2 ) {
         // args[2] is the new central home; the operand is the old one.
         operand2 = args[2];
        }

        upgradeCentralAgentHome(operand, operand2);
      }

      else if (action.equalsIgnoreCase(REGISTER_CENTRAL_AGENT_WITH_904)) {
        if (args.length != 3) {
          printUsage();
        }
        // Exactly central home and 904 location are expected, in that order.
        registerWith904ForCentralMonitoring(args[1], args[2]);
      }

     else if (action.equalsIgnoreCase(REGISTER_CENTRAL_AGENT)) {
      if( args.length != 4 )
        printUsage();
      // The three values are central home, agent home and state dir.
      registerForCentralMonitoring(args[1], args[2], args[3]);
    }

    else if (action.equalsIgnoreCase(UNREGISTER_CENTRAL_AGENT)) {
      emState = null;
      if( args.length < 4 )
        printUsage();
      if (args.length > 4) {
        emState = args[4];
      }
      // The order is central, host, state; no uid is given and the existing-targets check is on.
      // args[4] is the optional central state dir.
      unregisterForCentralMonitoring(args[1], args[2], args[3], null, true, emState);
    }

      else if (action.equalsIgnoreCase(REMOVE_CENTRAL_AGENT)) {
        if( args.length > 2 ) {
          emLoc = args[2];
        }
        // args[2] is the home and args[3] the state dir, both optional.
        if( args.length > 3 ) {
          emState = args[3];
        }
        if (operand == null) {
          printUsage();
        }
        else {
          removeCentralAgentHome(operand, emLoc, emState);
        }
      }

        else if (action.equalsIgnoreCase(SET_CENTRAL_AGENTS)) {
          if (operand == null) {
            printUsage();
          }
          else {

            emLoc = null;
            emState = null;
            int iter = 1;

            Vector centralAgents = new Vector();
            // The loop starts at 1, so the operand itself is read as an agent home unless it is a
            // flag. -emLoc and -emState may appear anywhere and consume the next value. Example:
            // "setcentralagents /a -emLoc /h /b" gives agents [/a, /b] and emLoc /h.
            for( iter = 1; iter < args.length; iter++ ) {
              if( args[iter].equalsIgnoreCase("-emLoc")) {
                // A flag given as the last argument has no value to consume. It is then skipped
                // and its location stays null.
                if( iter+1 < args.length ) {
                  iter++;
                  emLoc = args[iter];
                }
              }
              else if( args[iter].equalsIgnoreCase("-emState")) {
                if( iter+1 < args.length ) {
                  iter++;
                  emState = args[iter];
                }
              }
              else {
                centralAgents.addElement(args[iter]);
              }
            }
            setCentralAgentHomes(centralAgents, emLoc, emState);
          }

        }

        else if (action.equalsIgnoreCase(LIST_CENTRAL_AGENTS)) {
          emLoc = null;
          emState = null;
          if( args.length > 1 ) {
            emLoc = args[1];
          }
          if( args.length > 2 ) {
            emState = args[2];
          }
          // args[1] is the home and args[2] the state dir, both optional.
          listCentralAgentHomes(emLoc, emState);
        }

  else if (action.equalsIgnoreCase(GET_LOCAL_HOST)) {
      printLocalHost();
    }


 else if (action.equalsIgnoreCase(ADD_TARGETS_TO_REPOSITORY)) {
        int arg_indx = 2;

        // The second argument must be literally true or false, compared without case. Without it
        // the action is not run and only usage is printed.
        if (operand != null && args.length > arg_indx &&
            (args[arg_indx].equalsIgnoreCase("true") ||
            args[arg_indx].equalsIgnoreCase("false"))) {
          boolean update_on_duplicate = args[arg_indx].equalsIgnoreCase("true");

          emLoc = null;
          emState = null;

          if (args.length > (arg_indx + 1)) {
            emLoc = args[arg_indx + 1];
          }

          if (args.length > (arg_indx + 2)) {
            emState = args[arg_indx + 2];
          }

          // This inner try catches Throwable, so failures here never reach the outer catch. The
          // process ends inside this block with its own exit status.
          try {
            addTargetsToRepository(operand, update_on_duplicate, emLoc, emState);
          }
          catch (RepositoryUploadException e) {
            System.err.println(e.getMessage());
            // The exit status is the exception's reason value rather than 1, so callers of the
            // command line can tell failure kinds apart.
            System.exit(e.getExceptionReason());
          }
          catch (Throwable e) {
            if (s_log.isEnabledFor(Priority.ERROR) == true) {
              s_log.error(e,
                          e);
            }

            System.err.println(e.getMessage());
            System.exit(1);
          }
        }
        else {
          printUsage();
        }
      }
      else if (action.equalsIgnoreCase(ADD_ASSOCIATIONS_TO_REPOSITORY)) {
        emLoc = null;
        emState = null;
        boolean updateOnDup = false;
        // For associations the true/false flag is optional and defaults to false. When present it
        // must be true or false, otherwise only usage is printed.
        if (operand == null || args.length < 2 ||
            (args.length > 2 && !args[2].equalsIgnoreCase("true") &&
             !args[2].equalsIgnoreCase("false"))) {
          printUsage();
        } else {
          if (args.length > 2) {
            // The flag is compared without case; it was already checked to be true or false.
            updateOnDup = (args[2].equalsIgnoreCase("true") ? true : false);
          }
          if (args.length > 3) {
            emLoc = args[3];
          }
          if (args.length > 4) {
            emState = args[4];
          }

          try {
            addAssociationsToRepository(operand, updateOnDup, emLoc, emState);
          }
          catch (RepositoryUploadException e) {
            System.err.println(e.getMessage());
            // As for targets, the exit status is the exception's reason value.
            System.exit(e.getExceptionReason());
          }
          catch (Throwable e) {
            if (s_log.isEnabledFor(Priority.ERROR) == true) {
              s_log.error(e, e);
            }
            System.err.println(e.getMessage());
            System.exit(1);
          }
        }
      }

      else // Delegate all other actions to the base TargetInstaller
      {
        // Action names not matched above are passed unchanged to the base class main.
        oracle.sysman.emd.targetIntg.TargetInstaller.main(args);
      }
    }
    catch (Exception e) {
      // Any exception from the chosen action is logged at ERROR when that level is enabled,
      // printed to stderr, and ends the process with status 1.
      if( s_log.isEnabledFor( Priority.ERROR ) == true ) {
        s_log.error( e, e );
      }
      System.err.println(e.getMessage());
      System.exit(1);
    }

    // This line is reached only when no branch exited, including after the base main returns, and
    // reports success with status 0.
    System.exit(0);
  }

  /**
   * Reads properties from the specified file into a Properties.
   *
   * @param file File to read properties from
   *
   * @return Properties object
   *
   * @throws IOException if there was an error loading the properties
   */
  public static Properties loadPropsFromFile(File file)
    throws IOException
  {
    return Util.loadPropsFromFile(file);
  }

  /**
   * Save Properties to the specified file,.
   *
   * @param file File to store Properties to
   * @param props Properties to store in file
   *
   * @throws IOException if there was an error storing properties
   */
  public static void storePropsToFile(File file, Properties props)
    throws IOException
  {
    Util.storePropsToFile(file, props);
  }

    /**
     * Rename source to target.
     *
     * @param source source file/directory reference
     * @param target target path to rename to.
     *
     * @throws IOException if anything goes wrong
     * @throws SecurityException
     */
  public static void fileRename(File source, File target)
        throws IOException, SecurityException {
    oracle.sysman.emd.targetIntg.Util.fileRename(source, target);
  }

}
