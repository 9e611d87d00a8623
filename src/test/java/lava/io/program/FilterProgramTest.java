/*
 * Runs four small uppercase filters, one per text/binary input and output pairing, through the
 * shared initializeStreams argument handling. The test checks that file names in the arguments
 * pick the input and output, and that without names System.in and System.out are used. Each
 * program flushes out, because none of them closes it.
 */
package lava.io.program;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterProgramTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  static class TextToText extends TextInTextOutProgram
  {
    static void run(String[] args) throws IOException
    {
      initializeStreams(args);
      // Only the first line of input is read and uppercased.
      out.write(in.readLine().toUpperCase());
      out.flush();
    }
  }

  static class TextToBinary extends TextInBinaryOutProgram
  {
    static void run(String[] args) throws IOException
    {
      initializeStreams(args);
      out.write(in.readLine().toUpperCase().getBytes());
      out.flush();
    }
  }

  static class BinaryToText extends BinaryInTextOutProgram
  {
    static void run(String[] args) throws IOException
    {
      initializeStreams(args);
      out.write(new String(in.readAllBytes()).toUpperCase());
      out.flush();
    }
  }

  static class BinaryToBinary extends BinaryInBinaryOutProgram
  {
    static void run(String[] args) throws IOException
    {
      initializeStreams(args);
      out.write(new String(in.readAllBytes()).toUpperCase().getBytes());
      out.flush();
    }
  }

  /**
   * Lets the four static run methods be held in one array as method references.
   */
  interface Program
  {
    void run(String[] args) throws IOException;
  }

  @Test
  public void theFirstTwoNamesAreInputAndOutput() throws IOException
  {
    File input = folder.newFile("in");
    Files.write(input.toPath(), "abc".getBytes());
    File output = new File(folder.getRoot(), "out");
    Program[] programs = {TextToText::run, TextToBinary::run, BinaryToText::run, BinaryToBinary::run};
    for (Program program : programs)
    {
      // The dash arguments are passed over: input and output come from the first two other names,
      // and the extra name changes nothing.
      program.run(new String[] {"-v", input.getPath(), "-o", output.getPath(), "ignored"});
      // Each run overwrites the output file, so the check after each run applies to that program
      // alone.
      assertEquals("ABC", new String(Files.readAllBytes(output.toPath())));
    }
  }

  @Test
  public void missingNamesMeanStandardInputAndOutput() throws IOException
  {
    // System.in and System.out are saved and restored in finally, so later tests see the real
    // streams even if an assertion fails.
    InputStream stdin = System.in;
    PrintStream stdout = System.out;
    try
    {
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setIn(new ByteArrayInputStream("abc".getBytes()));
      System.setOut(new PrintStream(printed));
      // initializeStreams picks up System.in and System.out as they are at that moment, so
      // swapping System.in between the two runs feeds the second program "xyz".
      TextToText.run(new String[] {"-v"});
      System.setIn(new ByteArrayInputStream("xyz".getBytes()));
      BinaryToBinary.run(new String[] {});
      assertEquals("ABCXYZ", printed.toString());
    }
    finally
    {
      System.setIn(stdin);
      System.setOut(stdout);
    }
  }
}
