/*
 * Byte-order helpers: builds a big-endian int from bytes and reverses the byte order of shorts,
 * ints and longs through the standard reverseBytes methods.
 */
package lava.util;

import java.nio.ByteBuffer;

import lava.LavaVersion;

/**
 * Static helpers for byte order.
 */
public final class BitTwiddler
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * combines four bytes into an int, the first byte most
   * significant
   *
   * @param bytes  the four bytes
   * @return the big-endian int
   */
  public static int bytesToBigEndianInt(byte[] bytes)
  {
    // getInt reads the first four bytes, most significant first: {0,0,1,0} gives 256. Extra bytes
    // are ignored, and fewer than four throw BufferUnderflowException.
    return ByteBuffer.wrap(bytes).getInt();
  }

  /**
   * returns x with its byte order swapped
   */
  public static short reverseEndian(short x)
  {
    return Short.reverseBytes(x);
  }

  /**
   * returns x with its byte order swapped
   */
  public static int reverseEndian(int x)
  {
    // 0x11223344 becomes 0x44332211.
    return Integer.reverseBytes(x);
  }

  /**
   * returns x with its byte order swapped
   */
  public static long reverseEndian(long x)
  {
    return Long.reverseBytes(x);
  }

} // BitTwiddler
