package lava.io;

import java.io.File;
import java.io.FilenameFilter;

import lava.LavaVersion;
import lava.string.WildcardExpression;

/**
 * filters filenames according to a wildcard expression
 */
public class WildcardFilenameFilter
       implements FilenameFilter
{
  static
  {
    LavaVersion.checkin();
  }

  // the expression used to filter with
  private final WildcardExpression expression;

  /**
   * creates an instance to filter using the given pattern
   *
   * @param pattern  the wildcard expression
   */
  public WildcardFilenameFilter(String pattern)
  {
    // The pattern is parsed once here and reused by every accept call.
    expression = new WildcardExpression(pattern);
  }

  /**
   * creates an instance to filter using the given pattern.
   * If option is nonNull, it contains algorithm-specific
   * options for performing the filtering.
   *
   * @param pattern  the wildcard expression
   * @param option   algorithm-specific options, if any
   */
  public WildcardFilenameFilter(String pattern,String option)
  {
    expression = new WildcardExpression(pattern,option);
  }

  /**
   * returns true if expression matches, otherwise false
   *
   * @param dir  the path to the file to be tested, or null
   *             for unknown
   * @param name the base filename to be tested
   */
  public boolean accept(File dir,String name)
  {
    // Only the base name is matched; dir is ignored, so a null dir is accepted.
    return expression.accept(name);
  }

} // WildcardFilenameFilter
