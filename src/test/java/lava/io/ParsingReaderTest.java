package lava.io;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

import org.junit.Test;

public class ParsingReaderTest
{
  private static ParsingReader reader(String s)
  {
    return new ParsingReader(new StringReader(s));
  }

  private static String rest(ParsingReader r) throws IOException
  {
    StringBuilder b = new StringBuilder();
    for (int c; (c = r.read()) >= 0; )
      b.append((char) c);
    return b.toString();
  }

  private interface Parse
  {
    String from(ParsingReader r) throws IOException;
  }

  // input, expected result, what stays unread
  private static void assertParsed(Parse parse, String in, String expected, String left)
    throws IOException
  {
    ParsingReader r = reader(in);
    assertEquals(in, expected, parse.from(r));
    assertEquals(in, left, rest(r));
  }

  @Test
  public void integers() throws IOException
  {
    Parse integer = ParsingReader::readIntegerString;
    assertParsed(integer, "-0x1Fz", "-0x1F", "z");
    assertParsed(integer, "09", "0", "9");
    assertParsed(integer, "0xg", "0", "xg");
    assertParsed(integer, "0777a", "0777", "a");
    assertParsed(integer, "+123 ", "+123", " ");
    assertParsed(integer, "-x", null, "-x");
    assertParsed(integer, "x", null, "x");
  }

  @Test
  public void reals() throws IOException
  {
    Parse real = ParsingReader::readRealString;
    assertParsed(real, "1.5e+3x", "1.5e+3", "x");
    assertParsed(real, "-.5E-2;", "-.5E-2", ";");
    assertParsed(real, "1.", "1.", "");
    assertParsed(real, "1ex", "1", "ex");
    assertParsed(real, "1e+x", "1", "e+x");
    assertParsed(real, "-", null, "-");
    assertParsed(real, "+.x", null, "+.x");
  }

  @Test
  public void digitsInARadix() throws IOException
  {
    ParsingReader r = reader("ff1g");
    assertEquals("ff1", r.readDigitsString(16));
    assertNull(r.readDigitsString(16));
    assertEquals("g", rest(r));
  }

  @Test
  public void wordsWithEachSkipValue() throws IOException
  {
    ParsingReader r = reader(" \n\n a b");
    assertNull(r.readString());
    assertNull(r.readString(ParsingReader.SKIP_NONE));
    assertNull(r.readString(ParsingReader.SKIP_HSPACE));
    assertNull(r.readString(ParsingReader.SKIP_VSPACE));
    assertEquals("a", r.readString(ParsingReader.SKIP_WSPACE));
    assertEquals("b", r.readString(ParsingReader.SKIP_HSPACE));
    assertNull(r.readString());

    r = reader(" x");
    try
    {
      r.readString(7);
      fail();
    }
    catch (IllegalArgumentException e)
    {
      assertEquals(" x", rest(r));
    }
  }

  @Test
  public void cStringsAreReturnedRaw() throws IOException
  {
    ParsingReader r = reader("\"a\\\"b\\\\\"x");
    assertEquals("\"a\\\"b\\\\\"", r.readCString());
    assertEquals("x", rest(r));

    // a line end continues the literal only after a backslash
    r = reader("\"a\\\r\nb\"");
    assertEquals("\"a\\\r\nb\"", r.readCString());
    for (String failing : new String[] {"\"ab\ncd\"", "\"ab", "x\""})
    {
      r = reader(failing);
      assertNull(failing, r.readCString());
      assertEquals(failing, rest(r));
    }
  }

  @Test
  public void quotedStringsAreDecoded() throws IOException
  {
    ParsingReader r = reader("\"a\\\"b\\n\" \"\\\"\" word \"open end");
    assertEquals("a\"b\n", r.readQuotedString());
    r.skipWhiteSpace();
    assertEquals("\"", r.readQuotedString());
    r.skipWhiteSpace();
    assertEquals("word", r.readQuotedString());
    r.skipWhiteSpace();
    assertEquals("\"open", r.readQuotedString());
    assertEquals(" end", rest(r));

    r = reader("\"\\t\\r\\b\\f\\v\\a\\\\\\'\\?\\101\\0\\x41z\\x\\q\\\n\r.\\\r\n.\"");
    assertEquals("\t\r\b\f\u000b\u0007\\'?A\0Azxq..", r.readQuotedString());
  }

  @Test
  public void linesEndAtCrLfLfCrOrEither() throws IOException
  {
    ParsingReader r = reader("a\r\nb\n\rc\n\nd\re");
    assertEquals("a", r.readLine());
    assertEquals("b", r.readLine());
    assertEquals("c", r.readLine());
    assertEquals("", r.readLine());
    assertEquals("d", r.readLine());
    assertEquals("e", r.readLine());
    assertNull(r.readLine());

    r = reader("skip me\r\n\nnext");
    r.skipLine();
    r.skipLine();
    assertEquals("next", rest(r));
  }

  @Test
  public void skippingSpaces() throws IOException
  {
    ParsingReader r = reader(" \t\n\r x");
    assertTrue(r.skipHorizontalSpaces());
    assertFalse(r.skipHorizontalSpaces());
    assertTrue(r.skipVerticalSpaces());
    assertFalse(r.skipVerticalSpaces());
    assertEquals(' ', r.peek());
    r = reader(" \t\n\r x");
    assertTrue(r.skipWhiteSpace());
    assertFalse(r.skipWhiteSpace());
    assertEquals("x", rest(r));
  }

  @Test
  public void skippingStrings() throws IOException
  {
    ParsingReader r = reader("abd");
    assertFalse(r.skipString("abc"));
    assertTrue(r.skipString("ab"));
    assertEquals("d", rest(r));

    r = reader("xaab rest");
    assertTrue(r.searchAndSkipString("ab"));
    assertEquals(" rest", rest(r));

    r = reader("xa\r\nab");
    assertFalse(r.searchAndSkipString("ab"));
    assertEquals("ab", rest(r));
  }

  @Test
  public void resetRestoresThePendingLineEnd() throws IOException
  {
    ParsingReader r = reader("a\r\nb");
    assertEquals("a", r.readLine());
    r.mark(10);
    assertEquals('b', r.read());
    r.reset();
    assertEquals("b", rest(r));
  }

  @Test
  public void lineNumbersComeFromTheWrappedReader() throws IOException
  {
    ParsingReader r = new ParsingReader(new LineNumberReader(new StringReader("a\nb\nc")));
    r.readLine();
    assertEquals(1, r.getLineNumber());

    r = ParsingReader.adapt(new UnixLineReader(new LineNumberReader(new StringReader("a\r\nb\nc"))));
    assertSame(r, ParsingReader.adapt(r));
    r.readLine();
    r.read();
    assertEquals(1, r.getLineNumber());

    try
    {
      reader("x").getLineNumber();
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("base reader does not support line numbering", e.getMessage());
    }
  }
}
