package lava.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lava.LavaVersion;

/**
 * provides a stream to a temporary file that is renamed
 * to a user-supplied filename at close-time
 */
public class TemporaryFileWriter
       extends FileWriter
{
  static
  {
    LavaVersion.checkin();
  }

  private static final String prefix = "~TeMp";
  private static int tries = 0;

  // true if the file is open
  private boolean open = true;
  // the temporary file
  private File file;
  // the final desination for the temporary file
  private File rename_dest;

  /**
   * constructs an instance in the current directory
   */
  public TemporaryFileWriter()
    throws IOException
  {
    this(null,choose_file(new Directory(".")));
    rename_dest = null;
  } // ()

  /**
   * creates a TemporaryFileWriter that will
   * be renamed to the given File object when close()
   * is called (or it switches to the reported File).
   *
   * @param file  the destination renamed to
   */
  public TemporaryFileWriter(File file)
    throws IOException
  {
    // The temporary file is made in the destination's directory. The destination is dropped only if
    // it exists and is not a regular file (a directory, say); then close() leaves the file under its
    // temporary name.
    this(null,choose_file(Directory.getDirectory(file)));
    if (file.exists() && ! file.isFile())
      rename_dest = null;
    else
      rename_dest = file;
  }

  /**
   * The unused first parameter keeps this signature apart from the public (File) constructor and
   * lets the public ones pick the temporary name before super(file) opens it.
   */
  private TemporaryFileWriter(Object dummy,File file)
    throws IOException
  {
    super(file);
    this.file = file;
  }

  // selects a file in the given directory, name of form "~TeMpXXXXX"
  // (XXXXX is the current time in milliseconds plus a running counter)
  private static File choose_file(Directory dir)
  {
    // The counter grows on every call, so names made in the same millisecond differ: time 1000
    // with tries at 3 gives ~TeMp1003, the next call ~TeMp1004. Names already present are skipped.
    File file;
    do {
      file = new File(dir,prefix
                          +((System.currentTimeMillis())+(tries++))
        );
    } while (file.exists());
    return file;
  }

  /**
   * closes the stream AND RENAMES THE FILE.
   * The current directory is used as the location
   * of the file unless the original TemporaryFileWriter
   * specified otherwise.
   *
   * @exception IOException same as supertype
   */
  public void close()
    throws IOException
  {
    closeAndRename(rename_dest);
    rename_dest = null; // prevent inadvertant late close
  }

  /**
   * closes the stream AND RENAMES THE FILE.
   * If file is non-null, then the file is renamed to it;
   * otherwise, the file name remains as it appeared
   * in the file system (of form ~TeMpXXXX, allocated
   * in the chosen directory)
   *
   * @param file  if non-null, the file this will be renamed to
   */
  public File closeAndRename(File file)
    throws IOException
  {
    // The writer is closed before any rename. An existing destination is deleted first, and
    // IOException is thrown if it is still there or the rename fails. From then on getFile reports
    // the destination.
    super.close();
    open = false;
    if (file == null)
      return this.file;
    if (file.exists())
    {
      file.delete();
      if (file.exists())
      {
        throw new IOException("can't delete destination file "+file);
      }
    }
    if (! this.file.renameTo(file))
      throw new IOException("can't rename "+this.file+" to "+file);
    this.file = file;
    return file;
  }

  /**
   * returns the File object, indicating where this object
   * resides in the file system. The File is not valid until
   * the file has been closed.
   *
   * @return the File object for this stream
   */
  public final File getFile()
    throws IOException
  {
    if (open)
      throw new IOException("getFile was called before the file was closed");
    return file;
  }

} // TemporaryFileWriter
