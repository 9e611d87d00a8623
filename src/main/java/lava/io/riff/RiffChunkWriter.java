package lava.io.riff;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import lava.array.ArraySplitter;
import lava.util.BitTwiddler;

/**
 * Represents a chunk within a RIFF file.
 */
class RiffChunkWriter {
    final RiffChunkWriter parent;

    private final RandomAccessFile raf;

    /**
     * Length of the contents of this chunk, excluding the enclosing
     * chunk tag, length, and possible padding byte.
     */
    private int length = 0;

    /**
     * File position of this chunk's size field, which close() patches once the length is known.
     */
    private final long length_ptr;
    
    /**
     * Creates a top level chunk.
     */
    RiffChunkWriter(File file) throws IOException {
	parent = null;
	raf = new RandomAccessFile(file, "rw");
	// An existing file is emptied first, so no old bytes follow the new contents.
	raf.setLength(0);
	raf.writeInt(RiffFile.RIFF_TAG);
	length_ptr = 4;
	// Placeholder size at offset 4, overwritten by close().
	raf.writeInt(0);
    }

    /**
     * Creates a sub-chunk.
     */
    RiffChunkWriter(RiffChunkWriter parent,
		    int tag)
	throws IOException
    {
	this.parent = parent;
	this.raf = parent.raf;
	raf.writeInt(tag);
	// The header goes at the current file position, so a sub-chunk follows whatever the parent has
	// written so far.
	length_ptr = raf.getFilePointer();
	raf.writeInt(0);
    }

    void close() throws IOException {
	boolean padding;
	if ((length&1)==1) {
	    raf.writeByte(0);
	    padding = true;
	} else
	    padding = false;

	// Saved after the pad byte, so later writes continue past it.
	long pos = raf.getFilePointer();
	// The stored value is the length before writeDword adds 4, so it excludes the header.
	raf.seek(length_ptr);
	// writeDword also adds 4 to length, accounting for the length field
	writeDword(length);
	raf.seek(pos);

	if (parent == null)
	    raf.close();
	else
	    parent.length += length + 4 + (padding?1:0);
    }

    void writeByte(byte b) throws IOException {
	raf.writeByte(b);
	length++;
    }

    /**
     * count comes before offset, and both count elements.
     */
    void writeBytes(byte[] bytes, int count, int offset)
	throws IOException
    {
	raf.write(bytes, offset, count);
	length += count;
    }

    void writeDword(int x) throws IOException {
	raf.writeInt(BitTwiddler.reverseEndian(x));
	length += 4;
    }

    void writeDwords(int[] x, int count, int offset)
	throws IOException
    {
	byte[] bytes = ArraySplitter.toBytesLe(x);
	raf.write(bytes, 4*offset, 4*count);
	length += 4 * count;
    }

    void writeTag(int tag) throws IOException {
	raf.writeInt(tag);
	length += 4;
    }

    void writeWord(short x) throws IOException {
	raf.writeShort(BitTwiddler.reverseEndian(x));
	length += 2;
    }

    void writeWords(short[] x, int count, int offset)
	throws IOException
    {
	byte[] bytes = ArraySplitter.toBytesLe(x);
	raf.write(bytes, 2*offset, 2*count);
	length += 2 * count;
    }
}
