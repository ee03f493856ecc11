/*
 * Stand-in for Oracle Service Bus's com.bea.wli.config.customization.Customization:
 * one change of a resource's value, read from a customization file. The
 * file's format is the stand-in's own (README): each element named
 * "customization" (any namespace) sets the line name=value of the resource
 * of type "type" and full name "owner".
 */
package com.bea.wli.config.customization;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Customization implements Serializable
{
  public final String type;
  public final String owner;
  public final String name;
  public final String value;

  private Customization(Element e)
  {
    type = e.getAttribute("type");
    owner = e.getAttribute("owner");
    name = e.getAttribute("name");
    value = e.getAttribute("value");
  }

  public static List<Customization> fromXML(InputStream in) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    NodeList nodes = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "customization");
    List<Customization> l = new ArrayList<>();
    for (int i = 0; i < nodes.getLength(); i++)
      l.add(new Customization((Element) nodes.item(i)));
    return l;
  }
}
