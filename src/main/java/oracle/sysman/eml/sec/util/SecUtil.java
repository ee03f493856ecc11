package oracle.sysman.eml.sec.util;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLContext;

import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdk.HTTPProxyUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/**
 * Utility class - generic/reusable methods
 */
public class SecUtil implements SecConstants {
    /**
     * Shared log4j category used by every method; its level and output come from whatever
     * configuration is active, such as the one initLogging installs.
     */
    public static final Category m_log = Category.getInstance("sec.util.SecUtil");

    //for our MD5 routine
    //generate a string with the MD5 signature of szStr
    public static String getMD5Str(String szStr){
        String szMD5Str = null;
        try{
            // Null and empty input skip hashing, so the result stays null rather than being a
            // digest of nothing.
            if(szStr != null && !szStr.equals("")){
                // Verifier.getMD5String takes a string array, so the single input is wrapped in a
                // one-element array.
                String[] szAry = new String[1];
                szAry[0] = szStr;
                szMD5Str = Verifier.getMD5String(szAry);
            }
        }catch(NoSuchAlgorithmException e){
            // A missing digest algorithm is logged, not thrown, so the caller sees the same null
            // as for empty input.
            m_log.error("getMD5Str: error:" + e.getMessage());
            if(m_log.isDebugEnabled()) m_log.debug("caught NoSuchAlgorithmException " + e.toString(),e);
        }
        return szMD5Str;
    }
    
    //construct URL in form Base&name1=value1 etc...
    public static String constructPropURL(String szBase, ArrayList alStrPair){
    	String szRes = null;
    	StringBuffer szURL = new StringBuffer();
        StrPair strPair;

        if(szURL != null){
            szURL = szURL.append(szBase);
            // A null list yields just szBase; each element must be a StrPair or the cast throws
            // ClassCastException.
            if(alStrPair != null){
                for(int i=0; i< alStrPair.size(); i++){
                    strPair = (StrPair)alStrPair.get(i);
                    szURL = szURL.append("&");
                    szURL = szURL.append(strPair.getStr1());
                    szURL = szURL.append("=");
                	szURL = szURL.append(strPair.getStr2());
                }    
            }
            szRes = szURL.toString();
        }
        return szRes;
    }

    //construct a walletgen URL
    public static String constructWalletURL(String szBase, String szHost, String szPort, String pwdSelector){
    	String szBaseURL = null;
    	StringBuffer szURL = new StringBuffer();
        if(szURL != null){
            szURL = szURL.append(szBase);
            
            szURL = szURL.append("genwallet");
            szURL = szURL.append("/?");
            szURL = szURL.append("host");
            szURL = szURL.append("=");
            szURL = szURL.append(szHost);
            szURL = szURL.append("&");
            szURL = szURL.append("port");
            szURL = szURL.append("=");
            szURL = szURL.append(szPort);

            szURL = szURL.append("&");
            szURL = szURL.append("pwdSelect");
            szURL = szURL.append("=");
            szURL = szURL.append(pwdSelector);

            
            szBaseURL = szURL.toString();
        }
    	return szBaseURL;
    }

    //construct a <arbitrary servlet> URL
    //pwdSelect is only appended when given
    public static String constructURL(String szBase, String servletName, String szHost, String szPort, String pwdSelector){
    	// Same shape as constructWalletURL but with the servlet name as a parameter, and the
    	// pwdSelect pair is dropped entirely when pwdSelector is null.
    	String szBaseURL = null;
    	StringBuffer szURL = new StringBuffer();
        if(szURL != null){
            szURL = szURL.append(szBase);
            
            szURL = szURL.append(servletName);
            szURL = szURL.append("/?");
            szURL = szURL.append("host");
            szURL = szURL.append("=");
            szURL = szURL.append(szHost);
            szURL = szURL.append("&");
            szURL = szURL.append("port");
            szURL = szURL.append("=");
            szURL = szURL.append(szPort);

            // Example: servlet "getstatus", host "a", port "80", null selector gives szBase +
            // "getstatus/?host=a&port=80".
            if (pwdSelector != null) {
			    szURL = szURL.append("&");
			    szURL = szURL.append("pwdSelect");
			    szURL = szURL.append("=");
			    szURL = szURL.append(pwdSelector);
            }
            
            szBaseURL = szURL.toString();
        }
    	return szBaseURL;
    }

