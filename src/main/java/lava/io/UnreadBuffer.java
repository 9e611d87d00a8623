package lava.io;

/**
 * Used to implement unread buffering in ParsingReader:
 * collects characters read ahead so they can be pushed back
 * as one string.
 */
final class UnreadBuffer
{
  // characters collected so far
  private StringBuffer buffer = new StringBuffer();


  /**
   * returns a string representing the buffered characters
   * and empties the buffer
   */
  String pop()
  {
    String result = buffer.toString();
    buffer.setLength(0);
    return result;
  }

  /**
   * Negative values such as end of stream are dropped, so a read result can be pushed unchecked.
   */
  void push(int c)
  {
    if (c < 0) {
      return;
    }
    buffer.append((char)c);
  }

} // UnreadBuffer
