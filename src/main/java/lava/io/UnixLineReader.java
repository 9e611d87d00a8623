package lava.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Serves characters from lines taken with BufferedReader.readLine, appending "\n" to each, so CR,
 * LF and CR LF endings all come out as one LF, and a last line without a terminator gains one.
 */
public class UnixLineReader
  extends LavaFilterReader
{
  private String cur_line = null;
  private int cur_line_pos = 0;
  // the following two store the state of the resources
  // when mark() is called
  private String marktime_cur_line = null;
  private int marktime_cur_line_pos = 0;

  // a copy of what was given to the constructor at allocation time
  // but stored as the correct type...
  private transient BufferedReader bin;

  
  /**
   * constructs an instance with a readable stream
   * @param in the stream for reading
   */
  public UnixLineReader(BufferedReader in)
  {
    super(in);
    bin = in;
  }

  // internal single-character read
  final int _read()
    throws IOException
  {
    // cur_line is null exactly when no partly read line is held; it is dropped right after its
    // last character, the appended LF, is returned.
    if (! prep_line())
      return -1;
    char rc = cur_line.charAt(cur_line_pos++);
    if (cur_line_pos == cur_line.length())
      cur_line = null;
    return rc;
  }

  /**
   * indicates current line number
   *
   * @return current line number
   */
  public int getLineNumber()
  {
    // The wrapped reader counts a line as soon as readLine takes it, so while that line is still
    // being handed out 1 is subtracted: mid first line the LineNumberReader reports 1 and this
    // returns 0. bin must be a LineNumberReader, else the cast throws ClassCastException.
    if (cur_line == null)
      return ((LineNumberReader) bin).getLineNumber();
    else
      return ((LineNumberReader) bin).getLineNumber()-1;
  }

  /**
   * marks the current position of the stream
   *
   */
  public void mark(int readAheadLimit)
    throws IOException
  {
    // The partly read line and position are saved with the mark because the wrapped reader does
    // not hold them.
    in.mark(readAheadLimit);
    marktime_cur_line = cur_line;
    marktime_cur_line_pos = cur_line_pos;
  }

  // prepare next character for reading; returns false if at eof
  private boolean prep_line()
    throws IOException
  {
    if (cur_line != null)
      return true;
    cur_line = bin.readLine();
    if (cur_line == null)
      return false;
    cur_line = cur_line+"\n";
    cur_line_pos = 0;
    return true;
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
   * reads a line from the stream and returns it.
   * null is returned if at end of stream.
   * the newline character is the same as in
   * BufferedReader.readLine
   */
  public final String readLine()
    throws IOException
  {
    // Mid-line, the rest of the held line is returned without the appended LF: "ab\n" at position
    // 1 gives "b", and at the LF itself gives "".
    if (cur_line == null)
      return bin.readLine();

    // returned value does not contain newline character
    String line = cur_line.substring(cur_line_pos,cur_line.length()-1);
    cur_line = null;
    return line;
  }

  /**
   * reverts buffer state and contents to that of the buffer
   * when it was last marked
   */
  public void reset()
    throws IOException
  {
    in.reset();
    cur_line = marktime_cur_line;
    cur_line_pos = marktime_cur_line_pos;
  }

  /**
   * indicate the current line number (if supported)
   *
   * @param lineNumber  line number to be returned next
   */
  public void setLineNumber(int lineNumber)
  {
    try {
      // The offset mirrors getLineNumber, so the given number is what getLineNumber returns next.
      if (cur_line == null)
        ((LineNumberReader) bin).setLineNumber(lineNumber);
      else
        ((LineNumberReader) bin).setLineNumber(lineNumber+1);
    } catch (ClassCastException e) {
      throw new RuntimeException
                  ("base reader does not support line numbering");
    }
  }

} // UnixLineReader
