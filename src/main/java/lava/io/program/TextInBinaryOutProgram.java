/*
 * Opens a text reader and byte output from the command-line arguments for text-to-binary programs.
 */
package lava.io.program;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;

public abstract class TextInBinaryOutProgram extends InputToOutputProgram {
    /**
     * Null until initializeStreams(args) runs.
     */
    protected static BufferedReader in = null;
    protected static BufferedOutputStream out = null;

    public static void initializeStreams(String[] args) throws IOException {
	in = getReader(args);
	out = getOutputStream(args);
    }
}
