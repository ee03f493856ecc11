/*
 * Stand-in for the BPEL server's descriptor: id, home and version of the
 * described server.
 */
package com.oracle.bpel.client.config;

public class ServerDescriptor
{
  private final String id;
  private final String cxHome;
  private final String version;

  public ServerDescriptor(String id, String cxHome, String version)
  {
    this.id = id;
    this.cxHome = cxHome;
    this.version = version;
  }

  public String getId()
  {
    return id;
  }

  public String getCXHome()
  {
    return cxHome;
  }

  public String getVersion()
  {
    return version;
  }
}
