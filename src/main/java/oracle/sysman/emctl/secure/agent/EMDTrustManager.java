/*
 * X509TrustManager whose trust decisions come only from a given set of certificates. The
 * constructor puts the certificates into a new, empty keystore of the platform default type and
 * initialises a TrustManagerFactory of the default algorithm with it. It keeps the first
 * X509TrustManager that the factory returns, and the three interface methods just delegate to that
 * instance. getCertificateList is the matching loader that reads every certificate in one file
 * into the array the constructor takes.
 */
package oracle.sysman.emctl.secure.agent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Category;

/*
 * EMDTrustManager.java
 * Implements an x509 trust manager backed by the given trusted certificates
 */

public class EMDTrustManager implements X509TrustManager
{
  public static final Category m_log = Category.getInstance("sec.emd.EMDTrustManager");

  /**
   * Set once by the constructor; every check and every getAcceptedIssuers call goes to it.
   */
  X509TrustManager dfltTM;

  public EMDTrustManager(X509Certificate []certList) throws IOException
  {
    try {
      String ksType = KeyStore.getDefaultType();
      KeyStore ks = KeyStore.getInstance(ksType);
      // Loading with a null stream gives an empty keystore, so no default trust store is mixed in.
      ks.load(null,null); //no need for keystore password to setup TM

      // Aliases cert0, cert1 and so on follow array order; a null or empty list leaves the
      // keystore with no trusted entries.
      if (certList != null)
      {
        // prepare trusted certs ks
        for (int idx= 0; idx < certList.length; idx++)
          ks.setCertificateEntry("cert"+idx,certList[idx]);
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks); // sets up TM
      TrustManager tms [] = tmf.getTrustManagers();
      for (int i =0; i< tms.length; i++)
      {
        if (tms[i] instanceof X509TrustManager)
        {
          dfltTM =(X509TrustManager)tms[i];
          break;
        }
      }
    }
    catch (Exception e)
    {
      // Any setup failure reaches the caller as an IOException carrying only the original message.
      throw new IOException(e.getMessage());
    }
  }

  public void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException
  {
    dfltTM.checkClientTrusted(chain,authType);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    dfltTM.checkServerTrusted(chain,authType);
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return dfltTM.getAcceptedIssuers();
  }


  public static X509Certificate[] getCertificateList(String certFileName) throws IOException
  {
    CertificateFactory cf = null;
    byte[] bytes = null;
    FileInputStream fis = null;
    DataInputStream dis = null;
    ByteArrayInputStream bais = null;
    X509Certificate oneCert =null;
    X509Certificate retCertList[] = null;
    Vector certCollection = new Vector();
    try
    {
      cf = CertificateFactory.getInstance("X.509");
      fis = new FileInputStream(certFileName); // throws FileNotFoundException
      dis = new DataInputStream(fis);
      // The whole file is read into memory at once, with the buffer sized from available() on the
      // freshly opened stream.
      bytes = new byte[dis.available()];
      dis.readFully(bytes);
      bais = new ByteArrayInputStream(bytes);

      // Parses certificates one after another while the unread bytes still hold non-whitespace.
      // For example, two PEM blocks followed by a newline give two certificates, and the lone
      // newline left after the second ends the loop.
      while (new String(bytes, bytes.length - bais.available(), bais.available()).trim().length() > 0)
      {
        oneCert = (X509Certificate)cf.generateCertificate(bais); //throws CertificateException
        if (oneCert != null)
          certCollection.addElement(oneCert);
      }//while more certs
    } //try
    catch (FileNotFoundException fnfe)
    {
      if (m_log.isDebugEnabled()) m_log.debug("caught FileNotFoundException " +fnfe.toString(),fnfe);
      // File and parse errors are rethrown as IOException with the cause's text, so one unreadable
      // certificate aborts the whole list.
      throw new IOException("caught FileNotFoundException "+fnfe.toString());
    }
    catch (CertificateException ce)
    {
      if (m_log.isDebugEnabled()) m_log.debug("caught CertificateException "+ce.toString(),ce);
      throw new IOException("caught CertificateException "+ce.toString());
    }
    finally
    {
      if (dis != null) dis.close();
      if (fis != null) fis.close();
    }
    if (certCollection != null)
    {
      retCertList = new X509Certificate[certCollection.size()];
      certCollection.copyInto(retCertList);
    }
    return retCertList;
  }

} //class
