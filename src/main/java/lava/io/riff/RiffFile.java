package lava.io.riff;

import lava.LavaVersion;
import lava.UnreachableCodeException;
import lava.array.ArraySplitter;
import lava.util.BitTwiddler;

/**
 * Common stuff for reading and writing RIFF.
 */
public class RiffFile {
    public static final int RIFF_TAG;

    static {
	LavaVersion.checkin();
	RIFF_TAG = makeIntTag("RIFF");
    }
    
    /**
     * Instances are never created; only the static members are used.
     */
    private RiffFile() {
	throw new UnreachableCodeException();
    }

    /**
     * Converts 4-byte-long tag into four-character string.  This is
     * the format accepted by printf's %s specifier.  The input is
     * assumed to have big-endian byte order.
     */
    public static final String decodeTag(int tag) {
	return new String(ArraySplitter.toBytesBe(new int[] {tag}));
    }
    
    /**
     * Creates an int tag from a String.  The input is
     * big-endian.
     */
    public static final int makeIntTag(String s) {
	// getBytes uses the platform default charset; ASCII tag letters give one byte each.
	byte[] bytes = s.getBytes();
	return BitTwiddler.bytesToBigEndianInt(bytes);
    }
}
