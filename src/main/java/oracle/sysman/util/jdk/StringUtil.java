package oracle.sysman.util.jdk;

/**
 * Conversions between bytes and their hexadecimal text.
 */
public class StringUtil
{
  private static final char[] HEX = "0123456789abcdef".toCharArray();

  /**
   * @return two hex digits a byte
   */
  public static String byteArrayToAsciiString(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++)
    {
      sb.append(HEX[(bytes[i] >> 4) & 0xf]).append(HEX[bytes[i] & 0xf]);
    }
    return sb.toString();
  }

  /**
   * The inverse of byteArrayToAsciiString, either case.
   * @throws IllegalArgumentException on an odd length or a non-hex digit
   */
  public static byte[] asciiStringToByteArray(String s)
  {
    if (s.length() % 2 != 0)
    {
      throw new IllegalArgumentException("odd length hex string");
    }
    byte[] bytes = new byte[s.length() / 2];
    for (int i = 0; i < bytes.length; i++)
    {
      int hi = Character.digit(s.charAt(2 * i), 16);
      int lo = Character.digit(s.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0)
      {
        throw new IllegalArgumentException("not a hex string: " + s);
      }
      bytes[i] = (byte) ((hi << 4) | lo);
    }
    return bytes;
  }
}
