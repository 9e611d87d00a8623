package lava.io.riff;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import lava.NotImplementedException;
import lava.array.ArrayMerger;
import lava.clib.Stdio;
import lava.io.FileFormatException;
import lava.util.BitTwiddler;

/**
 * Represents a chunk within a RIFF file.
 */
public class RiffChunkReader {
    /**
     * Null only for the top-level chunk opened from a file.
     */
    private final RiffChunkReader parent;

    /**
     * Shared by the top chunk and every sub-chunk, so each read seeks to its own pointer first.
     */
    final RandomAccessFile raf;
    
    /**
     * The four-letter tag which identifies the content of this
     * chunk.  This may be decoded to a four-character tag using
     * RiffFile.decodeTag().
     */
    public final int tag;

    /**
     * The offset of the first byte of this chunk (as opposed to the
     * enclosing chunk) within the RIFF file.
     */
    private final long offset;

    /**
     * The length of the contents of this chunk, excluding the
     * enclosing chunk tag, length, and possible padding byte.
     */
    public final long size;

    /**
     * Current position within the contents of this chunk.
     */
    private long pointer;

    /**
     * Creates a chunk from the contents of a file.  The tag, size,
     * and 8-byte offset are read from the file, but the actual
     * contents are ignored until they are read using the use
     * readXXXX(...) methods.
     */
    public RiffChunkReader(File file) throws IOException {
	parent = null;
	raf = new RandomAccessFile(file, "r");
	// The file is closed again if its header is refused.
	try {
	    // The tag is read big-endian, the same way RIFF_TAG is built.
	    tag = raf.readInt();
	    if (tag != RiffFile.RIFF_TAG)
		throw new FileFormatException("RIFF tag missing");
	    // The size field is little-endian; masking treats it as unsigned.
	    size = BitTwiddler.reverseEndian(raf.readInt()) & 0xffffffffL;
	    // The size plus the pad byte for an odd size must cover the file exactly. A size of 5 needs
	    // a 14-byte file.
	    if (8 + size + (size & 1) != raf.length())
		throw new FileFormatException("incorrect length field");
	} catch (IOException e) {
	    raf.close();
	    throw e;
	}
	// Contents start after the 4-byte tag and the 4-byte size.
	offset = 8;
	pointer = 8;
    }

    /**
     * Creates a sub-chunk whose contents start at the given offset
     * within the file.  (See readChunk().)
     */
    private RiffChunkReader(RiffChunkReader parent,
			    long offset,
			    int tag,
			    long size) {
	this.parent = parent;
	this.raf = parent.raf;
	this.offset = offset;
	this.tag = tag;
	this.size = size;
	this.pointer = offset;
    }

    /**
     * Closes the file, which this chunk shares with its parent and
     * sub-chunks.
     */
    public void close() throws IOException {
	raf.close();
    }

    /**
     * Tests whether so many bytes are available to read starting from
     * the current position.
     */
    private boolean available(long count) {
	// The end of the contents is offset + size, so the pad byte is never readable.
	return pointer + count <= offset + size;
    }
    
    /**
     * Prints a diagnostic report to the console.
     */
    public void debug_report() {
	Stdio.printf("RiffChunkReader\n"
		     +"{\n"
		     +"\ttag     = '%s'\n"
		     +"\toffset  = %lx\n"
		     +"\tsize    = %lx\n"
		     +"\tpointer = %lx\n"
		     +"}\n",
		     new Object[] {
			 RiffFile.decodeTag(tag),
			 new Long(offset),
			 new Long(size),
			 new Long(pointer)
		     });
    }

    /**
     * Checks whether there is more data to read.  An EOFException
     * is thrown by the readXXXX(...) methods if an attempt is made to
     * read data which does not exist.
     */
    public boolean hasMoreData() {
	return pointer < offset + size;
    }

    /**
     * Reads the next byte in this chunk.
     */
    public final byte readByte() throws IOException {
	set(1);
	byte retval = raf.readByte();
	// The pointer moves only after the read succeeds, so a failed read leaves it unchanged.
	pointer += 1;
	return retval;
    }

    /**
     * Reads bytes from the contents of this chunk.
     * @param amount The number of bytes to read from the data
     * contents of the chunk.
     */
    public final byte[] readBytes(int amount)
	throws IOException
    {
        if (amount < 0)
            throw new IllegalArgumentException("amount="+amount);
	set(amount);
	byte[] retval = new byte[amount];
	raf.readFully(retval);
	pointer += amount;
	return retval;
    }

    /**
     * Reads a sub-chunk from the contents of this chunk.  On
     * EOFException, the pointer is left unmodified; otherwise the
     * pointer is advanced past the padding byte (if any) of the
     * returned chunk.
     */
    public RiffChunkReader readChunk() throws IOException {
	long old_pointer = pointer;
	try {
	    int new_tag = readTag();
	    long new_size = readDword() & 0xffffffffL;
	    // Sizes of 2^31 or more are refused, so the int cast below stays non-negative.
	    if ((new_size & 0xffffffff80000000L) != 0)
		throw new NotImplementedException("chunk size="+new_size);
	    // Odd sizes are rounded up to even: a size of 7 skips 8 bytes.
	    int new_padded_size = (int) (new_size + (new_size&1));
	    // The sub-chunk contents start right after the 8-byte header just read.
	    long new_offset = pointer;
	    // The sub-chunk and its pad byte must fit inside this chunk, otherwise EOFException.
	    skipBytes(new_padded_size);
	    return new RiffChunkReader(this, new_offset, new_tag, new_size);
	} catch (EOFException e) {
	    pointer = old_pointer; // restore pointer
	    throw e;
	}
    }

