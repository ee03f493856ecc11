/*
 * Reads target metadata XML files and their paired default collection files, then writes two
 * generated Java sources: a ListResourceBundle subclass named after the target type plus "Msg",
 * holding NLSID/message pairs, and a companion class named with "MsgID", holding one String
 * constant per NLSID. A separate warnings file is also written. main parses the input, picks the
 * output paths and opens the three PrintWriters kept in static fields. It then writes the headers,
 * emits entries through doPrint and copies forward old entries that were not regenerated, before
 * closing both classes. idTable is the shared record of NLSIDs already written, so the order of
 * these steps decides which entries appear.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlUtil;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>This class generates the default resource bundle file based on the metadata object. <br>
 * It also retrieves the default collection information, such as the condition messages, <br>
 * into the resource bundle file.
 */
public class ResourceBundleGenerator {
	/**
	 * NLSIDs longer than this only trigger a warning in doPrint; they are still written.
	 */
	static public int maxNLSIDLen = 64;
	/**
	 * Indentation placed before the quoted value of each generated constant in the MsgID class.
	 */
	static public String space31 = "                              ";
	/**
	 * Indentation placed before the quoted message text of each entry in the Msg class.
	 */
	static public String space10 = "         ";
	/**
	 * Taken from the first metadata file in main; printFileHeader and doPrint read these, so they
	 * must be set before any output is written.
	 */
	static public String packageName = null;
	static public String targetType = null;
	static public String baseID = null;
	/**
	 * Opened in main and shared by every print helper; none of the helpers may run before main
	 * assigns them.
	 */
	static public PrintWriter messagePW = null;
	static public PrintWriter messageIDPW = null;
	static public PrintWriter warningPW = null;

	static public BufferedReader resourceIDFileBR ;
	/**
	 * Copy of an existing message file, made before that file is truncated; readOldMsgFile reads
	 * it and then deletes it.
	 */
	static public File tempFileMsgID ;
 	static public File tempFileMsg ;
 	static public FileWriter out ;

	/**
	 * Output files for the bundle class and the ID class, built from the path chosen in main.
	 */
	static public File resourceFileObj ;
	static public File resourceIDFileObj ;
	static public BufferedReader resourceFileBR ;

	/**
	 * Relative name, so the warnings log lands in the working directory and is truncated on every
	 * run.
	 */
	static public String warningFile = new String ("warnings.out"); //default warning file
	static public  FileOutputStream warningf = null;
	/**
	 * Maps each trimmed NLSID to the trimmed message text already written for it, so a repeated
	 * NLSID is written once; readOldMsgFile also preloads the four default keys here.
	 */
	static public Hashtable idTable = new Hashtable();

    /**
     * Metadata and collection file names from the command line, paired by position; the counts are
     * kept alongside them.
     */
    private static Vector m_mFileNames = new Vector();
    private static int num_mFiles=0;
    private static Vector m_cFileNames = new Vector();
    private static int num_cFiles=0;

