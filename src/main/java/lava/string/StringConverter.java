package lava.string;

import lava.LavaVersion;

/**
 * Static conversions between string representations.
 */
public final class StringConverter
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * decodes the C escape sequences in the body of a C string
   * literal: \n \t \r \b \f \v \a \\ \" \' \?, octal \ooo and
   * hex \xhh. A backslash before a line end (LF, CR, CR LF or
   * LF CR) is dropped with it; any other escaped character stands
   * for itself.
   *
   * @param s  the literal's body, without the quotes
   * @return the decoded string
   */
  public static String decodeCString(String s)
  {
    StringBuffer result = new StringBuffer();
    int length = s.length();
    for (int i = 0; i < length; ++i)
    {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == length)
      {
        result.append(c);
        continue;
      }
      c = s.charAt(++i);
      switch (c)
      {
        default:
          result.append(c);
          break;
        case 'n': result.append('\n'); break;
        case 't': result.append('\t'); break;
        case 'r': result.append('\r'); break;
        case 'b': result.append('\b'); break;
        case 'f': result.append('\f'); break;
        case 'v': result.append('\u000b'); break;
        case 'a': result.append('\u0007'); break;

        // line continuation: the partner of a CR LF or LF CR pair
        // goes too
        case '\n':
        case '\r':
          if (i + 1 < length && s.charAt(i + 1) == (c == '\n' ? '\r' : '\n'))
            ++i;
          break;

        case 'x':
        {
          int end = i + 1;
          while (end < length && end < i + 3
                 && Character.digit(s.charAt(end),16) >= 0)
            ++end;
          if (end == i + 1)
          {
            result.append(c);
            break;
          }
          result.append((char) Integer.parseInt(s.substring(i + 1,end),16));
          i = end - 1;
          break;
        }

        case '0': case '1': case '2': case '3':
        case '4': case '5': case '6': case '7':
        {
          int end = i + 1;
          while (end < length && end < i + 3
                 && s.charAt(end) >= '0' && s.charAt(end) <= '7')
            ++end;
          result.append((char) Integer.parseInt(s.substring(i,end),8));
          i = end - 1;
          break;
        }
      }
    }
    return result.toString();
  }

} // StringConverter