    //request the server via URL
    //return string 
    /**
     * 
     *
     * @param szURL
     * @return - String which was returned by the URL
     * @throws IOException
     * @throws HTTPClient.ModuleException
     * @throws HTTPClient.ParseException
     */
    public static String requestServer(String szURL) throws IOException, ModuleException, ParseException{

        // Delegates with no proxy; every exception, including the declared ones, is logged and
        // turned into a null return, so callers of this overload must test for null.
        String szOms = null;
        try{
            szOms = requestServer(szURL, null);
        }catch(Exception e){
            szOms = null;
            m_log.error("requestServer Exception " + e.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
        }
        return szOms;
    }

    public static String requestServer(String szURL, HTTPProxyUtil proxy) throws IOException, ModuleException, ParseException{
        // Returns the response body, or the responseStatus header text when the server reports a
        // status other than OK.
        URI theURL = null;
        HTTPConnection omsConn = null;
        HTTPResponse rsp = null;
        String szRes = null;
        String szHeader = null;
        String retVal =null;
        try{
            URI origURL = new URI(szURL);
            origURL.getPathAndQuery();

            // The connection is opened on the base URL from getBaseOMSUrl, which fills in 80 or
            // 443 when no port is given; the path and query are sent later in the GET.
            theURL = new URI(getBaseOMSUrl(szURL));

            omsConn = new HTTPConnection(theURL);
            // Disables user interaction on this connection so the request runs without prompting.
            omsConn.setAllowUserInteraction(false);
            // setCookiePolicyHandler is called on the class, so it changes cookie handling for
            // every HTTPClient connection in the process, not only this one.
            CookieModule.setCookiePolicyHandler(null);

            // DEFAULT_TIMEOUT is inherited from SecConstants.
            omsConn.setTimeout(DEFAULT_TIMEOUT);

            //set http proxy info for the HTTPClient
    		if (proxy != null)
    			HTTPProxyUtil.setProxyInfo(proxy);

            if(origURL.getScheme().equalsIgnoreCase("https")){

            	// init with three nulls makes the context use the installed providers' default key
            	// managers, trust managers and random source.
            	SSLContext ctx = SSLContext.getInstance("SSL");
                ctx.init(null, null, null);
                omsConn.setSSLSocketFactory(ctx.getSocketFactory());
            }

            rsp = omsConn.Get(origURL.getPathAndQuery());
            // No header or "OK" returns the body; any other value, say "DENIED", is returned in
            // place of the body, so callers must compare the returned text.
            szHeader = rsp.getHeader("responseStatus");
            // The body is read fully through getInputStr, which joins lines with no separators.
            szRes = getInputStr(rsp.getInputStream());
            if(szHeader == null)
            	retVal=  szRes;
            else if(szHeader.equals("OK"))
            	retVal=  szRes;
            else
            	retVal =  szHeader;
        }
        catch(ParseException pe){
            m_log.error("caught ParseException " + pe.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ParseException " + pe.toString(),pe);
            throw pe;
        }
        catch(ProtocolNotSuppException pnse){
            m_log.error("caught ProtocolNotSuppException " + pnse.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ProtocolNotSuppException " + pnse.toString(),pnse);
            throw pnse;
        }
        catch(ModuleException me){
            m_log.error("caught ModuleException " + me.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ModuleException " + me.toString(),me);
            throw me;
        }
        catch(InterruptedIOException iie){
            // This clause must come before the IOException clause because InterruptedIOException
            // is a subclass; in the other order the compiler rejects it as unreachable.
            m_log.error("caught InterruptedIOException 1 " + iie.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught InterruptedIOException 1 " + iie.toString(),iie);
            throw iie;
        }
        catch(IOException ioe){
            m_log.error("caught IOException 1 " + ioe.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught IOException 1 " + ioe.toString(),ioe);
            throw ioe;
        }
        catch(NoSuchAlgorithmException nsae){
            // Failures setting up the SSL context are logged and not rethrown, so retVal stays
            // null and the method returns null.
            m_log.error("caught java.security.NoSuchAlgorithmException " + nsae.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught NoSuchAlgorithmException " + nsae.toString(),nsae);
        }
        catch(KeyManagementException kme){
			m_log.error("caught java.security.KeyManagementException " + kme.toString());
			if(m_log.isDebugEnabled()) m_log.debug("caught KeyManagementException " + kme.toString(),kme);
        }
        catch(Exception e){
            m_log.error("caught Exception " + e.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
            // Any other exception, such as one from getBaseOMSUrl, is rethrown as an IOException
            // whose message is the original toString.
            throw new IOException(e.toString());
        }
        finally{
            // The response stream is closed whether or not the request succeeded; an exception
            // thrown here replaces any exception already propagating.
            try{
                if (rsp != null &&
                    rsp.getInputStream() != null)
                    rsp.getInputStream().close();
            }
            catch(ModuleException me){
                m_log.error("caught ModuleException 2 " + me.toString());
                if(m_log.isDebugEnabled()) m_log.debug("caught ModuleException 2 " + me.toString(),me);
                throw me;
            }
            catch(IOException ioe){
                m_log.error("caught IOException 2 " + ioe.toString());
                if(m_log.isDebugEnabled()) m_log.debug("caught IOException 2 " + ioe.toString(),ioe);
                throw ioe;
            }
        }

        return retVal;

    }

    //download the file from a SERVER
    //url points to the file
    //destination is where its downloaded to.
    /**
     * @param url -- of the file
     * @param destination -- destination file
     * @throws IOException
     * @throws HTTPClient.ModuleException
     * @throws HTTPClient.ParseException
     */
    public static void  downloadFile(String url, String destination) throws IOException, ModuleException, ParseException{

        // Sends null version, status, port and selector and no proxy; failures are logged and
        // swallowed, so the caller gets no exception and may find nothing written at destination.
        try{
            downloadFile(url, null, null, null, null, destination, null);
        }catch(Exception e){
            m_log.error("downloadFile Exception " + e.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
        }
    }

    
    public static void  downloadFile(String url, String secAgentVersion, String szStatus, String szPort, String pwdSelector ,String destination, HTTPProxyUtil proxy) 
        throws IOException, ModuleException, ParseException {

        // Fetches url with four request headers, checks responseStatus, Content-Type and
        // Content-Length, and only then writes the body to destination.
        URI theURL = null;
        HTTPConnection theConn = null;
        HTTPResponse rsp = null;
        String type = null;
        int    length = 0;
        byte[] buffer = null;
        
        try {
            if(m_log.isDebugEnabled()) m_log.debug("download URL source " + url);
            if(m_log.isDebugEnabled()) m_log.debug("download destination " + destination);
                      
            //request params are sent as headers
            Vector paramVec = new Vector();
            // The parameters travel as request headers named reqAgentSecVer, reqstatus, port and
            // pwdSelect rather than in the query string.
            paramVec.addElement(new NVPair("reqAgentSecVer", secAgentVersion));
            paramVec.addElement(new NVPair("reqstatus"  ,szStatus));
            paramVec.addElement(new NVPair("port", szPort));
            paramVec.addElement(new NVPair("pwdSelect", pwdSelector));
            
            // copyInto needs an array at least as large as the vector, hence the exact size.
            NVPair[] paramHeader = new NVPair[paramVec.size()];
            paramVec.copyInto(paramHeader);
            
            //don't use post! we just need a regular get, so form_data is empty
            NVPair[] form_data = null;
                        
            URI origURL = new URI(url);
            
            // As in requestServer, the connection targets the base URL and the full path and query
            // are sent in the GET below.
            theURL = new URI(getBaseOMSUrl(url));
                              
            theConn = new HTTPConnection(theURL);
            
            //set http proxy info for the HTTPClient
    		if (proxy != null)
    			HTTPProxyUtil.setProxyInfo(proxy);
            
            //sometimes we get called on an SSL conn
            if(origURL.getScheme().equalsIgnoreCase("https")){
                
            	SSLContext ctx = SSLContext.getInstance("SSL");
                ctx.init(null, null, null);
                theConn.setSSLSocketFactory(ctx.getSocketFactory());
                
            }
            
            //uses a get because we have no form data
            if(m_log.isDebugEnabled()) m_log.debug("download pathAndQuery " + origURL.getPathAndQuery());
            // Null form data with the header array makes this a plain GET carrying the parameters
            // as headers.
            rsp = theConn.Get(origURL.getPathAndQuery(), form_data, paramHeader);
            String rspStatus = rsp.getHeader("responseStatus");
            // A non-OK status is thrown as a plain Exception, which the generic clause below
            // rewraps. Example: header "NOTFOUND" ends as an IOException with message
            // "java.lang.Exception: Download error: NOTFOUND".
            if(rspStatus != null && !rspStatus.equals("OK")) {
            	throw new Exception ("Download error: " + rspStatus);
            }
            type = rsp.getHeader("Content-Type");
            length = rsp.getHeaderAsInt("Content-Length");

            // getData reads the whole body into memory before any of the checks below.
            buffer = rsp.getData();

        }
       
        catch(ParseException pe){
            m_log.error("caught ParseException " + pe.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ParseException " + pe.toString(),pe);
            throw pe;
        }
        catch(ProtocolNotSuppException pnse){
            m_log.error("caught ProtocolNotSuppException " + pnse.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ProtocolNotSuppException " + pnse.toString(),pnse);
            throw pnse;
        }
        catch(ModuleException me){
            m_log.error("caught ModuleException " + me.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught ModuleException " + me.toString(),me);
            throw me;
        }
        catch(InterruptedIOException iie){
            m_log.error("caught InterruptedIOException 1 " + iie.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught InterruptedIOException 1 " + iie.toString(),iie);
            throw iie;
        }
        catch(IOException ioe){
            m_log.error("caught IOException 1 " + ioe.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught IOException 1 " + ioe.toString(),ioe);
            throw ioe;
        }
        catch(NoSuchAlgorithmException nsae){
            // SSL setup failures are logged without rethrow; type then stays null, so the method
            // goes on to throw the "Unable to locate" IOException below.
            m_log.error("caught java.security.NoSuchAlgorithmException  " + nsae.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught NoSuchAlgorithmException " + nsae.toString(),nsae);
        }
        catch(KeyManagementException kme){
		m_log.error("caught java.security.KeyManagementException  " + kme.toString());
		if(m_log.isDebugEnabled()) m_log.debug("caught KeyManagementException " + kme.toString(),kme);
        }
        catch(Exception e){
            m_log.error("caught Exception " + e.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
            throw new IOException(e.toString());
        }
        finally{
            // The stream is closed before the checks below, which use only the headers and buffer
            // already read.
            try{
                if (rsp != null &&
                    rsp.getInputStream() != null)
                    rsp.getInputStream().close();
            }
            catch(ModuleException me){
                m_log.error("caught ModuleException 2 " + me.toString());
                if(m_log.isDebugEnabled()) m_log.debug("caught ModuleException 2 " + me.toString(),me);
                throw me;
            }
            catch(IOException ioe){
                m_log.error("caught IOException 2 " + ioe.toString());
                if(m_log.isDebugEnabled()) m_log.debug("caught IOException 2 " + ioe.toString(),ioe);
                throw ioe;
            }
        }
       
        if(m_log.isDebugEnabled()) m_log.debug("contentType = " + type);
        if(m_log.isDebugEnabled()) m_log.debug("contentLength = " + length);
       
        //retrieve the file and save it at the agent.
    
        //if its text/html that's bad news
        if (type == null) {
            // A response with no Content-Type is treated as the file not being there.
            throw new IOException("Unable to locate an EMD file at " + url);
        }
        else {
            // An HTML response is taken as an error page instead of the file; the match is exact
            // and case-insensitive, so only the bare "text/html" value triggers it.
            if(type.equalsIgnoreCase("text/html")){
                throw new IOException("Unable to locate an EMD file at " + url);
            }
        
            else{

                if(buffer != null && m_log.isDebugEnabled()) {
                    m_log.debug(" anticipated length : " + length + " buffer length : " + buffer.length);
                }

                // The declared length must equal the bytes received. Example: Content-Length 2048
                // with 2000 bytes read throws "Bad length for downloaded bytes : 2048"; an empty
                // body with Content-Length 0 passes and writes an empty file.
                if (buffer == null || length != buffer.length) {
                    throw new IOException("Bad length for downloaded bytes : " + length);
                }

                //A file
                FileOutputStream fout = null;
                
                try{
                    // The file is opened only after every check has passed, so a failed download
                    // leaves any existing file at destination untouched; a successful one
                    // overwrites it.
                    fout = new FileOutputStream(destination);
                    fout.write(buffer);
                    fout.close();
                }
                catch(IOException ioe){
                    m_log.error("caught IOException " + ioe.toString());
                    if(m_log.isDebugEnabled()) m_log.debug("caught IOException " + ioe.toString(),ioe);
                    throw ioe;
                }
                finally{
                    if (fout != null) {
                        // Closing a FileOutputStream a second time after the close in the try has
                        // no effect, so this only matters when write failed.
                        fout.close();
                    }
                }

           }
       }
    }


    //returns a cert list
    //the file is probably a PEM chain; it pulls out a collection of certs.
    /**
     * @param certFileName -- cert file to read it from
     * @return Certificate[] array read from the file
     * @throws IOException
     */
    public static Certificate[] getCertificateList(String certFileName) throws IOException{
        // Reads the whole file, then parses certificates back to back until only whitespace
        // remains, returning them in file order.
        CertificateFactory cf = null;
        Vector certCollection = new Vector();
        byte [] bytes = null;
        FileInputStream fis = null;
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        Certificate oneCert = null;
        Certificate[] retCertList = null;
        try{
            cf = CertificateFactory.getInstance("X.509");
            
            fis = new FileInputStream(certFileName);
            dis = new DataInputStream(fis);
            
            // The buffer is sized by available(), which for a local file is the count of bytes not
            // yet read, and readFully then fills it.
            bytes = new byte[dis.available()];
            dis.readFully(bytes);
            bais = new ByteArrayInputStream(bytes);
            
            // The remaining bytes start at bytes.length - bais.available(). Example: in a
            // 3000-byte file after a first certificate of 1200 bytes, the test decodes bytes 1200
            // to 2999; trailing newlines trim to empty and end the loop instead of failing a
            // parse.
            while(new String(bytes, bytes.length - bais.available(), bais.available()).trim().length() > 0){
                //this gets one cert at a time (from a PEM sequence)
                oneCert = cf.generateCertificate(bais);
                if (oneCert != null){
                    certCollection.addElement(oneCert);
                }
            }
        } catch (FileNotFoundException fnfe){
            if(m_log.isDebugEnabled()) m_log.debug("caught FileNotFoundException " + fnfe.toString(),fnfe);
            //handle in upper layers!
            throw new IOException("FileNotFoundException caught : " + fnfe.toString());
        } catch (CertificateException ce){
            // A parse failure anywhere, including stray text between certificates, discards the
            // certificates already read and surfaces as IOException.
            if(m_log.isDebugEnabled()) m_log.debug("caught CertificateException " + ce.toString(),ce);
            throw new IOException("CertificateException caught : " + ce.toString());
        } finally{
            if(dis != null){dis.close();}
            if(fis != null){fis.close();}
        }
        if (certCollection != null) {
            // An empty file skips the loop and yields a zero-length array, not null.
            retCertList = new Certificate[certCollection.size()];
            certCollection.copyInto(retCertList);
        }
        return retCertList;
    }
    
	/**
	 * Decrypts an obfuscated property value with the given key.
	 * @param value
	 * @param encryption_key
	 * @return the decrypted, trimmed value
	 */
	private static String decryptValue(String value, String encryption_key) {
		// The value is turned to bytes by StringUtil.asciiStringToByteArray, the key by its
		// default-charset bytes; the decrypted bytes are decoded with the default charset and
		// trimmed. A null key throws NullPointerException.
		Crypt cryptContext = new Crypt();
		byte[] encrValArray = StringUtil.asciiStringToByteArray(value);
		byte[] decrValArray = cryptContext.decryptAsByteArray(encrValArray, encryption_key.getBytes());
		return (new String(decrValArray)).trim();
	}

	/**
	 * Builds the repository proxy settings from the properties.
	 * @param prop
	 * @return the proxy info
	 */
	public static HTTPProxyUtil getProxyInfo(Properties prop) {
		// Reads REPOSITORY_PROXY* entries from prop and returns proxy settings, decrypting user
		// and password with the agentSeed entry when encrypted forms are present.
		String  proxyHost  	= null;
		// Port 80 is used when REPOSITORY_PROXYPORT is absent or not a number; for example "8o80"
		// logs an error and falls back to 80.
		int     proxyPort  	= 80;
		String  proxyRealm 	= null;
		String  proxyUser  	= null;
		String  proxyPwd   	= null;
		String  proxyUserObf	= null;
		String  proxyPwdObf	= null;
		String  agentSeed	= null;
		
		HTTPProxyUtil proxyInfo   	= null;
		
		// Properties.get reads only entries set directly on prop, not its defaults table.
		proxyHost = (String)prop.get("REPOSITORY_PROXYHOST");
		String proxyPortStr =  (String)prop.get("REPOSITORY_PROXYPORT");
		if(proxyPortStr != null){
			try{
				proxyPort = Integer.parseInt(proxyPortStr);
			}
			catch(NumberFormatException nfe){
				m_log.error("invalid proxy port found in props " + nfe.toString());
				if(m_log.isDebugEnabled()) m_log.debug("caught NumberFormatException " + nfe.toString(),nfe);
				proxyPort = 80;
			}
		}
		
		proxyRealm = (String)prop.get("REPOSITORY_PROXYREALM");
		proxyUserObf = (String)prop.get("REPOSITORY_PROXYUSER_OBF");
		proxyPwdObf = (String)prop.get("REPOSITORY_PROXYPWD_OBF");
		agentSeed = (String)prop.get("agentSeed");
		
		// The encrypted user takes precedence: when REPOSITORY_PROXYUSER_OBF is present the plain
		// user and password entries are ignored, and agentSeed must be present or decryptValue
		// throws NullPointerException.
		if(proxyUserObf != null){
			proxyUser = decryptValue(proxyUserObf, agentSeed);
		
			// With an encrypted user but no encrypted password, the password stays null.
			if(proxyPwdObf  != null)
				proxyPwd  = decryptValue(proxyPwdObf, agentSeed);
		} else {
			proxyUser = (String)prop.get("REPOSITORY_PROXYUSER");
			proxyPwd   = (String)prop.get("REPOSITORY_PROXYPWD");
		}
		
		// A settings object is returned even when no proxy host is configured, in which case its
		// host is null.
		proxyInfo = new HTTPProxyUtil(proxyHost,proxyPort,proxyRealm, proxyUser, proxyPwd);
		return proxyInfo;
	}



    
    //simple logging
    public static void initLogging() {

        // Sends output to the console with each line showing thread, level padded to five
        // characters, category, nested diagnostic context and message.
        Properties prop = new Properties();
        prop.put("log4j.appender.STDOUT", "org.apache.log4j.ConsoleAppender");
        prop.put("log4j.appender.STDOUT.layout", "org.apache.log4j.PatternLayout");
        prop.put("log4j.appender.STDOUT.layout.ConversionPattern", "[%t] %-5p %c %x - %m%n");

        String debug = null;
        
        // Only the system property debug equal to "true" in any case selects DEBUG: -Ddebug=TRUE
        // gives DEBUG, while -Ddebug=yes or no property gives WARN.
        debug = (String) System.getProperties().get("debug");
                          
        if (debug != null && debug.equalsIgnoreCase("true")) {
            prop.put("log4j.rootCategory", "DEBUG, STDOUT");
        } else {
            prop.put("log4j.rootCategory", "WARN, STDOUT");
        }
         
        // Applies these settings to log4j, including the root category that m_log inherits from.
        PropertyConfigurator.configure(prop);

    }

    /**
     * Reads the stream to its end with the default charset and joins the lines with the
     * terminators dropped: "a\nb\n" becomes "ab". An IOException mid-read is logged and the text
     * read so far is returned.
     */
    private static String getInputStr(InputStream is){
        
        BufferedReader bufRead = null;
        String szLine = null;
        StringBuffer szReturn = new StringBuffer();
        
        try{
            bufRead = new BufferedReader(new InputStreamReader(is));
            if(bufRead != null){
                do{
                    szLine = bufRead.readLine();
                    if(szLine != null){szReturn.append(szLine);}
                } while(szLine != null);
            }
        }   
        catch(IOException e){
            m_log.error("caught IOException in getInputStr" + e.toString());
            if(m_log.isDebugEnabled()) m_log.debug("caught IOException " + e.toString(),e);
        }
        finally{
            try{ 
                // Closing the reader also closes the wrapped stream.
                if(bufRead != null){ bufRead.close();}
            }
            catch(Exception e){
                m_log.error("caught IOException in getInputStr" + e.toString());
                if(m_log.isDebugEnabled()) m_log.debug("caught IOException " + e.toString(),e);
            }
        }
        
        return szReturn.toString();
    }

    /**
     * This method displays the prompt with the passed string value in stdout and returns the string read from stdin
     * @param promptString
     * @return the trimmed line read, or null at end of input
     * @throws IOException
     */
    public static String passwdRead(String promptString) throws IOException {

        // Prints the prompt followed by a newline and returns the next stdin line trimmed, or null
        // at end of input; any failure surfaces as IOException.
        BufferedReader  stdIn   = null;
		String pwd = null;

        try{
            stdIn = new BufferedReader(new InputStreamReader(System.in));
            System.out.print(promptString+"\n");
            
        	if((pwd = stdIn.readLine() ) != null)
                pwd = pwd.trim();
        }
        catch(Exception e){
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
            throw new IOException(e.toString());
        }
        finally{
            //System.in stays open for later reads
        }
        return pwd;
    }

    /**
     * Prompts once per element, in array order, storing each trimmed answer at the same index; an
     * entry stays null once input has ended, and an empty array yields an empty array.
     */
    public static String[] passwdRead(String[] promptString) throws IOException {

        BufferedReader  stdIn   = null;
		String[] pwd = null;

        try{
            stdIn = new BufferedReader(new InputStreamReader(System.in));
            // A null prompt array throws NullPointerException here, which the catch below turns
            // into IOException.
            pwd = new String[promptString.length];
            for(int i = 0; i<promptString.length; i++){
            	System.out.print(promptString[i]+"\n");
            
            	if((pwd[i] = stdIn.readLine() ) != null)
                	pwd[i] = pwd[i].trim();
            }
        }
        catch(Exception e){
            if(m_log.isDebugEnabled()) m_log.debug("caught Exception " + e.toString(),e);
            throw new IOException(e.toString());
        }
        finally{
            //System.in stays open for later reads
        }
        return pwd;
    }

   /**
    * 
    * Getting Protocol,host,port of OMS . OMS URL is like http://host_name:oms_port/em/upload , parsing done in this method is to get
    * base OMS url which would http://host_name:oms_port.
    * 
    * @param szUrl
    * @return the base URL as protocol://host:port
    * @throws Exception
    */
   public static String getBaseOMSUrl(String szUrl)throws Exception{
        String baseURL = null;
        try{

            URI szUri = new URI(szUrl.trim());
            String protocol = szUri.getScheme();
            String omsHost = szUri.getHost();
            Integer port = new Integer(szUri.getPort());
            String omsPort = port.toString();
            if(szUri.getPort() == -1){
            	if(protocol.equalsIgnoreCase("http")){
            		omsPort = "80";  }
            	else if(protocol.equalsIgnoreCase("https")){
            		omsPort = "443";  }
            	
            }
            baseURL = protocol + "://" + omsHost + ":" + omsPort;
        }
        catch(Exception e){
            // Null or unparsable input ends here, for instance as "caught Exception :
            // java.lang.NullPointerException".
            throw new Exception("caught Exception : " + e.toString());
        }
        
        return baseURL;
    }
   
   /**
    * Parsing-To get host,port of Agent from properties file 
    * 
    * @param prop
    * @return array of agent host and agent port
    * @throws Exception
    */
   public static String[] getAgentHostPort(Properties prop) throws Exception{
       String[] ret = null;
       try{
           String szUrl = (String)prop.get("EMD_URL");
           URI szUri = new URI(szUrl.trim());
           String protocol = szUri.getScheme();
           String agentHost = szUri.getHost();
           Integer port = new Integer(szUri.getPort());
           String agentPort = port.toString();
           if(szUri.getPort() == -1){
           		if(protocol.equalsIgnoreCase("http")){
           			agentPort = "80";  }
           		else if(protocol.equalsIgnoreCase("https")){
           			agentPort = "443";  }
           	
           }
           
           ret = new String[2];
           ret[0] = agentHost;
           ret[1] = agentPort;
           
       }
       catch(Exception e){
           throw new Exception("caught Exception : " + e.toString());
       }
       
       return ret;
   }
   
}
