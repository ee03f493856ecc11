package oracle.sysman.emSDK.emd.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte stream and byte array helpers of the streamed remote operations.
 */
public final class StreamUtils
{
  private static final int BUF_SIZE = 8192;

  private StreamUtils()
  {
  }

  /** Copies src to dst up to the end of src; closes neither. */
  public static void pipeData(OutputStream dst, InputStream src) throws IOException
  {
    byte[] buf = new byte[BUF_SIZE];
    int n;
    while ((n = src.read(buf)) != -1)
      dst.write(buf, 0, n);
    dst.flush();
  }

  /** Copies len bytes of src from srcOff into dst at dstOff. */
  public static void arrayCopy(byte[] dst, int dstOff, byte[] src, int srcOff, int len)
  {
    System.arraycopy(src, srcOff, dst, dstOff, len);
  }

  /** Drops the first n bytes of buf, shifting the others to the start. */
  public static void arrayShift(byte[] buf, int n)
  {
    System.arraycopy(buf, n, buf, 0, buf.length - n);
  }

  /** @return the first index of pattern in buf, or -1 */
  public static int arraySearch(byte[] buf, byte[] pattern)
  {
    for (int i = 0; i + pattern.length <= buf.length; i++)
    {
      int j = 0;
      while (j < pattern.length && buf[i + j] == pattern[j])
        j++;
      if (j == pattern.length)
        return i;
    }
    return -1;
  }
}
