/*
 * Tests the temporary-file stream and writer. Output goes to a temporary file in the destination's
 * directory and only replaces the destination on close or closeAndRename. The tests check the
 * contents before and after close, that no temporary file is left behind, that
 * closeAndRename(null) keeps the temporary name, and the errors raised when a destination cannot
 * be replaced.
 */
package lava.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemporaryFileTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Decodes with the platform default charset, which is enough for the ASCII contents used here.
   */
  private static String read(File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()));
  }

  /**
   * Gives the destination the content "old", so the tests can tell whether it was replaced.
   */
  private File existing(String name) throws IOException
  {
    File file = folder.newFile(name);
    try (FileWriter w = new FileWriter(file))
    {
      w.write("old");
    }
    return file;
  }

  @Test
  public void outputStreamIsRenamedOntoItsDestination() throws IOException
  {
    File dest = existing("dest");
    TemporaryFileOutputStream out = new TemporaryFileOutputStream(dest);
    out.write("new".getBytes());
    // Before close, getFile throws and the destination still holds "old", so written data only
    // reaches the destination when the stream closes.
    try
    {
      out.getFile();
      fail();
    }
    catch (IOException e)
    {
      assertEquals("old", read(dest));
    }
    out.close();
    assertEquals(dest, out.getFile());
    assertEquals("new", read(dest));
    // Only "dest" is listed, so the temporary file was renamed away rather than left next to it.
    assertArrayEquals(new String[] {"dest"}, folder.getRoot().list());

    // a destination that does not exist yet is created
    File later = new File(folder.getRoot(), "later");
    out = new TemporaryFileOutputStream(later);
    out.close();
    assertEquals(later, out.getFile());
    assertTrue(later.isFile());

    // With no destination at construction, closeAndRename names the target at close and returns
    // it.
    out = new TemporaryFileOutputStream();
    out.write('x');
    File renamed = new File(folder.getRoot(), "renamed");
    assertEquals(renamed, out.closeAndRename(renamed));
    assertEquals(renamed, out.getFile());
    assertEquals("x", read(renamed));
  }

  @Test
  public void writerIsRenamedOntoItsDestination() throws IOException
  {
    File dest = existing("dest");
    TemporaryFileWriter out = new TemporaryFileWriter(dest);
    out.write("new");
    out.close();
    assertEquals("new", read(dest));
    assertArrayEquals(new String[] {"dest"}, folder.getRoot().list());

    File later = new File(folder.getRoot(), "later");
    out = new TemporaryFileWriter(later);
    out.write("x");
    out.close();
    assertEquals("x", read(later));

    // without a destination the temporary name stays
    out = new TemporaryFileWriter(later);
    // The temporary file sits in the same directory as the destination given at construction, here
    // the folder root.
    assertEquals(folder.getRoot(), out.closeAndRename(null).getParentFile());
    assertTrue(out.getFile().getName().matches("~TeMp[0-9]+"));
    assertTrue(out.getFile().isFile());
  }

  @Test
  public void aDestinationThatCannotBeReplacedIsAnError() throws IOException
  {
    // A directory with a file inside cannot be deleted, so replacing it fails with the "can't
    // delete destination file" message.
    File full = folder.newFolder("full");
    new File(full, "inside").createNewFile();
    TemporaryFileWriter out = new TemporaryFileWriter(new File(full, "x"));
    try
    {
      out.closeAndRename(full);
      fail();
    }
    catch (IOException e)
    {
      assertEquals("can't delete destination file " + full, e.getMessage());
    }

    // a rename into a missing directory fails and the data stays under the temporary name
    File nowhere = new File(full, "missing/y");
    TemporaryFileOutputStream stream = new TemporaryFileOutputStream(new File(full, "y"));
    try
    {
      stream.closeAndRename(nowhere);
      fail();
    }
    catch (IOException e)
    {
      // The message names both the temporary file and the target, and the temporary file still
      // exists, so the written data is not lost.
      assertEquals("can't rename " + stream.getFile() + " to " + nowhere, e.getMessage());
      assertTrue(stream.getFile().isFile());
    }
    // The writer behaves like the stream: after a failed rename its temporary file remains.
    out = new TemporaryFileWriter(new File(full, "y"));
    try
    {
      out.closeAndRename(nowhere);
      fail();
    }
    catch (IOException e)
    {
      assertTrue(out.getFile().isFile());
    }
  }
}
