package lava.clib;

import lava.LavaVersion;

/**
 * Character classes in the manner of C's ctype.h. Each test
 * takes an int, so -1 (end of stream) belongs to none of them.
 */
public final class Ctype
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * returns true for the decimal digits 0-9
   */
  public static boolean isdigit(int c)
  {
    return c >= '0' && c <= '9';
  }

  /**
   * returns true for line feed and carriage return
   */
  public static boolean isendline(int c)
  {
    return c == '\n' || c == '\r';
  }

  /**
   * returns true for space, tab, and the vertical spaces
   */
  public static boolean isspace(int c)
  {
    return c == ' ' || c == '\t' || isvspace(c);
  }

  /**
   * returns true for line feed, carriage return, form feed and
   * vertical tab
   */
  public static boolean isvspace(int c)
  {
    return isendline(c) || c == '\f' || c == '\u000b';
  }

  /**
   * returns true for the hexadecimal digits 0-9, a-f and A-F
   */
  public static boolean isxdigit(int c)
  {
    return isdigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

} // Ctype