    /**
     * Reads a dword from the contents of this chunk.
     */
    public final int readDword() throws IOException {
	set(4);
	int retval = BitTwiddler.reverseEndian(raf.readInt());
	pointer += 4;
	return retval;
    }

    /**
     * Reads dwords from the contents of this chunk.
     */
    public final int[] readDwords(int amount)
	throws IOException
    {
	if (amount < 0)
	    throw new IllegalArgumentException("amount="+amount);
	set(4*amount);
	byte[] bytes = new byte[4*amount];
	raf.readFully(bytes);
	pointer += 4*amount;
	// The bytes are combined little-endian, matching readDword.
	return ArrayMerger.toIntsLe(bytes);
    }

    /**
     * Reads a qword from the contents of this chunk.
     */
    public final long readQword() throws IOException {
	set(8);
	long retval = BitTwiddler.reverseEndian(raf.readLong());
	pointer += 8;
	return retval;
    }

    /**
     * Reads qwords from the contents of this chunk.
     */
    public final long[] readQwords(int amount)
	throws IOException
    {
	if (amount < 0)
	    throw new IllegalArgumentException("amount="+amount);
	set(8*amount);
	byte[] bytes = new byte[8*amount];
	raf.readFully(bytes);
	pointer += 8*amount;
	return ArrayMerger.toLongsLe(bytes);
    }

    /**
     * Reads a null-terminated string of text from the contents of
     * this chunk.  The text must not include any fancy unicode
     * characters; the buffer stores 8-bit bytes, not 16-bit unicode
     * characters.
     */
    public final String readString() throws IOException {
	long old_pointer = pointer;
	try {
	    StringBuffer buffer = new StringBuffer();
	    while (true) {
		// Read the next byte.  This causes an EOFException if
		// the string is not properly null-terminated.
		byte b = readByte();
		// The terminating zero is consumed but not included in the result.
		if (b==0)
		    break;
		// Each byte is cast straight to char, with no charset decoding.
		buffer.append((char)b);
	    }
	    return buffer.toString();
	} catch (IOException e) {
	    // The pointer is restored on any IOException, so the read can start again at the first
	    // byte of the string.
	    pointer = old_pointer;
	    throw e;
	}
    }

    /**
     * Reads a tag from the contents of this chunk.
     */
    public final int readTag() throws IOException {
	set(4);
	// Not byte-swapped, unlike readDword, so the result compares directly with makeIntTag values.
	int retval = raf.readInt();
	pointer += 4;
	return retval;
    }

    /**
     * Reads a word from the contents of this chunk.
     */
    public final short readWord() throws IOException {
	set(2);
	short retval = BitTwiddler.reverseEndian(raf.readShort());
	pointer += 2;
	return retval;
    }

    /**
     * Reads words from the contents of this chunk.
     */
    public final short[] readWords(int amount)
	throws IOException
    {
	if (amount < 0)
	    throw new IllegalArgumentException("amount="+amount);
	set(2*amount);
	byte[] bytes = new byte[2*amount];
	raf.readFully(bytes);
	pointer += 2*amount;
	return ArrayMerger.toShortsLe(bytes);
    }

    /**
     * Resets the pointer to the beginning of this chunk (as opposed
     * to the beginning of the file).
     */
    public final void reset() {
	pointer = offset;
    }
    
    /**
     * Moves the pointer to the i-th byte in the contents of this
     * chunk.
     */
    public void seek(long i) throws IOException {
	if (i < 0)
	    throw new IllegalArgumentException("i="+i);
	// An i equal to size is allowed and places the pointer at the end of the contents.
	if (i > size)
	    throw new EOFException("seeked past end of chunk");
	// Only the pointer moves; the file is repositioned by the next read.
	pointer = offset + i;
    }

    /**
     * Prepares to read data from the current position within the
     * RandomAccessFile.  If not enough data is available, an
     * EOFException is thrown before resetting the RandomAccessFile's
     * pointer.
     */
    private void set(long amount) throws IOException {
	if (!available(amount))
	    throw new EOFException();
	// Required because parent and sibling chunks share raf and may have moved its file position.
	raf.seek(pointer);
    }

    /**
     * Skips the specified number of bytes in the contents of this
     * chunk.
     */
    public final void skipBytes(long count) throws IOException {
	// Counts outside the int range are rejected before the sign check.
	if (count != (int) count)
	    throw new NotImplementedException("count="+count);
	if (count<0)
	    throw new IllegalArgumentException("count="+count);
	if (!available(count))
	    throw new EOFException("passed the end of the chunk");
	// No I/O happens here; set() seeks on the next read.
	pointer += count;
    }
}
