/*
 * Matches whole strings against wildcard patterns by translating the pattern once into a compiled
 * regular expression. The constructor builds the flags from the option letters, then turns '*'
 * into ".*", '?' into "." and quotes every other character. accept then only runs the compiled
 * pattern.
 */
package lava.string;

import java.util.regex.Pattern;

import lava.LavaVersion;

/**
 * A wildcard pattern matched against whole strings: '*' matches
 * any run of characters (also none), '?' exactly one character,
 * and every other character itself.
 */
public class WildcardExpression
{
  static
  {
    LavaVersion.checkin();
  }

  // the pattern translated to a regular expression
  private final Pattern pattern;

  /**
   * constructs an instance for the given pattern
   *
   * @param pattern  the wildcard expression
   */
  public WildcardExpression(String pattern)
  {
    this(pattern,null);
  }

  /**
   * constructs an instance for the given pattern and options.
   * The option "i" ignores case; null means no options.
   *
   * @param pattern  the wildcard expression
   * @param option   the option letters, or null
   */
  public WildcardExpression(String pattern,String option)
  {
    // With DOTALL, '*' and '?' also match line terminators.
    int flags = Pattern.DOTALL;
    for (int i = 0; option != null && i < option.length(); ++i)
    {
      // Any letter other than i throws; a repeated "ii" only sets the same flags again.
      if (option.charAt(i) != 'i')
        throw new IllegalArgumentException("illegal option "+option.charAt(i));
      // UNICODE_CASE makes case-insensitive matching also cover letters outside ASCII.
      flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    }
    StringBuffer regex = new StringBuffer();
    for (int i = 0; i < pattern.length(); ++i)
    {
      char c = pattern.charAt(i);
      if (c == '*')
        regex.append(".*");
      else if (c == '?')
        regex.append('.');
      else
        regex.append(Pattern.quote(String.valueOf(c)));
    }
    this.pattern = Pattern.compile(regex.toString(),flags);
  }

  /**
   * returns true if the whole name matches the pattern
   *
   * @param name  the string to test
   * @return true if name matches
   */
  public boolean accept(String name)
  {
    // matches needs the whole string to match, so "a*.txt" does not accept "a.txt.bak".
    return pattern.matcher(name).matches();
  }

} // WildcardExpression
