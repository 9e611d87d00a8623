package lava;

/**
 * The version point that every lava class checks in with when it
 * is loaded.
 */
public final class LavaVersion
{
  /**
   * called from the static initializer of each lava class;
   * nothing is recorded or returned
   */
  public static void checkin()
  {
  }

} // LavaVersion
