/*
 * Splits int and short arrays into bytes. Each method allocates a ByteBuffer of the exact size,
 * writes the values through a typed view of it, and returns the backing array, which holds the
 * bytes the view wrote.
 */
package lava.array;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lava.LavaVersion;

/**
 * Splits arrays of wide values into arrays of bytes.
 */
public final class ArraySplitter
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * splits each int into 4 bytes, most significant first
   */
  public static byte[] toBytesBe(int[] x)
  {
    // A newly allocated ByteBuffer is big-endian, so no order call is needed here; {1} becomes
    // {0,0,0,1}.
    ByteBuffer bytes = ByteBuffer.allocate(4 * x.length);
    bytes.asIntBuffer().put(x);
    return bytes.array();
  }

  /**
   * splits each int into 4 bytes, least significant first
   */
  public static byte[] toBytesLe(int[] x)
  {
    // The order must be set before asIntBuffer, because the view keeps the order the buffer had
    // when the view was made; {1} becomes {1,0,0,0}.
    ByteBuffer bytes = ByteBuffer.allocate(4 * x.length)
                                 .order(ByteOrder.LITTLE_ENDIAN);
    bytes.asIntBuffer().put(x);
    return bytes.array();
  }

  /**
   * splits each short into 2 bytes, least significant first
   */
  public static byte[] toBytesLe(short[] x)
  {
    ByteBuffer bytes = ByteBuffer.allocate(2 * x.length)
                                 .order(ByteOrder.LITTLE_ENDIAN);
    bytes.asShortBuffer().put(x);
    return bytes.array();
  }

} // ArraySplitter
