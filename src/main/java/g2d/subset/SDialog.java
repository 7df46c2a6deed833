package g2d.subset;

import g2d.swing.IOPFileChooser;
import g2d.swing.IOPFileFilter;
import g2d.util.IO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
This is a dialog to select an arbitrary subset of unique
urelements.  It can also load an initial text file to facilitate 
this feat.  She has the following components:
 - the universe
 - a tabbed pane with one tree per tab
 - an editor pane with a complete listing of the subset
 - a button to load the data file
 - a button to dismiss the dialog
 - a button to signal the completion of the dialog

@see g2d.subset.Universe
*/
public class SDialog extends JDialog {

    /**Parent for modal dialog.*/
    protected Frame parent;

    /**
     * When set, getStrings dumps its result to the console.
     */
    public static boolean bughunter = false;

    protected Universe universe;

    /**Concurrent data rendezvous.*/
    private volatile boolean chosen = false;

    /**Index array.*/
    protected int[] indices = null;

    /**Dynamically updated editor pane for final confirmation.*/
    private SEditorPane subset = new SEditorPane();

    /**The tabbed pane with the trees.*/
    private STabbedPane tabbedPane = new STabbedPane();

    /**The combo box to pick the urelements.*/
    private SComboBox sedit;
   
    /**Flag to make sure that every instantiation gets the DEvents only once.*/
    private boolean uninitialized = true;
    
    public Universe getUniverse() {
	return universe;
    }

    /**
       Set the internal universe by redirecting to setUniverse(Universe).
       @param universe  Array of named elements representing all the system identifiers.
       */
    public void setUniverse(String[] universe) {
	setUniverse(new Universe(universe));
    }

    /**
       Set the internal universe by redirecting to setUniverse(Universe).
       @param universe  Array of named elements representing all the system identifiers.
       @param diffs Array of divergent identifiers.
       */
    public void setUniverse(String[] universe, String[] diffs) {
	setUniverse(new Universe(universe, diffs));
    }
    
    /**
       Set the internal universe and add a combo box for it.
       @param universe  The universe of all the system identifiers.
       */
    public void setUniverse(Universe universe) {
	// This must be called before addTab, setVisible, loadFile or setSelected, since all of them
	// use universe.
	this.universe = universe;
	sedit = new SComboBox(universe);
	// Optionally, populate ep from the universe:
	subset.setUniverse(universe);
	// The tabbed pane forwards each event to every tree, so tabs added later still get updates.
	universe.addSListener(tabbedPane);
	this.add(sedit, BorderLayout.NORTH);
    }

    /**Add a new document tab with an empty tree.*/
    public STree addTab(String title) {
        // The tree is built on the current universe, so setUniverse must come first.
        STree tree = new STree(title, universe);
        tabbedPane.addTab(title, tree);
        return tree;
    }
   
    /**Add a new document tab with an empty tree.*/
    public STree addTab(String title, Comparator<Object> comp) {
        STree tree = new STree(title, universe, comp);
        tabbedPane.addTab(title, tree);
        return tree;
    }
    
    /**Just a shortcut.*/
    public int[] getSelected() {
        // State 1 is also the state loadFile gives to lines with no state column.
        return getSelected(1);
    }

    /**Get the state array of explicitly selected terms.*/
    public int[] getSelected(int state) {
        // chosen is only ever set to true. Once OK has been pressed, later dismissals still return
        // results.
        if (!chosen) {
            return null;
        }
        return universe.getIndices(state);
    }

    /**
       Just a shortcut.
       Returns the string representation of the programmatically selected.
    */
    public String[] getStrings() {
        return getStrings(1);
    }

    /**
       Get the string representation of the particular elements.
       Returns null if perusal is canceled.
    */
    public String[] getStrings(int state) {
        if (!chosen) {
            return null;
        }
        String[] picked = universe.getStrings(state);
	if (bughunter) {
	    IO.err.println("SDialog.getStrings(" + state + "): chosen=" + chosen + " picked=" + picked);
	    if (picked != null) {
		for (int i = 0; i < picked.length; i++) {
		    IO.err.println("\tpicked[" + i + "] = " + picked[i]);
		}
	    }
	}
	return picked;
    }

