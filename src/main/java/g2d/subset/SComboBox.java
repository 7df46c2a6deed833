package g2d.subset;

import g2d.util.IO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

/**
Subset-aware combo-box.
In the combo box, all the urelements are fully annotated, each with an 
appropriate symbol indicating the selection state.

To cycle through the possible states of an urelement:
- Select that urelement in the drop-down list by mouse or keyboard
- Hit Enter or
- click it

Alternatively, we can type in the editor text field :-):

- first character      ==>  goto first urelement starting with that character
(this will only work uppercase because of a bug in the PLAF)

- second/third/etc character ==> assemble current string, show matching urels

- backspace ==> remove portion after the cursor (if selected), or last char

- delete ==> cut the selection and close the drop-down list

@see g2d.subset.Universe
*/
public class SComboBox extends JComboBox<Object> {

    /**The component of the combo box with the editor text field.*/
    private JTextComponent editor;
    /**The universe whose urelements are offered here.*/
    private Universe universe;

    /**Turns on console feedback.*/
    private boolean debug = false;

    /**
       This is not very elegant.  Seems like we need to provide our
       own model after all...
    */
    private SComboBoxModel model = new SComboBoxModel();

    /**Constructs a combo box controlling a given universe.*/
    public SComboBox(Universe universe) {
	// The action listener is added only after the model is filled, so populating the list never
	// advances any urelement.
	super();
 	setModel(model);
	// This fills the list before the universe field is assigned, so nothing in this step may use
	// that field.
	model.addAll(universe.universe);

	this.universe = universe;
   	setEditable(true);
   	setRenderer(new SComboBoxRenderer());
   	addActionListener(new SComboBoxActionListener());
	// This clears the selection after the listener is attached. The action event it may fire
	// carries no mouse-button modifier, so next() is not called.
	setSelectedIndex(-1);
	 
	// init() runs after setEditable(true), because the key listener is only useful on an editable
	// text field.
	init();
    }
    
   /**Flag to determine PLAF.*/
    private static final boolean macOSX = isMacOSX();

    public static final int Linux = 0;
    public static final int MacOSX = 1;

    /**A ridiculous way to to determine if we are on a Macintosh.*/
    private static final boolean isMacOSX() {
	// Any name other than exactly "Mac OS X" counts as not a Mac.
	String name = System.getProperty("os.name");
	if (name.equals("Mac OS X")) {
	    return true;
	}
	else if (name.equals("Linux")) {
	    return false;
	}
	else {
	    return false;
	}
    }
 
   /**Hook in editor text field to get more fine-grained events.*/
    private void init() {
	try {
	    // If the look-and-feel supplies an editor that is not a text component, editor stays null.
	    // Then there is no typing support, but clicking still works.
	    editor =  (JTextComponent)getEditor().getEditorComponent();
	}
	catch (ClassCastException e) {
	    IO.err.println("Autocompletion OFF! " + e.getMessage());
	}
	if (editor != null) {
	    /* Add listener on editor.  This ensures that the user
	     * is able to pass through the whole keyspace.
	     */
	    editor.addKeyListener(new KeyAdapter() {
		    @Override
		    public void keyPressed(KeyEvent e) {
			// keyPressed arrives before the character is inserted, so this is the text without the
			// current key. That is why showChoices appends c itself.
			String current = editor.getText();
			showChoices(current, e);
		    }
		});
	    
	}
    }
    
    /**For debugging the PLAF:*/
    public static void debugPLAF() {
        JComboBox<Object> cb = new JComboBox<Object>();
	Component ed = cb.getEditor().getEditorComponent();
	if (ed != null) {
	    Class ec = ed.getClass();
	    IO.err.println(ec);
	    Class scur = ec;
	    int count = 0;
	    while ( (scur = scur.getSuperclass()) != null) {
		IO.err.println("super[" + count + "]: " + scur);
		count++;
	    }
	    Class[] ecs = ec.getClasses();
	    for (int i = 0; i < ecs.length; i++) {
		IO.err.println("ecs[" + i + "] = " + ecs[i]);
	    }
	}
	else {
	    IO.err.println("ed is null");
	}
    }
    
