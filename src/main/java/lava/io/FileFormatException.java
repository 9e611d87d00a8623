/*
 * Checked IOException with a message, thrown when file contents break their format; loading the
 * class calls LavaVersion.checkin.
 */
package lava.io;

import java.io.IOException;

import lava.LavaVersion;

/**
 * thrown when the contents of a file do not follow its format
 */
public class FileFormatException
  extends IOException
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * constructs an instance with the given message
   *
   * @param message  what is wrong with the file
   */
  public FileFormatException(String message)
  {
    super(message);
  }

} // FileFormatException
