package lava.io;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

import lava.LavaVersion;
import lava.UnreachableCodeException;
import lava.clib.Ctype;
import lava.string.StringConverter;
import lava.string.StringToolbox;

/**
 * An extension to UnlimitedPushbackReader that provides additional <br>
 * methods making it easier to parse text from the input.
 */
public class ParsingReader
  extends UnlimitedPushbackReader
{
  static
  {
    LavaVersion.checkin();
  }

  // remember where line ends...
  private int lineend = 0;
  // marktime version of lineend...
  private int mark_lineend = 0;

  /** by default, to not skip any space */
  public static final int SKIP_NONE = 0;

  /** one of SKIP_WSPACE, SKIP_HSPACE, or SKIP_VSPACE */
  public static final int SKIP_HSPACE = 1;

  /** one of SKIP_WSPACE, SKIP_HSPACE, or SKIP_VSPACE */
  public static final int SKIP_VSPACE = 2;

  /** one of SKIP_WSPACE, SKIP_HSPACE, or SKIP_VSPACE */
  public static final int SKIP_WSPACE = 3;


  /**
   * constructs an instance with the given readable stream
   *
   * @param reader  the readable stream
   */
  public ParsingReader(Reader reader)
  {
    super(reader);
  }

  /**
   * given a reader r, this returns r itself if r is an
   * instance of ParsingReader; otherwise, a new
   * ParsingReader is allocated and returned
   *
   * @param r  the reader to check for ParsingReader
   * @return ParseingReader version of r
   */
  public static ParsingReader adapt(Reader r)
  {
    // Returning an existing ParsingReader unchanged means wrapping the same reader twice shares
    // one pushback stack and one pending line end.
    return r instanceof ParsingReader ?
           (ParsingReader) r : new ParsingReader(r);
  }

  // removes information about end of line
  private void clearline()
    throws IOException
  {
    // lineend holds the line-end character that readLine, skipLine or searchAndSkipString stopped
    // on (-1 at end of stream), or 0 when nothing is pending; only then is a character looked at.
    if (lineend == 0)
      return;
    // CR then LF, or LF then CR, is one line end, so the partner is dropped by turning c into -1,
    // which the base unread ignores. Any other character, including a second identical line end as
    // in "\n\n", goes back so a blank line is still seen.
    int c = super.read();
    switch (c)
    {
      case '\n':
        if (lineend == '\r')
          c = -1;
        break;
      case '\r':
        if (lineend == '\n')
          c = -1;
        break;
    }
    // The base read and unread are used here because this class's versions call clearline again.
    lineend = 0;
    super.unread(c);
  }

  /**
   * indicates current line number (if supported)
   *
   * @return current line number
   */
  public int getLineNumber()
  {
    // The count comes from the wrapped reader, so characters read ahead and now held in the
    // pushback stack are already counted. Any other kind of base reader gets a RuntimeException.
    if (in instanceof LineNumberReader)
      return ((LineNumberReader) in).getLineNumber();
    else if (in instanceof UnixLineReader)
      return ((UnixLineReader) in).getLineNumber();
    throw new RuntimeException
                ("base reader does not support line numbering");
  }

  /**
   * marks the current position of the stream
   *
   * @param readAheadLimit number of characters needed to be able to save
   */
  public void mark(int readAheadLimit)
    throws IOException
  {
    // lineend is saved with the mark so reset() also restores whether a CR/LF partner is still to
    // be dropped.
    super.mark(readAheadLimit);
    mark_lineend = lineend;
  }

  /**
   * reads a single character from the stream
   *
   * @return -1 if at end of stream, or next character
   */
  public int read()
    throws IOException
  {
    // clearline runs first so a pending CR/LF partner is dropped before the next character is
    // handed out.
    clearline();
    return super.read();
  }

  /**
   * reads a sequence of characters from the stream and returns
   * the number of characters read
   */
  public int read(char[] cbuf,int off,int len)
    throws IOException
  {
    // As in read(), the pending CR/LF partner is dropped before the block read.
    clearline();
    return super.read(cbuf,off,len);
  }

  /**
   * reads a C string (if present) from the reader
   *
   * @return the C string, or null if no C string present
   */
  public final String readCString()
    throws IOException
  {
    // The literal is returned as written, both quotes and backslash escapes included; decoding is
    // left to callers such as readQuotedString. Example: input "a\"b"x yields the 6 characters
    // "a\"b" and leaves x unread. On end of stream or an unescaped line end, everything taken,
    // opening quote included, is pushed back and null returned.
    int c = read();
    if (c != '"')
    {
      unread(c);
      return null;
    }

    // Holds every character consumed so a failed scan can push them all back in one unread.
    UnreadBuffer characters = new UnreadBuffer();

    boolean escaped = false;
    characters.push(c);
    while (true)
    {
      c = read();
      characters.push(c);
      switch (c)
      {
        default:
          escaped = false;
          continue;

        // push ignored the -1, so only real characters go back.
        case -1:
          // end of stream before the closing quote
          unread(characters.pop());
          return null;

        case '"':
          if (escaped)
            escaped = false;
          else
            return characters.pop();
          continue;

        // A backslash toggles, so in "\\" the second one is escaped and a quote after the pair
        // still closes the string.
        case '\\':
          if (escaped)
            escaped = false;
          else
            escaped = true;
          continue;

        // Backslash before a line end continues the literal on the next line; a CR right after the
        // LF is taken as part of the same line end. An unescaped LF before the closing quote fails
        // the scan.
        case '\n':
          if (escaped)
          {
            escaped = false;
            c = read();
            if (c == '\r')
            {
              characters.push(c);
              continue; // avoid having escaped TRUE
            }
            unread(c);
            continue;
          }
          unread(characters.pop());
          return null;

        // Same as the LF case, with LF as the partner of CR.
        case '\r':
          if (escaped)
          {
            escaped = false;
            c = read();
            if (c == '\n')
            {
              characters.push(c);
              continue; // avoid having escaped TRUE
            }
            unread(c);
            continue;
          }
          unread(characters.pop());
          return null;
      }
    }
  }

  /**
   * reads a sequence of digits (if present) for the stream
   *
   * @param radix the value base of the digits
   * @return the sequence of digits, or null if no digits present
   */
  public final String readDigitsString(int radix)
    throws IOException
  {
    StringBuffer characters = new StringBuffer();
    int c;
    for (;;)
    {
      c = read();
      // Character.digit sees -1 as the char 0xFFFF, which is no digit in any radix, so end of
      // stream stops the loop like any other non-digit. With a radix outside 2..36 nothing is a
      // digit and null results.
      if (Character.digit((char) c,radix) < 0)
        break;
      characters.append((char) c);
    }
    // The character that stopped the scan is pushed back; -1 is ignored by unread.
    unread(c);
    return characters.length() > 0 ? characters.toString() : null;
  }

  /**
   * reads an integer string (if present) from the reader and returns
   * the string
   */
  public final String readIntegerString()
    throws IOException
  {
    // Accepts an optional sign, then a decimal number not starting with 0, a lone 0, 0 followed by
    // octal digits 0-7, or 0x/0X with at least one hex digit. The text is returned as written, not
    // converted. Example: "-0x1Fz" gives "-0x1F" with z unread; "09" gives "0" and leaves "9".
    final int STATE_START = 0;
    final int STATE_SIGN = 1;
    final int STATE_INT = 2;
    final int STATE_DEC = 3;
    final int STATE_OCT = 4;
    final int STATE_HEX = 5;
    final int STATE_HEX_DIGITS = 6;
    int state = STATE_START;
    StringBuffer characters = new StringBuffer();
    while (true)
    {
      int c = read();
      boolean accepted = true;
      switch (state)
      {
        default:
          throw new UnreachableCodeException();

        case STATE_START:
          switch (c)
          {
            default:
              accepted = false; // force unread
              break;

            case '-':
            case '+':
              state = STATE_SIGN;
              break;

            case '0':
              state = STATE_INT;
              break;

            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              state = STATE_DEC;
              break;
          }
          break;

        case STATE_SIGN:
          switch (c)
          {
            default:
              accepted = false; // force unread
              break;

            case '0':
              state = STATE_INT;
              break;

            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              state = STATE_DEC;
              break;
          }
          break;

        case STATE_INT:
          if (c >= '0' && c <= '7')
            state = STATE_OCT;
          else if (c == 'x' || c == 'X')
            state = STATE_HEX;
          else
            accepted = false; // force unread
          break;

        case STATE_DEC:
          if (! (c >= '0' && c <= '9'))
            accepted = false; // force unread
          break;

        case STATE_OCT:
          if (! (c >= '0' && c <= '7'))
            accepted = false; // force unread
          break;

        case STATE_HEX:
          if (Ctype.isxdigit(c))
            state = STATE_HEX_DIGITS;
          else
            accepted = false; // force unread
          break;

        case STATE_HEX_DIGITS:
          if (! Ctype.isxdigit(c))
            accepted = false; // force unread
          break;
      } // switch (state)
      if (accepted)
      {
        characters.append((char) c);
        continue;
      }

      // -1 is never accepted, so end of stream ends the number like any other character, and
      // unread drops it.
      unread(c);
      switch (state)
      {
        default:
          throw new UnreachableCodeException();
        case STATE_START:
          return null;
        // c was pushed back first, so the x pushed after it is read before c: "0xg" returns "0"
        // and leaves "xg".
        case STATE_HEX:
          {
            // give back the 'x' that had no hex digits after it
            int last = characters.length() - 1;
            unread(characters.charAt(last));
            characters.setLength(last);
          }
          return characters.toString();
        case STATE_INT:
        case STATE_DEC:
        case STATE_OCT:
        case STATE_HEX_DIGITS:
          return characters.toString();
        // A sign with no digit after it goes back, leaving the input as found.
        case STATE_SIGN:
          unread(characters.toString());
          return null;
      }
    }
  }

  /**
   * reads a line from the stream and returns it.
   * null is returned if at end of stream.
   * the newline character ending the line is dropped
   */
  public String readLine()
    throws IOException
  {
    // An empty line yields "" and only end of stream with nothing read yields null. The line-end
    // character is consumed but kept in lineend so the next read drops the other half of a CR LF
    // or LF CR pair.
    StringBuffer characters = new StringBuffer();
    while (true)
    {
      int c = read();
      if (c < 0)
      {
        if (characters.length() == 0)
          return null;
        // With lineend at -1, clearline puts back whatever it reads and drops nothing.
        lineend = c;
        return characters.toString();
      }
      else if (Ctype.isvspace(c))
      {
        lineend = c;
        return characters.toString();
      }
      else
        characters.append((char) c);
    }
  }

  /**
   * reads a string (if present) from the reader and returns
   * the string (in CString form if the string had to be in
   * double-quotes) --if no string is present, null is returned
   */
  public final String readQuotedString()
    throws IOException
  {
    // If readCString fails, e.g. on an unterminated quote, its characters are already pushed back,
    // and readString then returns the whitespace-delimited word starting at the quote.
    String result = readCString();
    if (result != null)
      result = StringConverter.decodeCString
                (StringToolbox.trim(result, '"'));
    else
      result = readString();
    return result;
  }

  /**
   * reads a real number (if present) from the reader and returns
   * the string --returns null if input is not pointing to a real
   * number
   */
  public final String readRealString()
    throws IOException
  {
    // Accepts [sign] digits [. digits] [e|E [sign] digits] and [sign] . digits with the same
    // optional exponent. A trailing dot after digits is kept, so "1." returns "1."; a lone sign or
    // dot is no number. The text is returned unconverted.
    final int STATE_START = 0;
    final int STATE_SIGN = 1;
    final int STATE_INT = 2;
    final int STATE_DOT = 3;
    final int STATE_DEC = 4;
    final int STATE_EXP = 5;
    final int STATE_EXP_DIGITS = 7;
    final int STATE_EXP_SIGN = 6;

    int state = STATE_START;
    StringBuffer characters = new StringBuffer();
    while (true)
    {
      int c = read();
      boolean accepted = true;
      switch (state)
      {
        default:
          throw new UnreachableCodeException();

        case STATE_START:
          if (c == '-' || c == '+')
            state = STATE_SIGN;
          else if (Ctype.isdigit(c))
            state = STATE_INT;
          else if (c == '.')
            state = STATE_DOT;
          else
          {
            accepted = false;
          }
          break;

        case STATE_SIGN:
          if (Ctype.isdigit(c))
            state = STATE_INT;
          else if (c == '.')
            state = STATE_DOT;
          else
          {
            accepted = false;
          }
          break;

        case STATE_INT:
          if (Ctype.isdigit(c))
            break;
          else if (c == '.')
            state = STATE_DEC;
          else if (c == 'e' || c == 'E')
            state = STATE_EXP;
          else
          {
            accepted = false;
          }
          break;

        case STATE_DOT:
          if (Ctype.isdigit(c))
            state = STATE_DEC;
          else
          {
            accepted = false;
          }
          break;

        case STATE_DEC:
          if (Ctype.isdigit(c))
            break;
          else if (c == 'e' || c == 'E')
            state = STATE_EXP;
          else
          {
            accepted = false;
          }
          break;

        case STATE_EXP:
          if (Ctype.isdigit(c))
            state = STATE_EXP_DIGITS;
          else if (c == '+' || c == '-')
            state = STATE_EXP_SIGN;
          else
          {
            accepted = false;
          }
          break;

        case STATE_EXP_SIGN:
          if (Ctype.isdigit(c))
            state = STATE_EXP_DIGITS;
          else
          {
            accepted = false;
          }
          break;

        case STATE_EXP_DIGITS:
          if (! Ctype.isdigit(c))
          {
            accepted = false;
          }
          break;

      }

      if (accepted)
      {
        characters.append((char) c);
        continue;
      }

      // -1 is never accepted, so end of stream ends the number, and unread ignores it.
      unread(c);
      switch (state)
      {
        default:
          throw new UnreachableCodeException();

        case STATE_START:
          return null;

        // Nothing valid was read, so the sign and/or dot go back and the input is left as found.
        case STATE_SIGN:
        case STATE_DOT:
          unread(characters.toString());
          return null;

        case STATE_INT:
          return characters.toString();

        case STATE_DEC:
          return characters.toString();

        // An e with no digits is not part of the number: "1ex" returns "1" and leaves "ex", the e
        // being pushed after x so it is read first.
        case STATE_EXP:
          int len = characters.length();
          unread(characters.charAt(len - 1));
          characters.setLength(len - 1);
          return characters.toString();

        // "1e+x" returns "1" and leaves "e+x": + and then e are pushed after x so they come back
        // in input order.
        case STATE_EXP_SIGN:
          len = characters.length();
          --len;
          unread(characters.charAt(len));
          --len;
          unread(characters.charAt(len));
          characters.setLength(len);
          return characters.toString();

        case STATE_EXP_DIGITS:
          return characters.toString();
      } // switch (state)
    }
  }

  /**
   * reads a string (if present) from the reader and returns
   * the string --if no string is present, null is returned
   */
  public final String readString()
    throws IOException
  {
    // A word runs to the first whitespace or end of stream, and that terminator is pushed back.
    // Leading whitespace is not skipped, so input starting with a space gives null.
    StringBuffer characters = new StringBuffer();
    boolean anyread = false;
    int c;
    for (;;)
    {
      c = read();
      if (! Ctype.isspace(c) && c >= 0)
      {
        characters.append((char) c);
        anyread = true;
        continue;
      }
      break;
    }
    unread(c);
    return anyread ? characters.toString() : null;
  }

  /**
   * reads a string (if present) from the reader and returns
   * the string --if no string is present, null is returned
   */
  public final String readString(int skip)
    throws IOException
  {
    // An unknown skip value throws IllegalArgumentException before any input is read.
    skipSpaces(skip);
    return readString();
  }

  /**
   * reverts buffer state and contents to that of the buffer
   * when it was last marked
   */
  public void reset()
    throws IOException
  {
    super.reset();
    lineend = mark_lineend;
  }

  /**
   * skips until string is found, or the end of the line or stream.
   * returns true if the string was found
   */
  public final boolean searchAndSkipString(String s)
    throws IOException
  {
    // An empty string is found at once without reading. The search never crosses a line: the
    // line-end character is consumed and kept in lineend, as readLine does, and false returned. On
    // success the stream is left just after the match.
    int last = s.length();
    if (last == 0)
      return true;
    UnreadBuffer buffer = new UnreadBuffer();
    while (true)
    {
      int c0 = read();
      if (c0 < 0 || Ctype.isvspace(c0))
      {
        lineend = c0;
        return false;
      }
      else if (c0 == s.charAt(0))
      {
        int pos = 1;
        for (int c; ; ++pos)
        {
          if (pos == last)
            return true;
          c = read();
          buffer.push(c);
          if (c == s.charAt(pos))
            continue;
          // Only the first character of a partial match stays consumed; the rest, mismatch
          // included, goes back so a match starting inside them is still found. Example: searching
          // "ab" in "aab" fails at the second a, pushes it back, then matches.
          unread(buffer.pop());
          break;
        }
      }
    }
  }

  /**
   * skips horizontal whitespace, returns true if any match
   *
   * @return true if any whitespace was skipped
   */
  public final boolean skipHorizontalSpaces()
    throws IOException
  {
    int count = 0;
    while (true)
    {
      int c = read();
      // The first character that Ctype.isspace rejects or Ctype.isendline accepts is pushed back,
      // so line ends are never skipped here.
      if (! Ctype.isspace(c) || Ctype.isendline(c))
      {
        unread(c);
        return count > 0;
      }
      count++;
    }
  }

  /**
   * skips through newline characters
   */
  public final void skipLine()
    throws IOException
  {
    // Everything up to and including the first line-end character is consumed; that character goes
    // to lineend so the next read drops its CR/LF partner. At end of stream lineend becomes -1.
    int c;
    while (true)
    {
      c = read();
      if (Ctype.isvspace(c) || c < 0)
        break;
    }
    lineend = c;
  }

  /**
   * skips whitespace from the stream, according to one of the SKIP_*
   * stream
   * @param skip  one of SKIP_NONE, SKIP_HSPACE, SKIP_VSPACE, or <br>
   * SKIP_WSPACE
   */
  private final void skipSpaces(int skip)
    throws IOException
  {
    // Only the four SKIP_* values are accepted.
    switch (skip)
    {
      case SKIP_NONE:
        break;
      case SKIP_HSPACE:
        skipHorizontalSpaces();
        break;
      case SKIP_VSPACE:
        skipVerticalSpaces();
        break;
      case SKIP_WSPACE:
        skipWhiteSpace();
        break;
      default:
        throw new IllegalArgumentException("illegal skip parameter");
    }
  }

  /**
   * scans for and skips the given string if present
   *
   * @return true if string was found and skipped
   */
  public final boolean skipString(String s)
    throws IOException
  {
    int last = s.length();
    for (int pos = 0; pos < last; ++pos)
    {
      int c = read();
      if (c != s.charAt(pos))
      {
        // All or nothing: the mismatched character is pushed first and the matched prefix after
        // it, so the prefix is read back first and the stream is as before. An empty string
        // matches without reading.
        unread(c);
        unread(s.substring(0,pos));
        return false;
      }
    }
    return true;
  }

  /**
   * skips vertical whitespace, returns true if any match
   *
   * @return true if any whitespace was skipped
   */
  public final boolean skipVerticalSpaces()
    throws IOException
  {
    int count = 0;
    while (true)
    {
      int c = read();
      // The first character that is not a line end, or -1 which unread ignores, is pushed back.
      if (! Ctype.isendline(c))
      {
        unread(c);
        return count > 0;
      }
      count++;
    }
  }

  /**
   * skips whitespace (horizontal or vertical), returns true if
   * any match
   *
   * @return true if any whitespace was skipped
   */
  public final boolean skipWhiteSpace()
    throws IOException
  {
    int count = 0;
    while (true)
    {
      int c = read();
      // (char) -1 is 0xFFFF, which Character.isWhitespace rejects, so end of stream stops the
      // loop.
      if (! Character.isWhitespace((char) c))
      {
        unread(c);
        return count > 0;
      }
      count++;
    }
  }

  /**
   * pushes a character back to the stream
   *
   * @param c  the (positive) character code to unread
   */
  public void unread(int c)
    throws IOException
  {
    // clearline must run before the push; run after, it would read back the character just pushed
    // and could drop it as a line-end partner.
    clearline();
    super.unread(c);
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
    // Same order as unread(int).
    clearline();
    super.unread(s);
  }

} // ParsingReader
