/*
 * Stand-in for the BPEL client's Locator of one domain: it logs in like
 * ServerAuth, checks a given domain password against the domain's
 * domain.properties, and lists the domain's processes, each a file
 * domains/<domainId>/<processId>/<revisionTag>.bpel.
 */
package com.oracle.bpel.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import com.oracle.bpel.client.auth.ServerAuth;

public class Locator
{
  private final File domain;

  public Locator(String domainId, String domainPassword, Properties jndi) throws Exception
  {
    new ServerAuth(jndi);
    domain = new File(new File(ServerAuth.dir(), "domains"), domainId);
    if (!domain.isDirectory())
      throw new NameNotFoundException("No BPEL domain " + domainId);
    String pwd = ServerAuth.load(new File(domain, "domain.properties")).getProperty("password");
    if (domainPassword != null && !domainPassword.isEmpty() && pwd != null && !pwd.equals(domainPassword))
      throw ServerAuth.refused(jndi.getProperty(Context.SECURITY_PRINCIPAL));
  }

  public IBPELProcessHandle[] listProcesses() throws IOException
  {
    List<IBPELProcessHandle> l = new ArrayList<>();
    File[] processes = domain.listFiles(File::isDirectory);
    for (File p : processes == null ? new File[0] : processes)
      for (File f : p.listFiles((d, n) -> n.endsWith(".bpel")))
      {
        BPELProcessId id = new BPELProcessId(domain.getName(), p.getName(), f.getName().replaceAll("\\.bpel$", ""));
        String model = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        l.add(new IBPELProcessHandle()
        {
          public BPELProcessId getProcessId()
          {
            return id;
          }

          public BPELProcessId getMetaData()
          {
            return id;
          }

          public String getProcessModel()
          {
            return model;
          }
        });
      }
    return l.toArray(new IBPELProcessHandle[0]);
  }
}
