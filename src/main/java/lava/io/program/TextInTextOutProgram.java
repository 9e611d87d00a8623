/*
 * Opens a text reader and a text writer from the command-line arguments for text-to-text programs.
 */
package lava.io.program;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class TextInTextOutProgram extends InputToOutputProgram {
    /**
     * Null until initializeStreams(args) runs.
     */
    protected static BufferedReader in = null;
    protected static BufferedWriter out = null;

    public static void initializeStreams(String[] args) throws IOException {
	in = getReader(args);
	out = getWriter(args);
    }
}
