/*
 * Stand-in for the Phaos crypto toolkit (com.phaos), which cannot be had:
 * the base type of ASN.1 values.
 */
package com.phaos.ASN1;

public class ASN1Object
{
}
