/*
 * Base for character filters that supply one character at a time through _read. read_by_singles
 * turns those single reads into a block read with the usual Reader results.
 */
package lava.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

import lava.LavaVersion;

/**
 * A FilterReader whose subclasses serve one character at a time
 * through _read(); block reads are built from those single reads.
 */
public abstract class LavaFilterReader
  extends FilterReader
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * constructs an instance with a readable stream
   *
   * @param in  the stream to read
   */
  protected LavaFilterReader(Reader in)
  {
    super(in);
  }

  // internal single-character read; -1 at end of stream
  abstract int _read()
    throws IOException;

  // fills cbuf by _read() until len characters are read or the stream
  // ends; returns the count, or -1 if the stream ended before any
  final int read_by_singles(char[] cbuf,int off,int len)
    throws IOException
  {
    // With len 5 and 3 characters left, the result is 3 and the next call returns -1; when len is
    // 0 the result is 0.
    int count;
    for (count = 0; count < len; ++count)
    {
      int c = _read();
      if (c < 0)
        return count > 0 ? count : -1;
      // Non-negative results of _read are character codes, so the cast to char keeps them whole.
      cbuf[off+count] = (char) c;
    }
    return count;
  }

} // LavaFilterReader
