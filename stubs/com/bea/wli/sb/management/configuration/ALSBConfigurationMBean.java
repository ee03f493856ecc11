/*
 * Stand-in for Oracle Service Bus's ALSBConfigurationMBean: the service-bus
 * configuration of a domain (Name NAME) or of one session (Name
 * NAME.<session>). ALSBConfiguration implements it.
 */
package com.bea.wli.sb.management.configuration;

import java.util.List;
import java.util.Set;

import com.bea.wli.config.Ref;
import com.bea.wli.config.importexport.ImportResult;
import com.bea.wli.sb.management.importexport.ALSBImportPlan;
import com.bea.wli.sb.management.importexport.ALSBJarInfo;

public interface ALSBConfigurationMBean
{
  String NAME = "ALSBConfiguration";
  String TYPE = "com.bea.wli.sb.management.configuration.ALSBConfigurationMBean";

  /** A jar of the whole projects; its import replaces them. */
  byte[] exportProjects(Set<Ref> projects, String passphrase) throws Exception;

  /** A jar of the resources of the refs (projects or resources); its import adds and updates them. */
  byte[] export(Set<Ref> refs, boolean includeDependencies, String passphrase) throws Exception;

  void uploadJarFile(byte[] jar) throws Exception;

  ALSBJarInfo getImportJarInfo() throws Exception;

  ImportResult importUploaded(ALSBImportPlan plan) throws Exception;

  void customize(List customizations) throws Exception;
}
