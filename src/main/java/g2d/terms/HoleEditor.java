/*
 * Swing panel that lets a user build an algebra term by filling its holes one at a time. The term
 * is printed in a read-only text field, and putting the caret inside a hole highlights it and
 * offers a combo box of constructors, pool terms or a typed variable declaration of that hole's
 * sort. Each accepted choice goes through doEnter, which pushes the old term on the history stack
 * and calls updateTerm. updateTerm reprints the term, recomputes the hole positions and resets the
 * controls through updateUI. Undo pops that stack until the current term is initialTerm, and OK
 * hides the parent window and may add a finished term to the algebra's pool.
 */
package g2d.terms;

import g2d.netviewer.StatusBar;
import g2d.npa.NPAFrame;
import g2d.npa.examples.Examples;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class HoleEditor extends JPanel implements CaretListener {

    private static final boolean debug = false;

    static final Color HILIT_COLOR = Color.LIGHT_GRAY;

    private final Window parent;

    private final Algebra algebra;
    private final JTextField termField = new JTextField();
    private boolean listening = true; //don't process CaretEvents caused by the termField.setText command in updateTerm()

    private final StatusBar status = new StatusBar("");
    private final StatusBar controls = new StatusBar(""); //box containing sort chooser, variable field and subterm chooser

    private final JButton cancel = new JButton("Cancel");
    private final JButton ok = new JButton("OK");
    private final JButton undo = new JButton("Undo");

    /**
     * Earlier terms, newest on top; pushTerm skips null, and popTerm on an empty stack clears the
     * term back to the sort-choosing state.
     */
    private Stack<Term> history = new Stack<Term>(); //cache of terms
    private Term term = null; //current term; use pushTerm() and popTerm() to change this
    private final Term initialTerm; //will be null if the user isn't restricted to building subterms
    
    private final boolean usePool;
    /**
     * Hole spans in the printed term, numbered from 1 by getHolePositions and recomputed by
     * updateTerm; null while there is no term.
     */
    private ArrayList<HolePosition> holePositions;

    private final Highlighter hilit;
    private final Highlighter.HighlightPainter painter;
    //returned by addHighlight(), and used to remove the highlight again
    private Object tag = null; //will be null if nothing is highlit
    private JComboBox currentChooser = null; //will be null if the chooser isn't being used
    /**
     * Its index is the hole number handed to Term.expand in doEnter; it is non-null whenever a
     * subterm chooser is showing.
     */
    private HolePosition currentHit = null; //the position selected for editing

    /**
     * The null argument resolves to the (Window, Algebra, Term) overload, giving no start sort, no
     * initial term and no pool.
     */
    public HoleEditor(Window parent, Algebra algebra) {
        this(parent, algebra, null);
    }
    
    public HoleEditor(Window parent, Algebra algebra, boolean usePool) {
        this(parent, algebra, null, null, usePool);
    }
    
    public HoleEditor(Window parent, Algebra algebra, Sort sort, Term initialTerm) {
        this(parent, algebra, sort, initialTerm, false);
    }
    
    public HoleEditor(Window parent, Algebra algebra, Term initialTerm, boolean usePool) {
        this(parent, algebra, null, initialTerm, usePool);
    }
    
    /**
     * With a start sort, initialTerm becomes a fresh hole of that sort and is the floor for undo;
     * a supplied term must have a subsort of it (checked only when algebra is non-null) and is
     * shown while the hole waits on the history, so one undo returns to it. Without a start sort
     * the supplied term, possibly null, is both shown and the floor, and null opens the sort
     * chooser.
     */
    public HoleEditor(Window parent, Algebra algebra, Sort startSort, Term initialTerm, boolean usePool) {
        super(new GridLayout(3, 1));

        this.algebra = algebra;
        this.parent = parent;
        this.usePool = usePool;

        if (startSort != null) {
            this.initialTerm = HoleTerm.fromSort(startSort);
            if (initialTerm != null) {
                if (algebra != null) {
                    Sort initialTermSort = initialTerm.sort();
                    if (!algebra.subsorter.isSubsort(initialTermSort, startSort)) {
                        throw new IllegalArgumentException("HoleEditor: " + initialTerm + " is not a subsort of " + startSort);
                    }
                }
                pushTerm(this.initialTerm); //so undo works
            }
        } else {
            this.initialTerm = initialTerm;
        }

        // Read-only, so the term changes only through the choosers, but the caret still moves and
        // drives caretUpdate.
        termField.setEditable(false);
        termField.addCaretListener(this);
        hilit = new DefaultHighlighter();
        painter = new DefaultHighlighter.DefaultHighlightPainter(HILIT_COLOR);
        termField.setHighlighter(hilit);

        status.addButton(ok);
        status.addButton(undo);

        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        undo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doUndo();
            }
        });

        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        add(termField);
        add(controls);
        add(status);

        // A caller's term is shown in preference to the fresh hole when both exist.
        updateTerm(initialTerm != null ? initialTerm : this.initialTerm);
    }

    public HoleEditor(Window parent, Algebra algebra, Term initialTerm) {
        this(parent, algebra, null, initialTerm);
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Acts only on a plain caret (dot equal to mark) outside updateTerm's own setText; a caret
        // in no hole leaves the controls as they are.
        if (listening) {
            int m = e.getDot();
            int n = e.getMark();
            int c = (m < n ? m : n); //caret position is smaller of Dot and Mark
            if (c == (m < n ? n : m)) { //no selection, just a caret
                HolePosition hit = hitDetection(c);
                if (hit != null) {
                    updateUI(hit);
                }
            }
        }
    }

    public Term getTerm() {
        return term;
    }

    /**
     * Save a term in the history of past terms
     * @param newTerm 
     */
    private void pushTerm(Term newTerm) {
        if (newTerm != null) {
            history.push(newTerm);
        }
    }

    /**
     * Bring back a term from the past
     */
    private void popTerm() {
        if (!history.empty()) {
            updateTerm(history.pop());
        } else {
            updateTerm(null);
        }
    }

    /**
     * Sets the current term and refreshes the display
     *
     * @param newTerm
     */
    private void updateTerm(Term newTerm) {
        // listening is switched off around setText so the caret event it triggers runs no hit
        // detection against the old hole positions.
        term = newTerm;
        listening = false;
        if (term != null) {
            termField.setText(term.toString());
            holePositions = term.getHolePositions();
        } else {
            termField.setText("");
            holePositions = null;
        }
        listening = true;
        currentHit = null;
        updateUI(null);
    }

    /**
     * Returns the first hole whose span holds pos, both ends inclusive: a hole printed at 4 with
     * length 3 spans [4,7], so carets 4 through 7, including the spot just after it, select it.
     * Null when no hole matches or there is no term.
     */
    private HolePosition hitDetection(int pos) {
        HolePosition hit = null;
        if (holePositions != null) {
            for (HolePosition hp : holePositions) {
                if (hp.start <= pos && pos <= hp.stop) {
                    hit = hp;
                    break;
                }
            }
        }
        return hit;
    }

    /**
     *
     * @param hit HolePosition of a hole in term var, or null if there are no
     * holes in term
     */
    @SuppressWarnings("unchecked") //Java's JComboBox doesn't do generics as you'd hope, (!?)
    private void updateUI(HolePosition hit) {
        //clear any existing hilight
        if (tag != null) {
            // The old shading is removed first, so at most one hole is highlighted.
            hilit.removeHighlight(tag);
            tag = null;
        }
        currentHit = hit;
        JComboBox chooser;
        if (this.term == null) {
            // No term yet: the only choice is the sort of a new top-level hole.
            chooser = sortChooser();
            clearControls();
            controls.setStatus("Choose a sort for your term!");
            controls.buttons.add(chooser);
            currentChooser = chooser;
        } else if (hit != null) {
            //hilight the hole the caret was in
            try {
                tag = hilit.addHighlight(hit.start, hit.stop, painter);
            } catch (BadLocationException e) {
                System.err.println(e);
            }//shouldn't happen
            //update the UI
            chooser = subtermChooser(hit.hole.sort);
            clearControls();
            controls.setStatus("Enter a variable name, or choose an operation");
            controls.buttons.add(chooser);
            currentChooser = chooser;
            controls.addButton(cancel);
        } else if (this.term.holeCount() > 0) {
            controls.setStatus("Select a hole to fill.");
        } else { //caret moved outside of a hole, all holes are filled
            controls.setStatus("Your term looks complete!");
        }
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    private JComboBox subtermChooser(Sort sortOfTerm) {
        // Lists the algebra's constructors for the sort and, with usePool, its pool terms for that
        // sort; the box is editable so typed text reaches doEnter as a String declaration.
        ArrayList ops = algebra.getConstructorsBySubsort(sortOfTerm); //all the operations with the same sort
        JComboBox result = new JComboBox(ops.toArray());
        if (usePool) {
            Set<Term> pool = algebra.getPool(sortOfTerm); //user-selected set of recommended terms
            if (pool != null) {
                for (Term item : pool) {
                    result.addItem(item);
                }
            }
        }
        result.setEditable(true);
        // The combo box's editor field is widened to ten columns so a typed declaration fits.
        JTextField tf = (JTextField) result.getEditor().getEditorComponent();
        tf.setColumns(10);
        // The action listener is attached only after this, so the empty starting selection does
        // not fire doEnter.
        result.setSelectedItem(""); //starts empty so the user can't just hit enter
        //without typing a variable or choosing an operation
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doEnter();
            }
        });
        return result;
    }

    @SuppressWarnings("unchecked")
    private JComboBox sortChooser() {
        // Not editable, so the selection is always one of algebra.sorts and doEnter takes its Sort
        // branch.
        JComboBox result = new JComboBox(algebra.sorts);
        result.setEditable(false); //user picks from a list
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doEnter();
            }
        });
        return result;
    }

    private void clearControls() {
        // Undoes what updateUI adds; resetting currentChooser to null makes doEnter ignore events
        // from the removed box.
        invalidate();
        controls.setStatus("");
        if (currentChooser != null) {
            controls.buttons.remove(currentChooser);
            currentChooser = null;
        }
        controls.buttons.remove(cancel);
        validate();
        repaint();
    }

    private void doOK() {
        // The parent is hidden before pooling; the panel's term stays available through getTerm.
        if (parent != null) {
            parent.setVisible(false);
        }

        System.err.println("doOK()");
        add2Pool();
    }

    /**
     * Called by doOK() above.
     */
    private void add2Pool() {
        // Only a complete term with no holes left is pooled, and only when pooling is on.
        if (usePool && term != null && term.holeCount() == 0) {
            System.err.println("add2Pool(): yes " + term);
            algebra.addTerm2Pool(term);
            System.err.println("subterms: " + term.subterms());
        } else {
            System.err.println("add2Pool() no");
        }
    }

    private void doUndo() {
        clearControls();
        // Compares references. With no start sort and no initial term: choose a sort (nothing
        // pushed), fill a hole (the bare hole is pushed); undo restores the hole, a second undo
        // finds the stack empty and shows the sort chooser, and a third reports that nothing is
        // left to undo.
        if (initialTerm != term) {
            popTerm();
            // Replaces whatever status updateTerm just set through updateUI.
            controls.setStatus("Select a hole to fill.");
        } else {
            controls.setStatus("Can't undo past this point.", true);
        }
    }

    /**
     * Called when the user presses RETURN while in the sort, variable or
     * operation JComboBoxes
     */
    private void doEnter() {
        // The item's type tells its source: a Sort from sortChooser, a Constructor or pool Term
        // picked in subtermChooser, or a String typed there.
        if (currentChooser != null) {
            Object o = currentChooser.getSelectedItem();
            if (o != null) {
                if (o instanceof Sort) {
                    Sort sort = (Sort) o;
                    // A new top-level hole replaces the null term; nothing is pushed, so undo from
                    // here returns to the sort chooser.
                    Hole hole = new Hole(sort);
                    HoleTerm termHole = new HoleTerm(hole);
                    clearControls();
                    updateTerm(termHole);
                } else if (o instanceof Constructor) {
                    Constructor c = (Constructor) o;
                    // The constructor is expanded into a term of its own, then placed at the
                    // selected hole's 1-based index.
                    Term t = c.expand(algebra.subsorter);
                    Term oldTerm = term;
                    Term newTerm = term.expand(currentHit.index, t, algebra.subsorter);
                    // The old term is pushed before updateTerm replaces it so doUndo can bring it
                    // back.
                    pushTerm(oldTerm);
                    clearControls();
                    updateTerm(newTerm);
                } else if (o instanceof String) {
                    Sort sort = currentHit.hole.sort;
                    String s = ((String) o).trim();
                    String[] msgHolder = new String[1];
                    // Parsed as a declaration of the hole's sort; on failure the parser's message
                    // arrives in msgHolder[0] and is shown as an error while term and chooser stay
                    // unchanged.
                    Variable v = Variable.parseDeclaration(s, sort, algebra, msgHolder); //assume o is a Variable declaration
                    if (v != null) {
                        VarTerm tv = new VarTerm(v);
                        Term oldTerm = term;
                        Term newTerm = term.expand(currentHit.index, tv, algebra.subsorter);
                        pushTerm(oldTerm);
                        clearControls();
                        updateTerm(newTerm);
                    } else {
                        String msg = msgHolder[0];
                        controls.setStatus(msg, true);
                    }
                } else if (o instanceof Term) {
                    // A pool term is inserted as it is, without expanding a constructor.
                    Term t = (Term) o;
                    Term oldTerm = term;
                    Term newTerm = term.expand(currentHit.index, t, algebra.subsorter);
                    pushTerm(oldTerm);
                    clearControls();
                    updateTerm(newTerm);
                }
            }
        }
    }

    private void doCancel() {
        // Drops the chooser and highlight and clears currentHit without touching the term.
        clearControls();
        updateUI(null);
    }

    
    
    public static void main() {
        main(null);
    }
    
    public static void main(Term initialTerm) {
        main(null, initialTerm);
    }
    
    public static void main(Sort startSort, Term initialTerm) {
        // Test window on the example algebra with pooling on; the shorter overloads pass null for
        // the start sort and the initial term.
        JFrame frame = new JFrame("HoleEditor Tester");
        System.err.println(initialTerm);
        
        HoleEditor tt = new HoleEditor(frame, Examples.NSPK, startSort, initialTerm, true);

        NPAFrame.npaPreferences.manageJFrame(frame, "_termtester");
        frame.getContentPane().add(tt);
        frame.pack();
        frame.setVisible(true);
    }
}