    /**
       Programmatic selection of the particular elements.
       Returns false if the array is null.
    */
    public boolean setSelected(int[] indices) {
	return setSelected(indices, 1);
    }

    /**
       Programmatic selection of the particular elements.
       Returns false if the array is null.
    */
    public boolean setSelected(int[] indices, int state) {
        if (indices == null) {
            return false;
        }
	for (int i = 0; i < indices.length; i++) {
	    // Indices the universe does not resolve are skipped.
	    Urelement u = universe.getUrelement(indices[i]);
	    if (u != null) {
		u.setState(state);
	    }
	}
	// A single event follows all the changes, not one per element.
	universe.fireSEvent(new SEvent());
        return true;
    }
    /**
       Fire for uninitialized DEvents, in other words, 
       the first subscription of an SListener.
       This also enables this SDialog to be used as a pure documenter:
       All available choices will appear on its internal SEditorPane.
    */
    private void _fireUpdate() {
	// Wrapping the DEvent makes a drastic event, so listeners see a non-null cause() and can
	// rebuild.
	DEvent de = new DEvent(universe, 1);
	SEvent e = new SEvent(de);
	universe.fireSEvent(e);
    }

    /**Ripe for activation.  This is where the tree structure can be loaded.*/
    @Override
    public void setVisible(boolean flag) {
	// The full update fires once, on the first show, after the client has had a chance to call
	// setUniverse and addTab.
	if (uninitialized) {
	    _fireUpdate();
	    uninitialized = false;
	}
	// For a modal dialog, showing blocks the caller until the dialog is hidden again.
	super.setVisible(flag);
    }

   /**
       Modal dialog that needs to know its parent in order to center over it.
       Clients use setUniverse() to provide the selection elements
       and addTab() to populate the multiple trees.
       The buttons hide the dialog with setVisible(false),
       which makes it possible to harvest the result.
       By design, getSelected() and getStrings() will return null until
       the dialog has been confirmed with OK.
       @param parent The parent frame of the dialog, needed for centering.
    */
    public SDialog(Frame parent, boolean modal) {
	super(parent, modal);
	this.parent = parent;
	setLayout(new BorderLayout());

	/* Populate the pane with the current list of selected
	 * urelement, to be updated after every figure update.
	 */
	subset.setEditable(false);
	JScrollPane editorScrollPane = new JScrollPane(subset);


	/* Arrange them in a vertical split pane.*/
	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	splitPane.setTopComponent(tabbedPane);
	splitPane.setBottomComponent(editorScrollPane);

	/* Provide minimum sizes for the two components in the split pane.*/
	Dimension minimumSize = new Dimension(100, 100);
	tabbedPane.setMinimumSize(minimumSize);
	editorScrollPane.setMinimumSize(minimumSize);

	// A divider at 500 of the 600 preferred height leaves about 100 pixels for the editor, its
	// minimum.
	splitPane.setDividerLocation(500);
	splitPane.setPreferredSize(new Dimension(500, 600));
	add(splitPane, BorderLayout.CENTER);

	add(makeButtonPanel(), BorderLayout.SOUTH);
	// The dialog is packed before centering, so its size is known.
	pack();
	setLocationRelativeTo(parent);
    }

    /**
       Load initial selection panel from file, 
       with last column denoting the initial state (default: TRUE)
    */
    private void loadFile() {
	String[] entries = getEntriesFromFile();
	if (entries == null) {
	    return;
	}
	for (int i = 0; i < entries.length; i++) {
	    // The first token names the urelement, the second gives the state, and further tokens are
	    // ignored. Example: "alpha" gets state 1, while "alpha x" gets string2State("x"). A blank
	    // line yields one empty token.
	    String[] tokens = entries[i].split("\\s+"); // word aware
	    if (tokens.length == 1) {
		universe.setState(tokens[0], 1);
	    }
	    else {
		universe.setState(tokens[0], StateSpace.string2State(tokens[1]));
	    }
	}
    }

