/*
 * Gives C-style printf on top of java.util.Formatter by removing the C length modifiers from the
 * format before formatting.
 */
package lava.clib;

import lava.LavaVersion;

/**
 * Formatted output in the manner of C's stdio.h.
 */
public final class Stdio
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * prints args to System.out under the control of a C format;
   * the length modifiers h, l, ll and L are dropped and the rest
   * is handled by java.util.Formatter
   *
   * @param format  the C format string
   * @param args    the values to format
   */
  public static void printf(String format,Object[] args)
  {
    // ll comes before l in the alternation so both letters go: "%lld" becomes "%d", and "%-8.2Lf"
    // becomes "%-8.2f".
    String java_format = format.replaceAll
      ("(%[-#+ 0,(]*[0-9]*(\\.[0-9]+)?)(ll|l|h|L)","$1");
    System.out.print(String.format(java_format,args));
  }

} // Stdio
