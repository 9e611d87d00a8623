/*
 * Rebuilds int, long and short arrays from little-endian bytes. Each method wraps the byte array
 * in a ByteBuffer set to little-endian, views it as a typed buffer, and bulk-copies that view into
 * a new array.
 */
package lava.array;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lava.LavaVersion;

/**
 * Merges arrays of bytes into arrays of wider values.
 */
public final class ArrayMerger
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * combines each 4 little-endian bytes into an int
   */
  public static int[] toIntsLe(byte[] bytes)
  {
    // Division rounds down, so trailing bytes that cannot fill a whole int are ignored: 10 bytes
    // give 2 ints, and the last 2 bytes are dropped.
    int[] result = new int[bytes.length / 4];
    // The order is set before asIntBuffer because the view takes the buffer's order when the view
    // is created; bytes {1,0,0,0} give the int 1.
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
              .asIntBuffer().get(result);
    return result;
  }

  /**
   * combines each 8 little-endian bytes into a long
   */
  public static long[] toLongsLe(byte[] bytes)
  {
    long[] result = new long[bytes.length / 8];
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
              .asLongBuffer().get(result);
    return result;
  }

  /**
   * combines each 2 little-endian bytes into a short
   */
  public static short[] toShortsLe(byte[] bytes)
  {
    short[] result = new short[bytes.length / 2];
    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
              .asShortBuffer().get(result);
    return result;
  }

} // ArrayMerger