    /**
       This is a way to pass on the finished selection
       without fiddling with the main application.
       And this is a way to get glue in a horizontal box!
       */
    private JPanel makeButtonPanel() {
	JPanel p = new JPanel();
	
	JButton b0 = new JButton("Load File");
	b0.addActionListener(new ActionListener () {
		@Override
		public void actionPerformed (ActionEvent e) {
		    loadFile();
		}
	    });
	
	JButton b1 = new JButton("Dismiss");
	b1.addActionListener(new ActionListener () {
		@Override
		public void actionPerformed (ActionEvent e) {
		    // Dismiss leaves chosen unchanged, so results stay null unless OK was pressed before.
		    SDialog.this.setVisible(false);
		}
	    });

	JButton b2 = new JButton("OK");
	b2.addActionListener(new ActionListener () {
		@Override
		public void actionPerformed (ActionEvent e) {
		    // A caller blocked in the modal show resumes only after this handler returns, so
		    // chosen is already true when it reads the results.
		    SDialog.this.setVisible(false);
		    chosen = true;
		}
	    });
	
	p.setLayout(new BoxLayout (p, BoxLayout.X_AXIS));
	p.setBorder(BorderFactory.createEmptyBorder (0, 10, 10, 10)); 
	p.add(b0);
	p.add(Box.createHorizontalGlue());
	p.add(b1);
	p.add(Box.createHorizontalGlue());
	p.add(b2);

	return p;
    }
    
    /**
       Read table of urelements from a text file chosen by the user.
       Returns null if nothing was read.
    */
    public String[] getEntriesFromFile() {
	String[] sar = null;
	/* Get filename to read. */
	JFileChooser fc = new IOPFileChooser("raw_text_area");
	IOPFileFilter filt = new IOPFileFilter ("Text Files");
	filt.setFilesOnly(true);
	filt.addExtension("txt");
	fc.setFileFilter(filt);
	int returnVal = fc.showOpenDialog(parent);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    try {
		// A failure here is logged and reported as null, the same as cancelling.
		String fileName = fc.getSelectedFile().getCanonicalPath();
		/* We prefer words so that we can easily discern columns. */
		sar = IO.file2Array(fileName, true);
	    }
	    catch (Exception e) {
		IO.err.println("SDialog.getEntriesFromFile() failed: " + e);
	    }
	}
	return sar;
    }
    
    /**
       If there are two arguments given, the second one names a file
       of divergent identifiers for the universe.
       */
    private static void createAndShowGUI (final String[] args) {
	String filename, difffilename;
	String[] entries;
	// With more than two arguments, no window is built.
	if (args == null || args.length == 0) {
	    filename = "select.txt";
	    difffilename = null;
	}
	else if (args.length == 1) {
	    filename = args[0];
	    difffilename = null;
	}
	else if (args.length == 2) {
	    filename = args[0];
	    difffilename = args[1];
	}
	else {
	    return;
	}
	
	/* Create and set up the window. */
	JFrame frame = new JFrame("SDialog test");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.setPreferredSize(new Dimension(100, 100));
	
	entries = IO.file2Array(filename, true);
	SDialog d = new SDialog(frame, true);
	Universe uni;
	if (difffilename != null) { // use extra file
	    String[] diffs = IO.file2Array(difffilename, true);
	    uni = new Universe(entries, diffs);
	}
	else if (filename.equals("select.txt")) { // use myselect universe
	    StateSpace state = new Quaternary();
	    state.setNames(new String[]{"         ", " (both)  ", " (up)    ", " (dn)    "});
	    uni = new Universe(entries, state);
	}
	else { // use vanilla universe
	    uni = new Universe(entries);
	}
	d.setUniverse(uni);
	d.addTab("Lexical");
	frame.pack();
	frame.setVisible(true);
	d.setVisible(true);
	
	// This runs after the modal dialog closes. It is null unless OK was pressed.
	String[] picked = d.getStrings();
	IO.err.println("SDialog.main: chosen= " + d.chosen + " picked = " + picked);
	if (picked != null) {
	    for (int i = 0; i < picked.length; i++) {
		IO.err.println("\tpicked[" + i + "] = " + picked[i]);
	    }
	}
    }
    
    public static void main (final String[] args) {
	/* Schedule a job for the event-dispatching thread:
	 * creating and showing this application's GUI. */
	SwingUtilities.invokeLater(new Runnable () {
		@Override
		public void run () {
		    createAndShowGUI(args);
		}
	    });
    }
}
