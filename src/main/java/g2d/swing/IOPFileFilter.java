/*
 * Accepts a file for a chooser when its name ends, ignoring case, with one of the added
 * extensions; directories always pass so the user can move through them.
 */
package g2d.swing;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
File filter on extensions that leaves directories navigable.
*/
public class IOPFileFilter extends FileFilter {

    private final String description;
    private final ArrayList<String> extensions = new ArrayList<String>();
    /**Accept only regular files, no special ones.*/
    private boolean filesOnly = false;

    public IOPFileFilter(String description) {
	this.description = description;
    }

    public void setFilesOnly(boolean filesOnly) {
	this.filesOnly = filesOnly;
    }

    public void addExtension(String extension) {
	// Stored lower-cased with the dot, so addExtension("Txt") matches report.TXT but not a file
	// named just txt.
	extensions.add("." + extension.toLowerCase());
    }

    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	// With filesOnly set, entries that are neither directories nor regular files fail before the
	// extension test.
	if (filesOnly && !f.isFile()) {
	    return false;
	}
	String name = f.getName().toLowerCase();
	for (String extension : extensions) {
	    if (name.endsWith(extension)) {
		return true;
	    }
	}
	// With no extensions added, every non-directory is rejected.
	return false;
    }

    @Override
    public String getDescription() {
	return description;
    }
}
