/*
 * Stand-in for IBM WebSphere's com.ibm.websphere.management.Session: a
 * configuration session of the ConfigService. The stand-in's configuration
 * is read-only, so a session holds nothing.
 */
package com.ibm.websphere.management;

public class Session
{
}
