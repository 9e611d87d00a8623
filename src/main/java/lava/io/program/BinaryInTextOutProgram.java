/*
 * Opens byte input and a buffered text writer from the command-line arguments for binary-to-text
 * programs.
 */
package lava.io.program;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class BinaryInTextOutProgram extends InputToOutputProgram {
    /**
     * Null until initializeStreams(args) runs.
     */
    protected static BufferedInputStream in = null;
    protected static BufferedWriter out = null;

    public static void initializeStreams(String[] args) throws IOException {
	in = getInputStream(args);
	out = getWriter(args);
    }
}
