/*
 * Stand-in for the installer's (OUI) central inventory, oracle.sysman.oii.oiii.OiiiInstallInventory.
 * Reads the homes from ContentsXML/inventory.xml (HOME_LIST/HOME, LOC, IDX; REMOVED="T" skipped) and
 * a home's components from <LOC>/inventory/ContentsXML/comps.xml (COMP under TL_LIST and COMP_LIST).
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OiiiInstallInventory
{
  private final Vector homes = new Vector();

  public OiiiInstallInventory(File inventoryXml) throws IOException
  {
    for (Element home : children(parse(inventoryXml), "HOME_LIST", "HOME"))
      if (!"T".equals(home.getAttribute("REMOVED")))
        homes.add(new OiiiOracleHomeInfo(home.getAttribute("LOC"), Integer.parseInt(home.getAttribute("IDX").trim())));
  }

  public Vector getHomes()
  {
    return homes;
  }

  public Vector getAllCompsVect(int idx)
  {
    Vector comps = new Vector();
    for (Object o : homes)
    {
      OiiiOracleHomeInfo home = (OiiiOracleHomeInfo) o;
      File compsXml = new File(home.getLocation(), "inventory/ContentsXML/comps.xml");
      if (home.getIndex() != idx || !compsXml.isFile())
        continue;
      Element root;
      try
      {
        root = parse(compsXml);
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
      for (String list : new String[] { "TL_LIST", "COMP_LIST" })
        for (Element comp : children(root, list, "COMP"))
          comps.add(new OiiiInstallCompInvEntry(comp.getAttribute("NAME"), comp.getAttribute("VER")));
      break;
    }
    return comps;
  }

  private static Element parse(File f) throws IOException
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException(f + ": " + e.getMessage(), e);
    }
  }

  /** The elements named item in each element named list directly under root. */
  private static List<Element> children(Element root, String list, String item)
  {
    List<Element> found = new ArrayList<Element>();
    for (Node l = root.getFirstChild(); l != null; l = l.getNextSibling())
      if (list.equals(l.getNodeName()))
        for (Node n = l.getFirstChild(); n != null; n = n.getNextSibling())
          if (item.equals(n.getNodeName()))
            found.add((Element) n);
    return found;
  }
}
