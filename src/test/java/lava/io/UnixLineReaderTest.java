/*
 * Tests UnixLineReader over a LineNumberReader. Any line end comes out as one LF, and a final line
 * gets one too. Line numbers count completed lines and can be set in the middle of a line. mark
 * and reset work within a line.
 */
package lava.io;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

import org.junit.Test;

public class UnixLineReaderTest
{
  private static UnixLineReader reader(String s)
  {
    return new UnixLineReader(new LineNumberReader(new StringReader(s)));
  }

  @Test
  public void everyLineEndComesOutAsOneLf() throws IOException
  {
    char[] buf = new char[20];
    // "a\r\nb\rc\n\nd" gives "a\nb\nc\n\nd\n": CR LF, a lone CR and LF each become one LF, and the
    // last line gains one.
    int n = reader("a\r\nb\rc\n\nd").read(buf, 0, buf.length);
    assertEquals("a\nb\nc\n\nd\n", new String(buf, 0, n));
  }

  @Test
  public void readLineAndLineNumbersMidLine() throws IOException
  {
    UnixLineReader r = reader("ab\ncd\nef\ngh");
    assertEquals(0, r.getLineNumber());
    assertEquals('a', r.read());
    // Reading 'a' leaves the line number at 0; readLine then returns only the rest of that line,
    // "b", and the count moves to 1.
    assertEquals(0, r.getLineNumber());
    assertEquals("b", r.readLine());
    assertEquals(1, r.getLineNumber());
    assertEquals("cd", r.readLine());
    // A number set mid-stream holds while reading within the line, and finishing the line adds
    // one: 20 becomes 21.
    r.setLineNumber(10);
    assertEquals('e', r.read());
    assertEquals(10, r.getLineNumber());
    r.setLineNumber(20);
    assertEquals(20, r.getLineNumber());
    assertEquals("f", r.readLine());
    assertEquals(21, r.getLineNumber());
    assertEquals('g', r.read());
    assertEquals('h', r.read());
    // The added final LF makes readLine return "" after 'g' and 'h' have been read; only then come
    // null and -1.
    assertEquals("", r.readLine());
    assertNull(r.readLine());
    assertEquals(-1, r.read());
  }

  @Test
  public void resetReturnsToTheMarkInsideALine() throws IOException
  {
    UnixLineReader r = reader("ab\ncd");
    r.read();
    r.mark(10);
    assertEquals("b", r.readLine());
    assertEquals('c', r.read());
    // reset goes back to the mark before 'b', even though readLine has since consumed the line
    // end.
    r.reset();
    assertEquals('b', r.read());
    assertEquals('\n', r.read());
    assertEquals("cd", r.readLine());
  }
}
