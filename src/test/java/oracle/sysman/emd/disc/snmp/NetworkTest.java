/*
 * Tests Network, built from CIDR text or from an address and netmask pair, for membership through
 * contains and for the number of addresses its iterator yields. count walks the iterator and
 * ignores the elements.
 */
package oracle.sysman.emd.disc.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Iterator;

import org.junit.Test;

public class NetworkTest
{
  private static int count(Network n)
  {
    int c = 0;
    // next is called in the update clause so every element is consumed.
    for (Iterator it = n.iterator(); it.hasNext(); it.next())
      c++;
    return c;
  }

  @Test
  public void cidrNetworkContainsItsAddresses() throws Exception
  {
    Network n = new Network("10.1.2.0/24");
    assertEquals("[10.1.2.0/255.255.255.0]", n.toString());
    assertTrue(n.contains(InetAddress.getByName("10.1.2.77")));
    assertFalse(n.contains(InetAddress.getByName("10.1.3.1")));
    // A /24 leaves 8 host bits, 2^8 = 256 addresses, counting .0 and .255.
    assertEquals(256, count(n));
  }

  @Test
  public void networkAndNetmaskPair() throws Exception
  {
    Network n = new Network("192.168.4.0", "255.255.255.252");
    assertTrue(n.contains(InetAddress.getByName("192.168.4.3")));
    assertFalse(n.contains(InetAddress.getByName("192.168.4.4")));
    // Mask .252 leaves 2 host bits, 2^2 = 4 addresses, .0 to .3, so .4 is outside.
    assertEquals(4, count(n));
  }
}
