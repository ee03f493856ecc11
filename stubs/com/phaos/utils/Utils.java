/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * base64 decoding.
 */
package com.phaos.utils;

public class Utils
{
  public static byte[] fromBase64(String b64)
  {
    return oracle.security.crypto.util.Utils.fromBase64(b64);
  }
}
