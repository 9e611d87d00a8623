// Example: prints each token of its input on a line of its own, as
// "<line number> <kind> <text>", where kind is number, string or word.
// Run against the built classes: java -cp target/classes example/Tokens.java [in [out]]

import java.io.IOException;
import java.io.LineNumberReader;

import lava.io.ParsingReader;
import lava.io.UnixLineReader;
import lava.io.program.TextInTextOutProgram;

public class Tokens
  extends TextInTextOutProgram
{
  public static void main(String[] args)
    throws IOException
  {
    initializeStreams(args);
    ParsingReader reader =
      new ParsingReader(new UnixLineReader(new LineNumberReader(in)));
    while (true)
    {
      reader.skipWhiteSpace();
      if (reader.eof())
        break;
      // line numbers count from 0, as in LineNumberReader
      int line = reader.getLineNumber() + 1;
      String kind = "number";
      String text = reader.readRealString();
      if (text == null)
      {
        kind = reader.peek() == '"' ? "string" : "word";
        text = reader.readQuotedString();
      }
      out.write(line + " " + kind + " " + text);
      out.newLine();
    }
    out.close();
  }
}