	public static void main (String[] args) throws Exception {
		//
		// Validate command line arguments
		//

        if (args.length < 3)
		{
			System.out.println("Usage: java ResourceBundleGenerator ");
			System.out.println("       <metadata file names> <collection file names> <Oracle Home> [Resource Bundle location]\n");
			System.out.println("       file names are separated by ':'\n");
			System.exit(1);
		}

        String mFileNames = args[0];
        String cFileNames = args[1];
        String oracleHome = args[2];
        String resBundleLocation=null;
        // The output location is read only when exactly four arguments are given.
        if(args.length == 4)
          resBundleLocation = args[3];

        // StringTokenizer skips empty tokens, so "a::b" yields two names; the null check never
        // triggers because nextToken does not return null.
        StringTokenizer s = new StringTokenizer(mFileNames,":");
        while(s.hasMoreElements()){
          String mFileName =s.nextToken();
          if(mFileName == null) continue;
          m_mFileNames.add(mFileName.trim());
          num_mFiles++;
        }

        s = new StringTokenizer(cFileNames,":");
        while(s.hasMoreElements()){
          String cFileName =s.nextToken();
          if(cFileName == null) continue;
          m_cFileNames.add(cFileName.trim());
          num_cFiles++;
        }

        // The i-th metadata file is paired with the i-th collection file, so both lists must have
        // the same length; the literal "null" stands for "no collection file".
        if(num_mFiles != num_cFiles){
          System.out.println("The number of metadata files must be same as the number of default colection files.");
          System.out.println("If no default colection files, please use \"null\" instead.");
          System.exit(1);
        }


        FileInputStream mfis = null;
        // Only the first pair is handled here; further pairs are handled later, and only for the
        // "host" target type.
        String mFileName = (String)m_mFileNames.elementAt(0);
		File mFile =null;
		mFile = new File (mFileName);


        String cFileName = (String)m_cFileNames.elementAt(0);
        File cFile = null;
        if(!cFileName.equals("null"))
		  cFile = new File (cFileName);

	    // Read and parse metadata file
		//
		TargetMetadata metadata = null;
        InputSource mis =null;

        Vector allDisplays = null;

        FileInputStream mfis1 = null;

		try {
			//parse metadata object
            metadata = new TargetMetadata();
            // The file is parsed twice: once into the TargetMetadata object model, and once with
            // DisplayResourceHandler to gather its Display elements.
            DelegatingHandler.parseObjFromFile(mFile.getAbsolutePath(), metadata);

            //parse DisplayResourceHandler
            File mFile1 = new File (mFileName);
            mfis1 = new FileInputStream(mFileName);
            InputSource mis1 = new InputSource(mfis1);
            XMLReader parser1 = XmlUtil.createXMLReader(mFile1);
            DisplayResourceHandler resourceBundleHandler = new DisplayResourceHandler();
            parser1.setContentHandler(resourceBundleHandler);
            parser1.parse(mis1);
            // The stream is closed here and again in finally; a second close of a FileInputStream
            // has no effect.
            mfis1.close();
            allDisplays= resourceBundleHandler.getAllDisplays();

		} catch (SAXException e) {
            System.err.println(e.getMessage());
			System.exit(1);
		} finally {
            if (mfis1 != null)
              try{
                mfis1.close();
              } catch (IOException ioe) {
                System.err.println(ioe.getMessage());
              }
          }

		packageName = metadata.getResourceBundlePackage();
		targetType = metadata.getTargetType();
		// Prefix placed before every key in the bundle, so each entry refers to a constant in the
		// ID class; type "host" gives "hostMsgID.".
		baseID = new String(targetType + "MsgID.");
		// Extra files for a non-host type only produce this notice; the loop that processes them
		// runs only for "host".
		if (!targetType.equals("host") && num_mFiles > 1) {
	          System.out.println("multiple metadata files is not allowed for target type " + targetType);
              System.out.println("The first file " + (String)m_mFileNames.elementAt(0) + " will be processed");
        }

        if (!targetType.equals("host") && num_cFiles > 1) {
          System.out.println("multiple default collection files is not allowed for target type " + targetType);
          System.out.println("The first file " + (String)m_cFileNames.elementAt(0) + " will be processed");
        }

		// format resource bundle file name
		StringBuffer tmpResourceFile = new StringBuffer("");

        // With location "/tmp" and type "host", the outputs are "/tmp/hostMsg.java" and
        // "/tmp/hostMsgID.java". Without a location, the home directory is used with "/source/"
        // and the package path, e.g. package "a.b" gives "<home>/source/a/b/hostMsg.java".
        if (resBundleLocation != null){
          tmpResourceFile = tmpResourceFile.append(resBundleLocation);
          tmpResourceFile.append("/");
        } else if (oracleHome != null) {
          tmpResourceFile.append(oracleHome);
		  tmpResourceFile.append("/source/");
		  tmpResourceFile.append(packageName.replace('.','/'));
		  tmpResourceFile.append("/");
        }
		tmpResourceFile.append(targetType);
		tmpResourceFile.append("Msg");

		// Copied before ".java" is added, so the ID file name is the bundle name followed by
		// "ID.java".
		StringBuffer tmpResourceIDFile = new StringBuffer (tmpResourceFile.toString());

		tmpResourceFile.append(".java");
		tmpResourceIDFile.append("ID.java");

		String resourceFile   = new String(tmpResourceFile);
		String resourceIDFile = new String(tmpResourceIDFile);

		resourceFileObj = new File (resourceFile);
        resourceIDFileObj = new File (resourceIDFile);
		System.out.println("resource file name is " + resourceFile + "\n");
		System.out.println("resource ID file name is " + resourceIDFile + "\n");
		System.out.println("all warnings will be logged into " + warningFile + "\n");

		FileOutputStream messagef   = null;
		FileOutputStream messageIDf = null;
		FileReader in = null ;

		try {

		  try
		  {
	        // The existing message file is copied character by character to tempMsg.txt before a
	        // FileOutputStream opens it. Opening that stream truncates the file, so reversing the
	        // order would lose the old entries that readOldMsgFile carries forward.
	        if ( resourceFileObj.exists())
	        {
	          resourceFileBR = new BufferedReader(new FileReader(resourceFileObj));

	          // TEMP COPY
	          tempFileMsg = new File ("tempMsg.txt");
	          in = new FileReader(resourceFileObj);
	          out = new FileWriter(tempFileMsg);

            int c;
            while((c = in.read()) != -1) {
              out.write(c);
            }
            in.close();
            out.close() ;


            messagef   = new FileOutputStream (resourceFileObj);

	        }
	        else
	        {messagef   = new FileOutputStream (resourceFile);}
		    // The ID file is always rewritten from scratch; its constants are regenerated from the
		    // new entries plus those copied from the old message file.
		    messageIDf = new FileOutputStream (resourceIDFile);

	      } catch (Exception e) {
		    System.out.println("cannot create output files :" + e.getMessage() + "\n");
		    System.exit(1);
	      } finally {
	        if(in != null)
	        try {
	          in.close ();
	        }
	        catch (IOException ie)
	        {
	          System.out.println( ie.getMessage() );
	        }
	      }



	      messagePW = new PrintWriter (messagef);
	      messageIDPW = new PrintWriter(messageIDf);

		  warningf = new FileOutputStream (warningFile);
		  warningPW = new PrintWriter (warningf);

		  // write file header
		  printFileHeader (messagePW, "",   packageName);
		  printFileHeader (messageIDPW,"ID",packageName);

		  // The first metadata file produces entries only from the Display elements gathered by
		  // the handler; processMetadata walks the object model only for the extra host files
		  // below.
		  processAllDisplaysForMetadata(metadata, allDisplays);

		  // process default collection
          if(cFile != null){
            TargetCollection tgtCol = new TargetCollection();
		    try {
              DelegatingHandler.parseObjFromFile(cFile.getAbsolutePath(), tgtCol);
	        } catch (SAXException e) {
              System.err.println(e.getMessage());
              System.exit(1);
            }
		     processDefCollection (metadata, tgtCol);
          }

          // Index 0 was already handled above, so the loop starts at 1 and pairs each later
          // metadata file with its collection file.
          if (targetType.equals("host") && num_mFiles > 1){

            for(int i=1;i<num_mFiles;i++){
              mFileName = (String)m_mFileNames.elementAt(i);
              mFile = new File (mFileName);
              metadata = new TargetMetadata();
	          try {
                 DelegatingHandler.parseObjFromFile(mFile.getAbsolutePath(), metadata);
	          } catch (SAXException e) {
                 System.err.println(e.getMessage());
                 System.exit(1);
              }
              processMetadata(metadata);

              cFileName = (String)m_cFileNames.elementAt(i);
              if(!cFileName.equals("null")){
                cFile = new File (cFileName);
                if(cFile != null){
                  TargetCollection tgtCol = new TargetCollection();
		          try {
			          DelegatingHandler.parseObjFromFile(cFile.getAbsolutePath(), tgtCol);
                  } catch (SAXException e) {
                      System.err.println(e.getMessage());
                      System.exit(1);
                  }
                  processDefCollection (metadata, tgtCol);
                }
              }
            }
          }

	      //Read the old message file
	      readOldMsgFile() ;

		  // write file end
		  printFileEnd (messagePW,   false);
		  printFileEnd (messageIDPW, true );
		} finally {

		  // Closing warningPW also closes warningf beneath it; closing the raw streams after their
		  // PrintWriters has no further effect.
		  if (messagePW != null)
		  {
		    messagePW.close();
		  }

		  if (warningPW != null)
		  {
		    warningPW.close();
		  }


		  if (messageIDPW != null)
		  {
		    messageIDPW.close();
		  }

		  if ( messagef != null) {
		    try {
		      messagef.close();
		    } catch (IOException ie) {
          System.out.println( ie.getMessage() );
	      }
		  }

		  if ( messageIDf!= null) {
		    try {
		      messageIDf.close();
		    }catch (IOException ie) {
            System.out.println( ie.getMessage() );
	      }
		  }
		}


	}

