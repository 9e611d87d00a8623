/*
 * A File subtype used to name directories, plus a helper that finds the directory holding a file.
 */
package lava.io;

import java.io.File;

import lava.LavaVersion;

/**
 * a File that names a directory
 */
public class Directory
  extends File
{
  static
  {
    LavaVersion.checkin();
  }

  /**
   * constructs an instance for the given path
   *
   * @param path  the path of the directory
   */
  public Directory(String path)
  {
    super(path);
  }

  /**
   * returns the directory that holds the given file, or the
   * current directory "." if the file names no parent
   *
   * @param file  the file whose directory is wanted
   * @return the directory holding file
   */
  public static Directory getDirectory(File file)
  {
    // getParent is null for a bare name such as "a.txt", so "." is used instead; for "x/a.txt" the
    // result is "x".
    String parent = file.getParent();
    return new Directory(parent != null ? parent : ".");
  }

} // Directory
