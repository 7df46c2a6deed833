package g2d.util;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
Console and file helpers shared by the g2d components.
*/
public class IO {

    /**Where diagnostics go.*/
    public static final PrintStream err = System.err;

    /**
       Read a text file as an array of its trimmed lines.
       @param fileName The file to read.
       @param skipBlank Leave out the blank lines.
       @return The lines, or an empty array if the file can't be read.
    */
    public static String[] file2Array(String fileName, boolean skipBlank) {
	List<String> lines = new ArrayList<String>();
	try {
	    for (String line : Files.readAllLines(Paths.get(fileName))) {
		line = line.trim();
		if (!skipBlank || line.length() > 0) {
		    lines.add(line);
		}
	    }
	}
	catch (IOException e) {
	    err.println("IO.file2Array(" + fileName + ") failed: " + e);
	}
	return lines.toArray(new String[0]);
    }
}
