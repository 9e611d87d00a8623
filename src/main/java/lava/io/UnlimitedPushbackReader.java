package lava.io;

import java.io.IOException;
import java.io.Reader;

import lava.LavaVersion;
import lava.string.CharacterStack;

/**
 * UnlimitedPushbackReader is a LavaFilterReader which supports
 * unread(...) method calls an unlimited number of times before
 * finally reading from the base object.
 */
public class UnlimitedPushbackReader
  extends LavaFilterReader
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * Last pushed comes out first; these are served before any character from the wrapped reader.
   */
  private CharacterStack pushback_chars = new CharacterStack();
  private CharacterStack marktime_pushback_chars = new CharacterStack();

  /**
   * constructs an instance with a readable stream
   *
   * @param in  the stream to read
   */
  public UnlimitedPushbackReader(Reader in)
  {
    super(in);
  }

  // internal single-character read, pushed back characters first
  final int _read()
    throws IOException
  {
    // A negative pop means the stack is empty, and only then is the wrapped reader read.
    int i = pushback_chars.pop();
    return i >= 0 ? i : in.read();
  }

  public boolean eof()
    throws IOException
  {
    return peek() < 0;
  }

  /**
   * marks the current position of the stream
   *
   */
  public void mark(int readAheadLimit)
    throws IOException
  {
    in.mark(readAheadLimit);
    // A copy is saved so later reads and unreads do not change the state reset() restores.
    marktime_pushback_chars = (CharacterStack)
                               pushback_chars.clone();
  }

  /**
   * returns the next character from the stream
   * without consuming it
   *
   * @return -1 if at end of stream, or next character
   */
  public int peek()
    throws IOException
  {
    // At end of stream unread(-1) pushes nothing, so repeated peeks keep returning -1.
    int c = read();
    unread(c);
    return c;
  }

  /**
   * reads a single character from the stream
   *
   * @return -1 if at end of stream, or next character
   */
  public int read()
    throws IOException
  {
    return _read();
  }

  /**
   * reads a sequence of characters from the stream and returns
   * the number of characters read
   */
  public int read(char[] cbuf,int off,int len)
    throws IOException
  {
    return read_by_singles(cbuf,off,len);
  }

  /**
   * reverts buffer state and contents to that of the buffer
   * when it was last marked
   */
  public void reset()
    throws IOException
  {
    in.reset();
    pushback_chars = (CharacterStack)
                      marktime_pushback_chars.clone();
  }

  /**
   * pushes a character back to the stream
   *
   * @param c  the (positive) character code to unread
   */
  public void unread(int c)
    throws IOException
  {
    // ignore attempts to push back eof characters
    if (c < 0)
      return;
    pushback_chars.push((char) c);
  }

  /**
   * pushes a string back to the stream. If s is null,
   * unread() is a no-op
   *
   * @param s non-null string to unread
   */
  public void unread(String s)
    throws IOException
  {
    if (s == null)
      return;
    pushback_chars.push(s);
  }

} // UnlimitedPushbackReader
