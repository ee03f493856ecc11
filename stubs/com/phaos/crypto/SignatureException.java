/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * thrown when signing or checking a signature fails.
 */
package com.phaos.crypto;

public class SignatureException extends Exception
{
  public SignatureException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
