/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * thrown for an algorithm that does not fit the request.
 */
package com.phaos.crypto;

public class AlgorithmIdentifierException extends Exception
{
  public AlgorithmIdentifierException(String msg)
  {
    super(msg);
  }
}
