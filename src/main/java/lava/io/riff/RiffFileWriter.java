package lava.io.riff;

import java.io.File;
import java.io.IOException;

public class RiffFileWriter {
    /**
     * The innermost open chunk. Outer chunks are reached through parent, and null means the file
     * is closed.
     */
    private RiffChunkWriter chunk;

    /**
     * Opens a file for writing.
     */
    public RiffFileWriter(File file)
	throws IOException
    {
	chunk = new RiffChunkWriter(file);
    }

    /**
     * Recursively closes all open chunks.
     */
    public void close() throws IOException {
	// Closing the top-level chunk closes the file and sets chunk to null, which ends the loop. A
	// second call does nothing.
	while (chunk != null)
	    closeChunk();
    }

    /**
     * Closes the currently open chunk within this file.  The
     * most-recently-opened chunk must be closed first, so a set of
     * nested chunks must be closed in reverse order.  The closing a
     * chunk may update the length field of one of its parents within
     * the same file.
     */
    public void closeChunk() throws IOException {
	chunk.close();
	// Once the top-level chunk closes, chunk is null and later writes or openChunk calls throw
	// NullPointerException.
	chunk = chunk.parent;
    }

    /**
     * Closes all open chunks when this object is garbage collected.
     */
    protected void finalize() throws Throwable {
	// Does nothing if close() was already called.
	close();
    }

    /**
     * Opens a new chunk within this file.
     * @param tag The four-letter tag which identifies the contents of
     * this chunk.
     */
    public void openChunk(int tag) throws IOException {
	// The new chunk's header is written immediately at the current file position.
	chunk = new RiffChunkWriter(chunk, tag);
    }

    /**
     * Writes a byte to the currently open chunk within this file.
     * Bytes are always written to the most-recently-opened chunk, so
     * if two chunks A and B are nested, closing B will return control
     * to A so that subsequent calls to writeXXXX() affect A.
     * @param b The byte to be written.
     */
    public void writeByte(byte b) throws IOException {
	chunk.writeByte(b);
    }

    /**
     * Writes bytes to the currently open chunk within this file.
     * @param bytes The data to write.
     * @param count The number of elements to write.
     * @param offset The index in the array of the first element to
     * write.
     */
    public void writeBytes(byte[] bytes, int count, int offset)
	throws IOException
    {
	// count comes before offset, unlike the usual (offset, count) order.
	chunk.writeBytes(bytes, count, offset);
    }

    /**
     * Writes a a dword to the currently open chunk within this file.
     * @param x The dword to be written.
     */
    public void writeDword(int x) throws IOException {
	chunk.writeDword(x);
    }

    /**
     * Writes dwords to the currently open chunk within this file.
     * @param x The data to write.
     * @param count The number of elements to write.
     * @param offset The index in the array of the first element to
     * write.
     */
    public void writeDwords(int[] x, int count, int offset)
	throws IOException
    {
	chunk.writeDwords(x, count, offset);
    }

    /**
     * Writes a a tag to the currently open chunk within this file.
     * @param tag The tag to be written.
     */
    public void writeTag(int tag) throws IOException {
	chunk.writeTag(tag);
    }

    /**
     * Writes a a word to the currently open chunk within this file.
     * @param x The word to be written.
     */
    public void writeWord(short x) throws IOException {
	chunk.writeWord(x);
    }

    /**
     * Writes words to the currently open chunk within this file.
     * @param x The data to write.
     * @param count The number of elements to write.
     * @param offset The index in the array of the first element to
     * write.
     */
    public void writeWords(short[] x, int count, int offset)
	throws IOException
    {
	chunk.writeWords(x, count, offset);
    }
}
