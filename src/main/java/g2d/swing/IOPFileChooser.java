package g2d.swing;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFileChooser;

/**
File chooser that opens in the directory last chosen under the same tag.
*/
public class IOPFileChooser extends JFileChooser {

    private static final HashMap<String, File> directories = new HashMap<String, File>();

    private final String tag;

    public IOPFileChooser(String tag) {
	super(directories.get(tag));
	this.tag = tag;
    }

    @Override
    public void approveSelection() {
	directories.put(tag, getCurrentDirectory());
	super.approveSelection();
    }
}
