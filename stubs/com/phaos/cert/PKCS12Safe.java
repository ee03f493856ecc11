/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * one safe (authenticated safe content) of a PKCS#12; its bags.
 */
package com.phaos.cert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12SafeBag;

public class PKCS12Safe
{
  private final List<PKCS12Bag> m_bags = new ArrayList<PKCS12Bag>();

  public PKCS12Safe(PKCS12 p12, int mode)
  {
  }

  public void addBag(PKCS12Bag bag)
  {
    m_bags.add(bag);
  }

  PKCS12SafeBag[] toBC(OutputEncryptor enc) throws IOException
  {
    PKCS12SafeBag[] bags = new PKCS12SafeBag[m_bags.size()];
    for (int i = 0; i < bags.length; i++)
    {
      bags[i] = m_bags.get(i).toBC(enc);
    }
    return bags;
  }
}
