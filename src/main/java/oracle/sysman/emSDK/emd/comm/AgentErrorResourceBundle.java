/*
 * Maps the numeric error code strings defined in AgentErrorResourceBundleID to default English
 * message texts. It is the base of a family of ListResourceBundle classes; the _de and _es classes
 * supply German and Spanish texts under the same keys. When a bundle is obtained through
 * ResourceBundle.getBundle, the class is chosen by locale suffix, and a key absent from a
 * localized class is then looked up here through the parent chain. ListResourceBundle calls
 * getContents lazily, on the first key requested, and turns the returned pairs into a lookup map.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ListResourceBundle;

/**
 Resource bundle
 */
public class AgentErrorResourceBundle extends ListResourceBundle
{

  /**
   * Supplies the key/value table to ListResourceBundle, which reads it once and builds its own map
   * from it. Each row must hold a String key first and a non-null value second, because the
   * superclass casts the key to String and rejects a null key or value with a NullPointerException
   * while loading. If two rows ever shared a key, the later row would replace the earlier one in
   * that map without any error, so each code must appear at most once.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy. The superclass only reads it, so
    // the table is built once per class load, and each instance of this bundle builds its map from
    // the same rows.
    return contents;
  }

  /**
   * Rows are {key, text} pairs, with keys taken from the AgentErrorResourceBundleID constants, so
   * the code a caller holds indexes straight into this table. For example, NSM_NOMETRIC is "20"
   * and yields "No metric named {0} for {1},{2}". Braced numbers are MessageFormat-style
   * positional placeholders: getString returns the pattern unchanged, and filling {0}, {1} and {2}
   * in order is left to whoever formats the message. Row order has no effect on lookup. The
   * CE_UNSUPPORTED_API text is two literals joined with +, which the compiler folds into one
   * constant string.
   */
  static final Object[][] contents =
    {
    {
      AgentErrorResourceBundleID.SUCCESS, "OK"
    },
    
    {
      AgentErrorResourceBundleID.COE_INTERNAL, "Internal error occured"
    },
    
    {
      AgentErrorResourceBundleID.COE_IO_COMM, "IO error occured"
    },
    
    {
      AgentErrorResourceBundleID.COE_AGENT, "Agent error occured"
    },
    
    {
      AgentErrorResourceBundleID.COE_OPERATION, "Operation error occured"
    },
    
    {
      AgentErrorResourceBundleID.COE_KEY_MISMATCH, "Key mismatch error occured"
    },
    
    {
      AgentErrorResourceBundleID.COE_HANDSHAKE, "Handshake error occured"
    },
    {
       AgentErrorResourceBundleID.COE_UNKNOWN_HOST,"UnknownHost Exception occured"
   },
    {AgentErrorResourceBundleID.COE_TOOBUSY,"Agent too busy"},
    {AgentErrorResourceBundleID.COE_VERSION_UPDATE,"Error updating version"},
    
    {
      AgentErrorResourceBundleID.NST_NOTARGET, "No target named {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NST_NOTYPE, "No target type named {0}"
    },
    
    {
     AgentErrorResourceBundleID.NST_NOCOLL,"No target collection defined for {0},{1}"
    },
    
    {
      AgentErrorResourceBundleID.NSM_NOMETRIC, "No metric named {0} for {1},{2}"
    },
    
    {
     AgentErrorResourceBundleID.NSM_NOCOLL,"No metric collection named {0} for {1},{2}"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLOADFAIL, "Upload of some or all of the data failed"
    },
    
    {
      AgentErrorResourceBundleID.MGE_UPLDINTFAIL, "The upload system initialization failed"
    },
    
    {
     AgentErrorResourceBundleID.MGE_EVALFAILURE,"Metric evaluation failed : {0}"
    },
    
    {
      AgentErrorResourceBundleID.FE_REFRESHERROR, "Reloading of the agent subsystems failed"
    },
    {
      AgentErrorResourceBundleID.OPE_JOBDISABLED, "Job system disabled"
    },
    {
      AgentErrorResourceBundleID.OPE_INTERNAL, "Job system internal error"
    },
    {
      AgentErrorResourceBundleID.OPE_PROCLAUNCH, "Failed to launch process"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTWRITE, "Failed to write input to process"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTREAD, "Failed to read output from process"
    },
    {
      AgentErrorResourceBundleID.OPE_ERRORREAD, "Failed to read stderr from process"
    },
    {
      AgentErrorResourceBundleID.OPE_OK, "Remote Operation Succeeded"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDIN, "ERROR: error reading params from stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_TOOLONG, "ERROR: input param is too long for CORE stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_ROOT, "ERROR: NMO not setuid-root (Unix-only)"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_AUTH, "ERROR: Invalid username and/or password"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_IMPERS, "ERROR: Failed to impersonate user"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_FORK, "ERROR: Failed to create command process"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_EXEC, "ERROR: Execution failed due to binary missing or permission issues"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_LOST, "ERROR: Lost exit status of command process"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_INTERRUPT, "ERROR: command process interrupted before exit"
    },
    {
      AgentErrorResourceBundleID.OPE_ERR_STDERR, "ERROR: Failed to redirect stderr to stdin"
    },
    {
      AgentErrorResourceBundleID.OPE_FILENOTFOUND, "File does not exist or is inaccessible"
    },
    {
      AgentErrorResourceBundleID.OPE_DISCONNECTED, "The agent has not contacted the repository - it cannot run an asynchronous remoteOp"
    },
    {
      AgentErrorResourceBundleID.OPE_DUP_STEPID, "Asynchronous remoteOp has duplicate step id"
    },
    {
      AgentErrorResourceBundleID.OPE_CMDSTREAM, "Failed to setup command stream"
    },
    {
      AgentErrorResourceBundleID.OPE_INPUTSTREAM, "Failed to establish input-streaming thread"
    },
    {
      AgentErrorResourceBundleID.OPE_OUTPUTSTREAM, "Failed to establish output-streaming thread"
    },
    {
      AgentErrorResourceBundleID.OPE_INVALIDSOURCE, "Invalid URL for source node"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEDOWN, "Source Agent could not be contacted"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEWRITE, "Could not POST request to source agent"
    },
    {
      AgentErrorResourceBundleID.OPE_SOURCEIOERR, "IO Error in POST request to source agent"
    },
    {
      AgentErrorResourceBundleID.OPE_IOREADERR, "IO Error in reading post response from source agent"
    },
    {AgentErrorResourceBundleID.OPE_REMOTEOP_ABORT, "Remote operation stopped"},
    
    {AgentErrorResourceBundleID.CE_UNSUPPORTED_API, "The client request contains API/attributes not supported by the current version of agent: {0} "  + 
      "- Minimum version required: {1}, current version: {2}."},
      
    {AgentErrorResourceBundleID.CE_SOURCE_DEST_AGT_INCOMPAT, "Inter agent communication requires both source and destination agents to be secured"},
      
    {
      AgentErrorResourceBundleID.OE_UPLDTIMEOUT, "The upload process has been timed out "
    },
    
    {
      AgentErrorResourceBundleID.OE_UPLDFAILURE, "The upload process failed"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEDUP, "The specified target already exists"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVEXML, "The target could not be saved to targets.xml because of a prior error"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVECOLL, "Error in saving collection"
    },
    
    {
      AgentErrorResourceBundleID.OE_CLOCKSKEW, "The agent received a request for a time in the future - OMS and agent clocks are skewed"
    },
    
    {
      AgentErrorResourceBundleID.OE_BROKENTGT, "Target {0},{1} requires further configuration"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKDOUTTGT, "Target is blacked out"
    },
    
    {
     AgentErrorResourceBundleID.OE_DYNPROP_TIMEOUT,"Computation of dynamic properties of target took longer than allowed"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTXML, "There is a parse error in blackouts.xml"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTDEL, "There was an error in deleting the blackout"
    },
    
    {
      AgentErrorResourceBundleID.OE_NOBLKOUT, "Blackout does not exist"
    },
    
    {
      AgentErrorResourceBundleID.OE_NODE_TGT_ERR, "Error retrieving or creating node level target"
    },
    
    {
      AgentErrorResourceBundleID.OE_BLKOUTADD, "There was an error in adding the blackout"
    },
    
    {
     AgentErrorResourceBundleID.OE_COLDISWARN,"Upload was successful but collections currently disabled due to space issues in agent upload directory"
    },
    
    {
      AgentErrorResourceBundleID.OE_COLDISERR, "Collection manager currently disabled due to space issues in agent upload directory"
    },
    
    {
      AgentErrorResourceBundleID.OE_CENTAGLST_CRTERR, "Could not create centralagents.lst file: {0}"
    },
    
    {
     AgentErrorResourceBundleID.OE_ERREXEC_EMTGTCTL,"Could not execute emtgtctl"
    },
    
    {
      AgentErrorResourceBundleID.OE_ERROR_UID_MISSING, "Could not execute emtgtctl when unregistering central agent, UID not provided"
    },
    
    {
      AgentErrorResourceBundleID.OE_UNREGISTER_ERR, "Error while unregistering with 904 home: {0}"
    },
    
    {
      AgentErrorResourceBundleID.OE_ABORT_OP_ERR, "Error aborting request" 
    },
    
    {
      AgentErrorResourceBundleID.OE_INVALID_PARAM_ERR , "Invalid params in discovery request" 
    },
    
    {
      AgentErrorResourceBundleID.OE_UPDT_DISC_LST_ERR, "Error in Update Discovery List Operation"
    },
    
    {
      AgentErrorResourceBundleID.OE_SAVE_DISC_LST_ERR, "Error writing to discover.lst file"
    },
    {
      AgentErrorResourceBundleID.OE_ERREXEC_EMCTL, "Could not execute emctl when registering central agent"
    },
    {
      AgentErrorResourceBundleID.OE_PINGOMSFAILURE, "Ping Failure"
    },
    {
      AgentErrorResourceBundleID.OE_UPLD_UNATTEMPT, "Upload is not attempted because oms is in non-repository mode"
    },
    {
    AgentErrorResourceBundleID.OE_SWITCHOMSFAILURE,"Switch OMS Failure"  
    },
    {
    AgentErrorResourceBundleID.OE_AG_RESYNC_ERR,"Error in Agent Resync Operation"
    }
    };
 
  
}
