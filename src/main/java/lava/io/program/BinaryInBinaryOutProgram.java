/*
 * Opens byte input and byte output from the command-line arguments for binary-to-binary programs.
 */
package lava.io.program;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class BinaryInBinaryOutProgram extends InputToOutputProgram {
    /**
     * Both stay null until initializeStreams(args) has been called.
     */
    protected static BufferedInputStream in = null;
    protected static BufferedOutputStream out = null;

    public static void initializeStreams(String[] args) throws IOException {
	in = getInputStream(args);
	out = getOutputStream(args);
    }
}