    /**
       React to user click in drop-down box.
       If the first mouse button is down, advance to next state.  
       Cannot use addKeyListener() on this because neither
       e.getKeyChar() nor e.getKeyCode() work!
       */
    private class SComboBoxActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    Object o = getSelectedItem();
	    long m = e.getModifiers();
	    // Only mouse-driven actions advance the state. Keyboard navigation and programmatic
	    // selection fire actions without BUTTON1_MASK.
	    if ( (m & InputEvent.BUTTON1_MASK) != 0 ) {
		next(o);
	    }
	}
    }
    
    /**Flip state to next alternative.*/
    private void next(Object o) {
	if (o != null) {
	    if (o instanceof Urelement) {
		Urelement u = (Urelement)o;
		// A disabled urelement still advances while it is selected. The event is fired whether or
		// not the state changed.
		if (u.isSelected() || ! u.isDisabled()) {
		    u.nextState();
		}
		universe.fireSEvent(new SEvent(u));
	    }
	}
    }
 
    /**
       Show drop-down list of possible choices.  
       Cannot use addKeyListener() on this because neither
       e.getKeyChar() nor e.getKeyCode() work!
       In other words, this can be used to register a bug. 
       The fact that postActionEvent() readily converts char events 
       to the right case indicates that the error is not in the AWT per se.
       */
    private void showChoices(String s, KeyEvent e) {
	int len = s.length();
	int code = e.getKeyCode();
	char c = e.getKeyChar();
	
	// Arrow keys are left to the combo box's own list navigation.
	if (code == KeyEvent.VK_DOWN || 
	    code == KeyEvent.VK_UP     ) {
	    return;
	}
	else if (code == KeyEvent.VK_ENTER) {
	    // Enter is the keyboard counterpart of clicking: it advances the highlighted item.
	    next(getSelectedItem());
	    return;
	}
	
	if (debug) {
	    IO.err.println("editor: " + s + " of length = " + s.length());
	    
	}
	// An empty length means the field was empty before this key.
	if (len == 0) {
	    /* Take care not to beep when pressing BACKSPACE or up/down arrow keys.
	     * Getting here means that the string has become empty.
	     */
	    if (code == KeyEvent.VK_DELETE || 
		code == KeyEvent.VK_BACK_SPACE ||
		c == KeyEvent.CHAR_UNDEFINED) {
		if (debug) {
		    IO.err.println("editor: beep! (c = '" + c + "')");
		}
		showItems(universe.universe);
	    }
	    else {
		if (debug) {
		    IO.err.println("editor: " + c);
		}
		
		// The first character is uppercased before matching, e.g. typing 'a' into an empty field
		// lists items beginning with "A".
		char u = Character.toUpperCase(c);
		showItems(u + "");
	    }
	}
	else {
	    // The text is restored after showItems swaps the model. The pending keystroke then inserts
	    // c itself, e.g. "ab" plus 'c' ends as "abc".
	    String old = s;
	    if (code == KeyEvent.VK_DELETE) {
		editor.cut();
		String now = editor.getText();
		editor.setText(now);
		setPopupVisible(false);
	    }
	    else if (code == KeyEvent.VK_BACK_SPACE) {
		String sel = editor.getSelectedText();
		// With no selection, the default backspace handling removes the last character.
		if (sel == null) {
		    // ignore extra character
		}
		else {
		    // delete selection
		    editor.cut();
		    e.consume();
		    /* The text is not set again here: doing so would make
		     * the backspace delete one more character than selected.
		     */
		}
		setPopupVisible(false);
	    }
	    else {
		// only register normal letters
		String current = s + c;
		if (debug) {
		    IO.err.println("new current: " + current);
		}
		showItems(current);
		editor.setText(old);
	    }
	}
    }
    
    /**
       Make the combo box reflect the given list.
       */
    public void reset(ArrayList<Urelement> alist) {
        int n = alist.size();
	SComboBoxModel sctmp = new SComboBoxModel();
	setModel(model);
 	if (n > 0) {
	    sctmp.addAll(alist);
	    if (macOSX) {
		// Padding happens only on a Mac and only for a nonempty list. Example: n = 3 with a
		// maximum row count of 8 adds 6 blank urelements, 9 rows in all.
		for (int i = n; i <= getMaximumRowCount(); i++) {
		    sctmp.addElement(new Urelement("", -1, universe));
		}
	    }
	}
	// The new model is installed in one step, so listeners see the finished list.
	setModel(sctmp);
	// This clears the selection so the fresh list shows nothing chosen. The resulting action has
	// no button mask and changes no state.
	setSelectedIndex(-1);
    }

   /**
       Make the combo box reflect the given list by adding the items one by one.
       */
    public void _reset(ArrayList<Urelement> alist) {
        // Unlike reset(), this clears the selection only when the list is nonempty.
        removeAllItems();
        int n = alist.size();
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                addItem(alist.get(i));
            }
	    if (macOSX) {
		for (int i = n; i <= getMaximumRowCount(); i++) {
		    addItem(new Urelement("", -1, universe));
		}
	    }
            setSelectedIndex(-1);
        }
    }
    /**Convenience specialization for urelements that 
       begin with a specific string.*/
    private void showItems(String match) {
        // The filtered list comes from the universe; here only the prefix is supplied.
        showItems(universe.beginsWith(match));
    }
    /**Show all the urelements whose terms or labels begin with a specific string.*/
   private void showItems(ArrayList<Urelement> alist) {
        // Popdown first:
        setPopupVisible(false);
        // Replace current items with filtered items
        reset(alist);
        // No feedback if no results
        if(alist.size() > 0 && isDisplayable()) {
            // Open select drombox
            setPopupVisible(true);
        }
    }
   /**Small demo on the universe read from select.txt.*/
   static public void main(String args[]) {
       // select.txt is read relative to the working directory.
       String[] sar = IO.file2Array("select.txt", true);
       Universe u = new Universe(sar);
       SComboBox cb = new SComboBox(u);
       SEditorPane ep = new SEditorPane();
       ep.setUniverse(u);
       JFrame f = new JFrame("SComboBox");
       f.add(cb, BorderLayout.NORTH);
       f.add(ep, BorderLayout.CENTER);
       f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       f.setPreferredSize(new Dimension(400, 400));
       f.pack();
       f.setVisible(true);
   }
}
