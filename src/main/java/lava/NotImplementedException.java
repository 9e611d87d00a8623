/*
 * Unchecked exception carrying a message that says what is not implemented; like every lava class,
 * it calls LavaVersion.checkin when loaded.
 */
package lava;

/**
 * thrown when a case is valid but not supported by the code
 */
public class NotImplementedException
  extends RuntimeException
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * constructs an instance with the given message
   *
   * @param message  what is not implemented
   */
  public NotImplementedException(String message)
  {
    super(message);
  }

} // NotImplementedException
