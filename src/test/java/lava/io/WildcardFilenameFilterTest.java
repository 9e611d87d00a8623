/*
 * Tests WildcardFilenameFilter on real files in a temporary folder. The folder is listed through
 * the filter and the names sorted. Checks '*', '?', literal metacharacters, the case option, and
 * that unknown options are refused.
 */
package lava.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WildcardFilenameFilterTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String[] list(WildcardFilenameFilter filter)
  {
    String[] names = folder.getRoot().list(filter);
    // File.list gives no fixed order, so the names are sorted before they are compared.
    Arrays.sort(names);
    return names;
  }

  @Test
  public void namesMatchingThePatternAreKept() throws IOException
  {
    for (String name : new String[] {"a.txt", "ab.TXT", "b.txt", "a.txt.bak", "a+b.txt"})
      folder.newFile(name);
    // "a+b.txt" matches, so '+' is literal. "a.txt.bak" is rejected because the whole name must
    // match, and "ab.TXT" because case counts.
    assertArrayEquals(new String[] {"a+b.txt", "a.txt"}, list(new WildcardFilenameFilter("a*.txt")));
    assertArrayEquals(new String[] {"a.txt", "b.txt"}, list(new WildcardFilenameFilter("?.txt")));
    assertArrayEquals(new String[] {"a+b.txt", "a.txt", "ab.TXT"},
                      list(new WildcardFilenameFilter("a*.TXT", "i")));
    // '*' matches an empty run, so "a." fits "a.*", and a null directory argument is accepted.
    assertTrue(new WildcardFilenameFilter("a.*", null).accept(null, "a."));
  }

  @Test(expected = IllegalArgumentException.class)
  public void anUnknownOptionIsRefused()
  {
    // Any option letter other than i throws.
    new WildcardFilenameFilter("*", "x");
  }
}
