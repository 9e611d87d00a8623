/*
 * Tests a RIFF writer and reader together. A helper writes a small WAVE form with an odd-sized
 * chunk and a nested LIST, and the tests compare the raw bytes, read the data back through
 * sub-readers, capture the debug output and check that malformed files are refused. Sub-readers
 * from readChunk read from their parent's stream, so closing the top reader makes their reads
 * fail.
 */
package lava.io.riff;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import lava.io.FileFormatException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RiffFileTest
{
  /**
   * The rule gives each test a new folder, so every call to write gets its own file.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final int WAVE = RiffFile.makeIntTag("WAVE");

  // RIFF WAVE holding "fmt " (7 bytes, padded) and LIST holding INFO and "INAM" with "hello\0"
  private File write() throws IOException
  {
    File file = folder.newFile();
    RiffFileWriter w = new RiffFileWriter(file);
    w.writeTag(WAVE);
    w.openChunk(RiffFile.makeIntTag("fmt "));
    w.writeWord((short) 1);
    w.writeDword(0x12345678);
    w.writeByte((byte) 7);
    w.closeChunk();
    w.openChunk(RiffFile.makeIntTag("LIST"));
    w.writeTag(RiffFile.makeIntTag("INFO"));
    w.openChunk(RiffFile.makeIntTag("INAM"));
    // This takes a count of 6 from index 2, which selects "hello\0". That gives INAM an even size,
    // so it needs no pad byte.
    w.writeBytes("xxhello\0yy".getBytes(), 6, 2);
    w.closeChunk();
    // A count of 2 from index 1 writes 1 and -2. On the next line, a count of 3 from index 1
    // writes -1, 3 and 0.
    w.writeWords(new short[] {9, 1, -2, 9}, 2, 1);
    w.writeDwords(new int[] {9, -1, 3, 0, 9}, 3, 1);
    w.close();
    // A second close must leave the file unchanged, and the byte comparison in the first test
    // checks this.
    w.close();
    return file;
  }

  /**
   * Each int is cut to its low byte, so that values such as 0x78 and -2 can be listed without
   * casts.
   */
  private static byte[] bytes(int... values)
  {
    byte[] result = new byte[values.length];
    for (int i = 0; i < values.length; i++)
      result[i] = (byte) values[i];
    return result;
  }

  @Test
  public void writerPatchesSizesAndPadsOddChunks() throws IOException
  {
    // The fmt size field says 7, but the file holds 7 bytes and a 0 pad byte. LIST is 4 + (8+6) +
    // 4 + 12 = 34 bytes. RIFF is 4 + (8+8) + (8+34) = 62 bytes.
    byte[] expected = bytes(
      'R', 'I', 'F', 'F', 62, 0, 0, 0, 'W', 'A', 'V', 'E',
      'f', 'm', 't', ' ', 7, 0, 0, 0, 1, 0, 0x78, 0x56, 0x34, 0x12, 7, 0,
      'L', 'I', 'S', 'T', 34, 0, 0, 0, 'I', 'N', 'F', 'O',
      'I', 'N', 'A', 'M', 6, 0, 0, 0, 'h', 'e', 'l', 'l', 'o', 0,
      1, 0, -2, -1, -1, -1, -1, -1, 3, 0, 0, 0, 0, 0, 0, 0);
    File file = write();
    assertArrayEquals(expected, Files.readAllBytes(file.toPath()));

    // writing over a longer file leaves none of its bytes
    RiffFileWriter w = new RiffFileWriter(file);
    w.writeTag(WAVE);
    w.close();
    assertArrayEquals(bytes('R', 'I', 'F', 'F', 4, 0, 0, 0, 'W', 'A', 'V', 'E'),
                      Files.readAllBytes(file.toPath()));
  }

  @Test
  public void readerReturnsWhatWasWritten() throws IOException
  {
    RiffChunkReader r = new RiffChunkReader(write());
    assertEquals(RiffFile.RIFF_TAG, r.tag);
    assertEquals(62, r.size);
    assertEquals(WAVE, r.readTag());

    RiffChunkReader fmt = r.readChunk();
    assertEquals("fmt ", RiffFile.decodeTag(fmt.tag));
    assertEquals(7, fmt.size);
    assertEquals(1, fmt.readWord());
    assertEquals(0x12345678, fmt.readDword());
    assertEquals(7, fmt.readByte());
    assertFalse(fmt.hasMoreData());
    // Seek positions count from the chunk's data, so bytes 2 and 3 are the low bytes of the
    // little-endian 0x12345678.
    fmt.seek(2);
    assertArrayEquals(bytes(0x78, 0x56), fmt.readBytes(2));
    fmt.reset();
    fmt.skipBytes(6);
    assertEquals(7, fmt.readByte());

    // LIST is read correctly even though the fmt sub-reader moved around, so the parent keeps its
    // own position past the chunk and its pad.
    RiffChunkReader list = r.readChunk();
    assertFalse(r.hasMoreData());
    assertEquals(34, list.size);
    assertEquals("INFO", RiffFile.decodeTag(list.readTag()));
    assertEquals("hello", list.readChunk().readString());
    assertArrayEquals(new short[] {1, -2}, list.readWords(2));
    assertArrayEquals(new int[] {-1}, list.readDwords(1));
    // INFO takes 0–3 and INAM takes 4–17, so the words sit at 18–21 and the dwords at 22–33.
    // Offset 26 holds the dwords 3 and 0, which form qword 3.
    list.seek(26);
    assertEquals(3, list.readQword());
    list.seek(22);
    // From offset 22, the dwords -1 and 3 become the low and high halves of one qword.
    assertArrayEquals(new long[] {0xffffffffL | 3L << 32}, list.readQwords(1));

    r.close();
    try
    {
      list.readTag();
      fail();
    }
    catch (IOException e)
    {
      assertEquals("Stream Closed", e.getMessage());
    }
  }

  @Test
  public void debugReportPrintsTheChunkInHex() throws IOException
  {
    RiffChunkReader r = new RiffChunkReader(write());
    r.readTag();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try
    {
      r.readChunk().debug_report();
    }
    finally
    {
      // System.out is restored in finally, so a failing report cannot redirect later output.
      System.setOut(out);
    }
    assertEquals("RiffChunkReader\n{\n\ttag     = 'fmt '\n\toffset  = 14\n"
                 + "\tsize    = 7\n\tpointer = 14\n}\n", printed.toString());
  }

  @Test
  public void tagsAreBigEndian()
  {
    // Each character goes into the int starting from the highest byte, so 'R' is 0x52 in the top
    // byte.
    assertEquals(0x52494646, RiffFile.RIFF_TAG);
    assertEquals(0x57415645, WAVE);
    assertEquals("WAVE", RiffFile.decodeTag(WAVE));
  }

  private static int openFiles()
  {
    // This counts the process's open descriptors through the Linux /proc file system.
    return new File("/proc/self/fd").list().length;
  }

  private void assertRefused(byte[] content, String message) throws IOException
  {
    File file = folder.newFile();
    Files.write(file.toPath(), content);
    // The test never gets a reference to a refused reader, so the constructor itself must close
    // the file for the count to match.
    int open = openFiles();
    try
    {
      new RiffChunkReader(file);
      fail();
    }
    catch (FileFormatException e)
    {
      assertEquals(message, e.getMessage());
    }
    // the refused file is closed again
    assertEquals(open, openFiles());
  }

  @Test
  public void badFilesAreRefused() throws IOException
  {
    byte[] good = Files.readAllBytes(write().toPath());
    byte[] wrongTag = good.clone();
    wrongTag[0] = 'X';
    assertRefused(wrongTag, "RIFF tag missing");
    // One byte is dropped, so the file holds 69 bytes while its header claims 8 + 62 = 70.
    assertRefused(Arrays.copyOf(good, good.length - 1), "incorrect length field");
  }

  @Test
  public void readsPastTheEndFailAndKeepThePointer() throws IOException
  {
    RiffChunkReader r = new RiffChunkReader(write());
    r.readTag();
    RiffChunkReader fmt = r.readChunk();
    // One byte is left, so readWord cannot get its two bytes.
    fmt.skipBytes(6);
    try
    {
      fmt.readWord();
      fail();
    }
    catch (EOFException e)
    {
      assertEquals(7, fmt.readByte());
    }

    // read at the form tag, the sub-chunk's size would be "fmt " taken as a number
    r.reset();
    try
    {
      r.readChunk();
      fail();
    }
    catch (EOFException e)
    {
      assertEquals(WAVE, r.readTag());
    }
  }
}