	/**
	 * Writes the target type label, the instance property labels and, for each metric not marked
	 * hidden, its label and column texts. The context strings built along the way appear only in
	 * warnings.
	 */
	private static void processMetadata (TargetMetadata metadata) throws Exception
	{
		// gets target type
		String targetType = metadata.getTargetType();

		printTargetTypeMessage(metadata);

		// get the metric list
		Vector allMetrics = metadata.getMetrics();
		int numMetrics   = allMetrics != null ? allMetrics.size () : 0;

		if (numMetrics > 0)
		{
		  doPrintComment("display for metrics\n");
		}

		for(int iter=0; iter < numMetrics; iter ++)
		{
			Metric thisMetric = (Metric)allMetrics.elementAt(iter);

			if (thisMetric.getUsageTypeId() != Metric.USAGETYPEID_HIDDEN)
				printMetricMessage(targetType, thisMetric);
		}
	}

    /**
     * Every Display gets the same context, the target type followed by ":M_". doPrint uses context
     * only in warning text, so these warnings do not say which element was involved.
     */
    private static void processAllDisplaysForMetadata (TargetMetadata metadata, Vector allDisplays) throws Exception
	{
        // gets target type

        String targetType = metadata.getTargetType();

        // No displays gathered means no entries from this step.
        if(allDisplays == null) {
          return;
        } else {
        for(int iter=0; iter < allDisplays.size(); iter ++) {

            Display display = (Display)allDisplays.elementAt(iter);
            String context = targetType + ":M_";
            if(display != null) {
              Label label = display.getLabel();
              if(label != null) {
                // Label, short name, description and unit each become their own entry keyed by
                // their own NLSID; only a missing label is logged.
                doPrint(context + ":L", label.getNlsId(), label.getContents());
              } else {
                  warningPW.println("There is no label for column " + context);
              }

                  // shortname
              ShortName shortName = display.getShortName();
              if (shortName != null) {
                      doPrint(context+":SN", shortName.getNlsId(), shortName.getContents());
              }

                  // description
              Description desc = display.getDescription();
              if (desc != null) {
                      doPrint(context+":Desc", desc.getNlsId(), desc.getContents());
              }
                  // unit
              Unit unit = display.getUnit();
              if (unit != null) {
                      doPrint(context+":Unit", unit.getNlsId(), unit.getContents());
                    }
              } else { warningPW.println("There is no display for column " + context);}
          }
        }
	}

