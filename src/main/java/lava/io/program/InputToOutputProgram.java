/*
 * Chooses the input and output for the program variants: the first argument not starting with '-'
 * names the input file, the second names the output file, and a missing one falls back to standard
 * input or output.
 */
package lava.io.program;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

abstract class InputToOutputProgram {
    static BufferedInputStream getInputStream(String[] args) throws IOException {
	String filename = get_filename(args, 0);
	if (filename != null)
	    return new BufferedInputStream(new FileInputStream(filename));
	else
	    return new BufferedInputStream(System.in);
    }

    static BufferedOutputStream getOutputStream(String[] args) throws IOException {
	String filename = get_filename(args, 1);
	if (filename != null)
	    return new BufferedOutputStream(new FileOutputStream(filename));
	else
	    return new BufferedOutputStream(System.out);
    }

    static BufferedReader getReader(String[] args) throws IOException {
	String filename = get_filename(args, 0);
	if (filename != null)
	    return new BufferedReader(new FileReader(filename));
	else
	    return new BufferedReader(new InputStreamReader(System.in));
    }

    static BufferedWriter getWriter(String[] args) throws IOException {
	String filename = get_filename(args, 1);
	if (filename != null)
	    return new BufferedWriter(new FileWriter(filename));
	else
	    return new BufferedWriter(new OutputStreamWriter(System.out));
    }

    /**
     * Returns the (index+1)-th argument not starting with '-', or null if there are fewer; for
     * {"-v", "a", "b"}, index 0 gives "a" and index 1 gives "b".
     */
    private static String get_filename(String[] args, int index) {
	int count = 0;
	for (int i = 0; i < args.length; i++) {
	    if (args[i].charAt(0) != '-')
		count++;
	    // count first exceeds index just after counting this argument, so the result never starts
	    // with '-'.
	    if (count > index)
		return args[i];
	}
	return null;
    }
}
