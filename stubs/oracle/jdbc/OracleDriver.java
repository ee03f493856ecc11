/*
 * Stand-in for Oracle's JDBC thin driver: a jdbc:oracle:thin:@host:port:sid
 * connection opens the H2 database <oracle.jdbc.standin.dir>/<sid> (it must
 * exist) in H2's Oracle mode; host and port are not used.
 */
package oracle.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  private static final String PREFIX = "jdbc:oracle:thin:@";

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Only thin URLs match in this stub, unlike Oracle's driver, which also accepts its OCI URLs.
   */
  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX);
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    // Only host:port:sid is parsed in this stub, so a service-name URL such as @//host:1521/svc
    // splits into two parts and throws, which Oracle's thin driver accepts.
    String[] hostPortSid = url.substring(PREFIX.length()).split(":");
    if (hostPortSid.length != 3)
      throw new SQLException("Invalid Oracle URL " + url + ": expected host:port:sid");
    File db = new File(System.getProperty("oracle.jdbc.standin.dir", "."), hostPortSid[2]);
    return DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath() + ";MODE=Oracle;IFEXISTS=TRUE", info);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 10;
  }

  public int getMinorVersion()
  {
    return 2;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