    /**
     * Copies entries from the previous message file whose NLSIDs were not regenerated in this run,
     * and adds a constant for each to the ID class. Must run after every doPrint call and before
     * printFileEnd.
     */
    private static void readOldMsgFile() {

      BufferedReader oldfile = null;

	    try {
		    if (tempFileMsg != null) {
		      oldfile = new BufferedReader(new FileReader(tempFileMsg));
        }
		    String oldline = null ;

        //EMAGENT_DEFAULT_MESSAGE_WITH_KEY, EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY must be in
        idTable.put("EMAGENT_DEFAULT_MESSAGE","\"The value of {0} is {1}\" },");
        idTable.put("EMAGENT_DEFAULT_MESSAGE_WITH_KEY","\"The value of {0} for {1} is {2}\" },");
        idTable.put("EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE","\"Alert for {0} is cleared\" },");
        idTable.put("EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY","EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY");

        if(oldfile != null) {
          String oldID ;
          String oldIDtoSearch = "";
          // For an old line "        { hostMsgID.CPU_LABEL,", the first comma field splits on
          // baseID into "        { " and "CPU_LABEL". That gives two parts, so CPU_LABEL becomes
          // the key looked up in idTable.
          while((oldline = oldfile.readLine()) != null) {
          String [] strnlsID = oldline.split(",");
            oldID = strnlsID[0];
            String [] str = null ;
            if (oldID != null) {
              str = oldID.split(baseID);
            }
            if ((str != null) && (str.length == 2)) {
              if (str[1] != null && !str[1].equals("")) {
                oldIDtoSearch = str[1] ;
                String newNLSID = oldIDtoSearch.replace('\n',' ');
	            newNLSID = newNLSID.trim();
                String ID = (String)idTable.get(newNLSID);
                // doPrint writes each entry as its key line followed by its text line, so the next
                // line read is taken as this entry's message text and copied along with it.
                if (ID == null ) {
                  messagePW.println(oldline);
                  oldline = oldfile.readLine() ;
                  messagePW.println(oldline+"\n");
                  messageIDPW.println("    public static final String "+oldIDtoSearch+" =\n"+ space31+"\""+newNLSID+"\";\n");
                  warningPW.println(oldIDtoSearch+" printed from old message file");
                }
              }
            }
          } //end  of while((oldline = oldfile.readLine()) != null)
        }  // end of if(oldfile != null)
        // The temporary copy is deleted only when reading finishes without an exception.
        if (tempFileMsg != null)
        tempFileMsg.delete();
        } catch (Exception e) {
          // Failures while copying forward are logged to the warnings file rather than stopping
          // the run.
          e.printStackTrace(warningPW);
        } finally {
          if (oldfile != null) {
            try {
              oldfile.close() ;
            } catch (IOException ie) {
                ie.printStackTrace();
            }
          }
		    }
      }


