/*
 * Tests UnlimitedPushbackReader. Characters and strings pushed back are read before the wrapped
 * reader, the newest first. Block reads fill from the given offset, taking pushed-back characters
 * and then the wrapped reader. mark and reset restore pushed-back characters every time.
 */
package lava.io;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class UnlimitedPushbackReaderTest
{
  private static String rest(UnlimitedPushbackReader r) throws IOException
  {
    char[] buf = new char[100];
    int n = r.read(buf, 0, buf.length);
    // Returns "" at the end, where read gives -1; a single 100-character read covers these short
    // inputs.
    return n < 0 ? "" : new String(buf, 0, n);
  }

  @Test
  public void unreadCharactersAndStringsComeBackBeforeTheWrappedReader() throws IOException
  {
    UnlimitedPushbackReader r = new UnlimitedPushbackReader(new StringReader("xyz"));
    r.unread("ab");
    r.unread('Q');
    // Unreading -1 adds nothing: the result is "Qabxyz", with 'Q' pushed last and read first, then
    // "ab" in its own order.
    r.unread(-1);
    assertEquals('Q', r.peek());
    assertEquals("Qabxyz", rest(r));
    assertTrue(r.eof());
    assertEquals(-1, r.read(new char[4], 0, 4));
  }

  @Test
  public void blockReadFillsFromTheOffset() throws IOException
  {
    UnlimitedPushbackReader r = new UnlimitedPushbackReader(new StringReader("cd"));
    r.unread("ab");
    char[] buf = new char[6];
    // Three characters go into positions 1 to 3: 'a' and 'b' from the pushback, then 'c' from the
    // wrapped reader. Positions 0, 4 and 5 stay '\0'.
    assertEquals(3, r.read(buf, 1, 3));
    assertEquals("\0abc\0\0", new String(buf));
    // Only 'd' is left, so the result is 1 although 6 were requested.
    assertEquals(1, r.read(buf, 0, 6));
    assertEquals('d', buf[0]);
  }

  @Test
  public void resetRestoresPushedBackCharactersEachTime() throws IOException
  {
    UnlimitedPushbackReader r = new UnlimitedPushbackReader(new StringReader("xyz"));
    r.read();
    r.unread("ab");
    // The mark is set after the pushback, and each reset brings back "ab" as well as the wrapped
    // reader's "yz".
    r.mark(10);
    assertEquals("abyz", rest(r));
    r.reset();
    assertEquals("abyz", rest(r));
    r.reset();
    assertEquals("abyz", rest(r));
  }
}
