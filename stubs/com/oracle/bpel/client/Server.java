/*
 * Stand-in for a BPEL Process Manager server, as described under
 * <bpel.standin.dir> (README): its descriptor and its domains, each a folder
 * domains/<domainId> whose domain.properties gives its state.
 */
package com.oracle.bpel.client;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.NamingException;

import com.oracle.bpel.client.auth.ServerAuth;
import com.oracle.bpel.client.config.ServerDescriptor;

public class Server
{
  private final ServerAuth auth;

  public Server(ServerAuth auth)
  {
    this.auth = auth;
  }

  public ServerDescriptor getDescriptor()
  {
    return new ServerDescriptor(auth.get("id"), auth.get("cxHome"), auth.get("version"));
  }

  public BPELDomainStatus[] getAllDomainStatus() throws NamingException
  {
    File[] dirs = new File(ServerAuth.dir(), "domains").listFiles(File::isDirectory);
    List<BPELDomainStatus> l = new ArrayList<>();
    if (dirs != null)
    {
      Arrays.sort(dirs);
      for (File d : dirs)
        l.add(new BPELDomainStatus(d.getName(), Integer.parseInt(
          ServerAuth.load(new File(d, "domain.properties")).getProperty("state", "0").trim())));
    }
    return l.toArray(new BPELDomainStatus[0]);
  }
}