        // default collection info

	private static void processDefCollection (TargetMetadata metadata, TargetCollection tgtCol) throws Exception
	{
		// For every condition of every metric collection, this writes the alert message and its
		// clear message. When a condition has neither a clear message nor a clear NLSID, a clear
		// message is built from the alert text. Condition getters must return empty strings for
		// absent values, since equals is called on them directly.
		Vector allColl = tgtCol.getColls();
		String targetType = metadata.getTargetType();

		// get the collection list
		int numColls   = allColl != null ? allColl.size () : 0;

		if(numColls > 0)
		  doPrintComment("Condition messages\n");

		for(int i=0;i<numColls;i++)
		{

			CollectionItem ci = (CollectionItem)allColl.elementAt(i);
		    Enumeration metrics =  ci.getMetricCollsEn();
		    while(metrics.hasMoreElements())
		    {
			  MetricColl thisMcoll = (MetricColl)metrics.nextElement();
		 	  String metricName    = thisMcoll.getMetricName();
		      Metric thisMetric = thisMcoll.getMetric();
		      Vector allConditions = thisMcoll.getConditions();
		      int numConditions = allConditions != null ? allConditions.size () : 0;
		      for(int j=0;j<numConditions;j++)
		      {
			        Condition cond = (Condition)allConditions.elementAt(j);
			        String columnName = cond.getColumnName();
			        String message = cond.getMessage();
			        String message_nlsid = cond.getMessageNLSID();
			        String clear_message = cond.getClearMessage();
			        String clear_message_nlsid = cond.getClearMessageNLSID();
                    // A message without an NLSID is only logged; no entry is written for it.
                    if(!message.equals("")){
							if (message_nlsid.equals("")) {
				  			warningPW.println("Condition message for " + columnName + " does not have the corresponing NLSID\n");
						}
						else {

							  // need to insert the metric value
							  String sevMessage = buildMessage(metadata, metricName, message, false);

							  // doPrint receives only the target type as context, so its warnings
							  // name the type but not the condition.
							  doPrint(targetType, message_nlsid, sevMessage);
							  // The derived key is the alert NLSID plus "_clear", e.g. "cpu_crit"
							  // becomes "cpu_crit_clear"; its text is built with prefixClear set,
							  // which adds "CLEARED - " and negates the operator.
							  if(clear_message.equals("") && clear_message_nlsid.equals("")) {
								// need to add new message id based on the warning message nlsid
								String clearMessageNlsid = new String(message_nlsid + "_clear");
								// need to generate new display message based on old condition message
								String clearMessage = buildMessage(metadata, metricName, message,true);
								doPrint(targetType, clearMessageNlsid, clearMessage);
							  }
							}
                    }
                    // An explicit clear message is handled independently of the alert message,
                    // with the same NLSID check.
                    if(!clear_message.equals("")){
							if (clear_message_nlsid.equals("")) {
					  			warningPW.println("Condition clear_message for " + columnName + " does not have the corresponing NLSID\n");
							}
							else {

							  // need to insert the metric value
							  String clrMessage = buildMessage(metadata, metricName, clear_message, false);
							  doPrint(targetType, clear_message_nlsid, clrMessage);

							}
                    }
		    }//end of     for(int j=0;j<numConditions;j++)
		   }
		  }  //end of for(int i=0;i<numColls;i++)

	}


