/*
 * A character stack stored in a StringBuffer whose last character is the top. Strings are pushed
 * in reverse so that popping gives them back in reading order. clone copies the characters into a
 * new buffer.
 */
package lava.string;

import lava.LavaVersion;

/**
 * A last-in, first-out stack of characters.
 */
public class CharacterStack
  implements Cloneable
{
  static
  {
    LavaVersion.checkin();
  }

  // the top of the stack is the last character
  private StringBuffer characters = new StringBuffer();

  /**
   * returns an independent copy of this stack
   *
   * @return a CharacterStack holding the same characters
   */
  public Object clone()
  {
    // The copy gets its own buffer, so pushing onto or popping from one stack leaves the other as
    // it was.
    CharacterStack copy = new CharacterStack();
    copy.characters.append(characters);
    return copy;
  }

  /**
   * removes and returns the top character
   *
   * @return the top character, or -1 if the stack is empty
   */
  public int pop()
  {
    // The empty case returns -1, which no char can equal, since a char is always between 0 and
    // 65535.
    int last = characters.length() - 1;
    if (last < 0)
      return -1;
    char c = characters.charAt(last);
    characters.setLength(last);
    return c;
  }

  /**
   * pushes a character onto the stack
   *
   * @param c  the character to push
   */
  public void push(char c)
  {
    characters.append(c);
  }

  /**
   * pushes a string so that popping returns its characters in
   * their own order, first character first
   *
   * @param s  the string to push
   */
  public void push(String s)
  {
    // "ab" is stored as "ba", so pop returns 'a' and then 'b'.
    for (int i = s.length() - 1; i >= 0; --i)
      characters.append(s.charAt(i));
  }

} // CharacterStack
