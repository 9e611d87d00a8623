/*
 * Holds static string helpers, here a trim that removes at most one given character from each end.
 */
package lava.string;

import lava.LavaVersion;

/**
 * Static helpers for working with strings.
 */
public final class StringToolbox
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * removes one c from the start and one c from the end of s,
   * where present
   *
   * @param s  the string to trim
   * @param c  the character to remove
   * @return s without the leading and trailing c
   */
  public static String trim(String s,char c)
  {
    int begin = s.length() > 0 && s.charAt(0) == c ? 1 : 0;
    int end = s.length();
    // The end > begin test stops the same character from being removed twice: for "x" begin
    // becomes 1 and end stays 1, giving "". For "xx" both characters go.
    if (end > begin && s.charAt(end - 1) == c)
      --end;
    return s.substring(begin,end);
  }

} // StringToolbox