	//
	// Replace '%keyword%' in the message with '{ParamNumber}' if keyword is valid
	//
	private static String buildMessage (TargetMetadata metadata, String MetricName,String message, boolean prefixClear)
	{
		// Placeholders are numbered in the order their keywords appear, starting at 0, so {n}
		// matches the n-th parameter supplied when the message is formatted.
		int pos1;
		int pos2;
		int prarmIndex = 0;
		int startPos = 0;

		StringBuffer buf = new StringBuffer();

		if (prefixClear) {
		  buf.append("CLEARED - ");
		}

	    // The loop ends when no further '%' pair remains; the text after the last handled keyword
	    // is appended unchanged after the loop.
	    while ((pos1 = message.indexOf('%',startPos)) != -1 && (pos2 = message.indexOf('%',pos1+1)) != -1)
	    {
		  buf.append(message.substring(startPos, pos1));

		  /* process keyword */
		  String keyword = message.substring(pos1+1, pos2);
		  // An empty keyword, as in "a%%b", puts back a single '%' and skips both, giving "a%b".
		  if (keyword != null && !keyword.equals(""))
		  {
			  int columnId = -1;

			  // The metric list must not be null here. A keyword counts as a column when
			  // findColumnId on the metric whose id equals MetricName returns a non-negative
			  // index.
			  Vector   metrics    = metadata.getMetrics();
			  int   numMetrics  = metrics.size ();

			  for (int i=0; i < numMetrics; i++) {
			    Metric metric = (Metric)metrics.elementAt(i);
			    if (metric.getMetricId().equals(MetricName)) {
				columnId = metric.findColumnId(keyword);
				if (columnId >= 0)
				  break;
			    }
			  }

			  if (columnId >= 0)
			  {
				/* keyword is valid, need to insert a '{col value}' in the message */
				buf.append("{" + prarmIndex + "}");
				prarmIndex++;
			  }
			  else
			  {
				/* it is not a correct column, need to check specail keywords */
				boolean doDefault = false;
				// Known template keywords, compared without regard to case, get a placeholder just
				// as column names do.
				if(keyword.equalsIgnoreCase("value"))
				  doDefault = true;
				else if (keyword.equalsIgnoreCase("target"))
					doDefault = true;
				else if(keyword.equalsIgnoreCase("metric_id"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("warning_threshold"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("critical_threshold"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("num_of_occur"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("severity"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("threshold"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("columnName"))
				  doDefault = true;
				else if(keyword.equalsIgnoreCase("keyValue"))
				  doDefault = true;

                // With prefixClear set, "CPU %value% %operator% %critical_threshold%" becomes
                // "CLEARED - CPU {0} NOT {1} {2}".
                if(doDefault) {
				/* standard templates keywords */
				if (doDefault)
				{
				  /* need to insert a '{col value}' in the message */
				  buf.append("{" + prarmIndex + "}");
					prarmIndex++;
				}

                } else if (keyword.equalsIgnoreCase("operator"))	{
				    if (prefixClear) {
				      buf.append("NOT ");
				    }
				    /* need to insert a '{op}' in the message */
				    buf.append("{" + prarmIndex + "}");
					prarmIndex++;
				}
			    else {
				   /* keyword is not valid, put back the begin % and the keyword;
				   * the end % is processed again as a possible begin %.
				   */
				   buf.append('%');
				   buf.append(keyword);
				   startPos = pos2;
				   continue;
			    }
		     }
		    }
		    else {
			buf.append('%');   /* put back the begin % */
		    }
		    startPos = pos2+1; /* next char after end % */
		}

		buf.append(message.substring(startPos));

		return buf.toString();
	}



	/**
	 * Writes the fixed comment block and package line, then one of two class openings. For the
	 * bundle class it writes getContents, opens the contents array and adds the four default
	 * entries. For the ID class it writes the four matching constants. It reads the static
	 * targetType and baseID, so main must set them first, and exceptions are printed rather than
	 * thrown.
	 */
	private static void printFileHeader(PrintWriter messagePW, String printID, String packageName)	throws Exception
	{
	try{
            // prints out header jdoc
	      messagePW.println("/* $Header: emagent/source/oracle/sysman/emSDK/emd/dtd/ResourceBundleGenerator.java /st_emagent_10.2.0.1.0/3 2008/11/14 18:43:35 builduser Exp $ */");
        messagePW.println("/* Copyright (c) 2003, Oracle Corporation.  All rights reserved.  */\n");

        messagePW.println("/*");
        messagePW.println("   DESCRIPTION");
        messagePW.println("     Message bundle file for target type "+targetType+"\n");

        messagePW.println("   PRIVATE CLASSES");
        messagePW.println("     <list of private classes defined - with one-line descriptions>\n");

        messagePW.println("   NOTES");
		messagePW.println("     This file is generated by program ResourceBundleGenerator\n");

		messagePW.println(" */\n");
        messagePW.println("/**");

        messagePW.println(" *  @version $Header: emagent/source/oracle/sysman/emSDK/emd/dtd/ResourceBundleGenerator.java /st_emagent_10.2.0.1.0/3 2008/11/14 18:43:35 builduser Exp $");
	    messagePW.println(" *  @author  genauthor");
	    messagePW.println(" *  @since   release specific (what release of product did this appear in)");
        messagePW.println(" */\n");

		messagePW.println("package " + packageName + ";\n");

		if (printID != null && printID.equals(""))
		{
		  messagePW.println("import java.util.ListResourceBundle;\n");
			messagePW.println("public class " + targetType + "Msg extends ListResourceBundle");
			messagePW.println("{\n");

		    messagePW.println("    /**");
			messagePW.println("     * Method getContents");
			messagePW.println("     *");
			messagePW.println("     * @return");
			messagePW.println("     */");
			messagePW.println("    public Object[][] getContents ()");
			messagePW.println("    {");
			messagePW.println("        return contents;");
			messagePW.println("    }\n");

			messagePW.println("    static final Object[][] contents =");
			messagePW.println("    {");

			// default condition message
        	messagePW.println("        // default condition message\n");
			// These four entries match the keys readOldMsgFile preloads into idTable, so old
			// copies of them are never carried forward.
			messagePW.println("        { " + baseID + "EMAGENT_DEFAULT_MESSAGE,\n" + space10 + "\"The value of {0} is {1}\" },");
			messagePW.println("        { " + baseID + "EMAGENT_DEFAULT_MESSAGE_WITH_KEY,\n" + space10 + "\"The value of {0} for {1} is {2}\" },");
			messagePW.println("        { " + baseID + "EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE,\n" + space10 + "\"Alert for {0} is cleared\" },");
			messagePW.println("        { " + baseID + "EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY,\n" + space10 + "\"Alert for {0} for {1} is cleared\" },");
        }
		else {
			messagePW.println("public class " + targetType + "MsgID");
			messagePW.println("{\n");

			// default condition message
			messagePW.println("    // default condition message\n");
			messagePW.println("    public static final String EMAGENT_DEFAULT_MESSAGE =\n" + space31 + "\"EMAGENT_DEFAULT_MESSAGE\";");
			messagePW.println("    public static final String EMAGENT_DEFAULT_MESSAGE_WITH_KEY =\n" + space31 + "\"EMAGENT_DEFAULT_MESSAGE_WITH_KEY\";");
			messagePW.println("    public static final String EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE =\n" + space31 + "\"EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE\";");
			messagePW.println("    public static final String EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY =\n" + space31 + "\"EMAGENT_DEFAULT_NO_ROW_CLEAR_MESSAGE_WITH_KEY\";");
			}
	    }catch (Exception e) {
	         System.out.print("catched exception" + e);
	    }

	}


	/**
	 * The target type label is written only when both the Display and its Label exist; the section
	 * comment is written only with it. Each instance property is then handled in list order.
	 */
	private static void printTargetTypeMessage(TargetMetadata tm)
		 throws Exception
	{

	    String targetType = tm.getTargetType();

		// first get display info for target type and it's label
		Display    display = tm.getDisplay();
		if (display != null)
		{
      Label label = display.getLabel();
      if(label != null)
      {
        	doPrintComment("target type display");
			doPrint(targetType, label.getNlsId(), label.getContents());
		}
    }

		// get the instance property
		Vector allProps = tm.getInstanceProperties();
		int numProps = allProps != null ? allProps.size () : 0;

		if (numProps > 0)
		{

		  doPrintComment("instance properties display");
		}

		for(int iter=0; iter < numProps; iter++)
		{
			InstanceProperty ip = (InstanceProperty)allProps.elementAt(iter);
			printTargetPropertyMessage( targetType, ip);
     }
	}

	/**
	 * The context becomes e.g. "host:IP_name" and appears only in warnings; only the property's
	 * label is written.
	 */
	private static void printTargetPropertyMessage(String context, InstanceProperty ip)
		throws Exception
	{

        String propName = ip.getName();

		// get display info:
        Display display = ip.getDisplay();
		context = context+":"+"IP_"+propName;

		if (display != null) {
			  Label label = display.getLabel();
              if (label != null) {
            	  String msgName = new String("InstanceProp_" + escapeSpecialChar(propName) + "_display_label");
            	  doPrint(context, label.getNlsId(), label.getContents());
              }
		}
	}


	/**
	 * The context becomes type plus ":M_" plus the metric id. A missing display or label is only
	 * logged, and columns are still processed.
	 */
	private static void printMetricMessage(String context, Metric metric)
		throws Exception
	{

        Display display = metric.getDisplay();
        String metricId = metric.getMetricId();
		context = context+":M_"+metricId;
		if (display != null)
		{
        	// label
			Label label = display.getLabel();

          	if(label != null)
          	{
				doPrint(context, label.getNlsId(), label.getContents());
			} else { warningPW.println("There is no label for metric " + context);}

        }  else { warningPW.println("There is no display for metric " + context);}

		int numCols = metric.getColumnNumber ();

        for(int iter=0; iter < numCols; iter ++)
		{
			ColumnDescriptor cd = metric.getColumnDesc(iter);
			// Null and transient column descriptors produce no entries.
			if(cd != null && !cd.isTransient())
				printColumnMessage(context, cd);
		}
	}


	/**
	 * The context gains ":Col_" and the column name. The label is expected and logged if missing;
	 * short name, description and unit are written only when present, with no warning otherwise.
	 */
	private static void printColumnMessage(String context, ColumnDescriptor cd)	throws Exception
	{

        Display display = cd.getDisplay();
        String colName = cd.getName();
		context = context+":Col_"+colName;

		if (display != null)
		{
        	// label
			Label label = display.getLabel();

          	if(label != null)
          	{
				doPrint(context, label.getNlsId(), label.getContents());
			} else { warningPW.println("There is no label for column " + context);}

        	// shortname
			ShortName shortName = display.getShortName();
        	if (shortName != null)
			{
		  		doPrint(context+":SN", shortName.getNlsId(), shortName.getContents());
			}

        	// description
			Description desc = display.getDescription();
			if (desc != null)
			{
		  		doPrint(context+":Desc", desc.getNlsId(), desc.getContents());
			}
        	// unit
			Unit unit = display.getUnit();
			if (unit != null)
			{
		  		doPrint(context+":Unit", unit.getNlsId(), unit.getContents());
            }
        }
		else
		{
			warningPW.println("There is no display for column " + context);
		}

	}

	private static void printFileEnd(PrintWriter messagePW, boolean isIDfile) throws Exception
	{
		if (!isIDfile)
		{
			// Closes the contents array opened in printFileHeader; it belongs to the bundle file
			// only.
			messagePW.println("    };\n");		  // print contents
		}
		messagePW.println("}\n");              // close interface or class
	}

	//
	// Escape the special char in the input string so it can be used for java variable name
    //
    private static String escapeSpecialChar (String input)
	{
		// replace swaps every occurrence of the character at once and keeps the length, so the
		// indices stay valid; "cpu.load %" becomes "cpu_load__".
		char c;
		String output = new String(input);
		int len = output.length();

		for(int i=0;i<len;i++)
		{
			c = output.charAt(i);

			if(!Character.isJavaIdentifierPart(c)) {
				output = output.replace(c, '_');
			}
		}

		return output;
	}

    /**
     * Writes one bundle entry and its ID constant for the first use of an NLSID. A null NLSID or
     * message is logged and skipped. Newlines become spaces and both values are trimmed before the
     * idTable lookup, while the untrimmed nlsid is used as the constant name and after baseID.
     */
    private static void doPrint(String context, String nlsid, String message) {
       if(nlsid == null) {
    	  warningPW.println("No NLSID defined for " + context);
    	  return;
       }
       if(message == null) {
     	  warningPW.println("No Message defined for " + context + ", NLSID=" + nlsid);
     	  return;
        }
        int len = nlsid.length();
        // An over-long NLSID is still written; only a warning is added.
        if(len > maxNLSIDLen) {
           warningPW.println("message NLSID " + nlsid + " is too long. The limit is " + maxNLSIDLen + " characters.\n");
        }

       String newMessage = message.replace('\n',' ');
	   newMessage = newMessage.trim();

	   String newNLSID = nlsid.replace('\n',' ');
	   newNLSID = newNLSID.trim();

	   String ret = (String)idTable.get(newNLSID);
       // A repeat with identical text is skipped silently; a repeat with different text keeps the
       // first text and logs both.
       if (ret == null) {
	     idTable.put(newNLSID,newMessage);
   		 // Backslashes are escaped before quotes, so the backslashes added for quotes are not
   		 // doubled: a"b\c is written as a\"b\\c.
   		 messagePW.println("        { " + baseID + nlsid + ",\n" + space10 + "\"" + newMessage.replace("\\", "\\\\").replace("\"", "\\\"") + "\" },\n");
   		 messageIDPW.println("    public static final String "+nlsid+" =\n"+ space31 + "\""+ newNLSID + "\";\n");
       } else if (!newMessage.equals(ret)) {
   			 warningPW.println("const "+nlsid + " has been used already for message");
	           warningPW.println("      " + ret);
   			 warningPW.println("Now same id is used for message");
   			 warningPW.println("      " + newMessage + "\n");
      }
      // Flushing after each entry keeps written output on disk even if a later step ends the
      // process with System.exit, which skips the finally block in main.
      messagePW.flush();
      messageIDPW.flush();
      warningPW.flush();
    }

    /**
     * Writes the same section comment into both generated files, indented to match each file's
     * layout.
     */
    private static void doPrintComment(String comment)
    {
      messagePW.println("\n        // "+comment);
      messageIDPW.println("\n    // "+comment);
    }

}
