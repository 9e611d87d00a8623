/*
 * Unchecked exception with no message, for places control should never reach; loading the class
 * calls LavaVersion.checkin.
 */
package lava;

/**
 * thrown where control should never arrive, such as the default
 * branch of a switch over a fixed set of states
 */
public class UnreachableCodeException
  extends RuntimeException
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * constructs an instance without a message
   */
  public UnreachableCodeException()
  {
  }

} // UnreachableCodeException
