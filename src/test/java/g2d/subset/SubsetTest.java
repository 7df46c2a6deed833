/*
 * Exercises the subset-selection widgets: a dialog with tree tabs, a combo box tied to an editor
 * pane, state spaces, and the universe of named elements they share. The Swing tests run their
 * bodies on the event thread through edt. They drive components directly by calling key listeners,
 * dispatching mouse clicks and clicking buttons found by label, then check the states and
 * selections that the universe reports. The assertions treat a universe built from NAMES as its
 * distinct names in first-seen order: Egfr 0, Erk1 1, Grb2 2, Akt1 3.
 */
package g2d.subset;

import static g2d.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class SubsetTest {

    static {
        /* Load MouseEvent before this class shows a window: a test thread that loads it while
         * the X toolkit thread handles a mouse event deadlocks on the AWT lock. */
        try {
            Class.forName("java.awt.event.MouseEvent");
        } catch (ClassNotFoundException e) {
            // The class is part of the JDK, so failing to find it ends class initialisation with
            // an AssertionError rather than letting the tests run unprotected.
            throw new AssertionError(e);
        }
    }

    /**
     * Erk1 appears twice, at positions 1 and 3, so every universe built from this array also meets
     * a duplicate name.
     */
    private static final String[] NAMES = {"Egfr", "Erk1", "Grb2", "Erk1", "Akt1"};

    /** Presses a key in the combo box's editor, as the user types. */
    private static void press(SComboBox cb, int code, char c) {
        JTextComponent editor = (JTextComponent) cb.getEditor().getEditorComponent();
        for (java.awt.event.KeyListener l : editor.getKeyListeners()) {
            l.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        }
    }

    /** Clicks the row of a tree. */
    private static void click(STree tree, int row) {
        // getRowBounds needs a laid-out tree, so the caller must show the dialog before clicking;
        // the point 2 pixels inside the row's corner lands on that row.
        java.awt.Rectangle r = tree.getRowBounds(row);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
    }

    @Test
    public void dialogHandsOnTheSelectionOnlyAfterOK() throws Throwable {
        edt(() -> {
            SDialog d = new SDialog(new JFrame(), false);
            d.setUniverse(NAMES);
            STree tree = d.addTab("Lexical");
            // Index 9 lies past the four distinct names, yet setSelected is expected to report
            // success; with 0 and 3 this selects Egfr and Akt1.
            assertTrue(d.setSelected(new int[]{0, 3, 9}));
            Object built = tree.getModel();
            d.setVisible(true);
            // Showing the dialog replaces the model that addTab built, so the reference taken
            // before setVisible must differ afterwards.
            assertNotSame(built, tree.getModel());
            assertEquals(4, tree.getModel().getChildCount(tree.getModel().getRoot()));
            // Row 4 is Grb2, so after OK the selection is Egfr, Grb2 and Akt1, which are indices
            // 0, 2 and 3.
            click(tree, 4); // rows by name: root, Akt1, Egfr, Erk1, Grb2
            assertNull(d.getStrings());
            button(d.getContentPane(), "OK").doClick();
            assertArrayEquals(new String[]{"Egfr", "Grb2", "Akt1"}, d.getStrings());
            assertArrayEquals(new int[]{0, 2, 3}, d.getSelected());

            SDialog dismissed = new SDialog(new JFrame(), false);
            dismissed.setUniverse(NAMES);
            dismissed.setSelected(new int[]{1});
            button(dismissed.getContentPane(), "Dismiss").doClick();
            assertNull(dismissed.getStrings());
            assertNull(dismissed.getSelected());
            d.dispose();
        });
    }

    @Test
    public void programLoadsAFileIntoItsDialog() throws Throwable {
        File f = File.createTempFile("load", ".txt");
        // The file mixes a bare name, a blank line, extra spaces around a word state, a numeric
        // state and a name outside the universe; the assertions expect states 1, 0 and 2 for Egfr,
        // Grb2 and Akt1.
        Files.write(f.toPath(), "Egfr\n\n Grb2  false\nAkt1 2\nZeta\n".getBytes());
        SDialog.main(new String[0]);
        SDialog d = (SDialog) dialog("");
        Universe u = d.getUniverse();
        assertEquals(12, u.universe.size());
        // Grb2 is set to 1 first, so reading 0 later proves the file's "false" was applied rather
        // than left at a default.
        edt(() -> u.setState("Grb2", 1));
        // The click is queued instead of run at once, so this thread can go on to find the chooser
        // in the "Open" dialog while it is up.
        clickLater(button(d.getContentPane(), "Load File"));
        JFileChooser fc = all(dialog("Open"), JFileChooser.class).get(0);
        edt(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
        Urelement akt1 = u.beginsWith("Akt1").get(0);
        // The load finishes asynchronously; this polls for up to 50 × 100 ms, about 5 seconds,
        // until Akt1 reaches state 2.
        for (int i = 0; i < 50 && akt1.state != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, u.beginsWith("Egfr").get(0).state);
        assertEquals(0, u.beginsWith("Grb2").get(0).state);
        assertEquals(2, akt1.state);
        edt(() -> button(d.getContentPane(), "OK").doClick());
        // Only Egfr, the one element in state 1, is returned; Akt1 in state 2 is left out.
        assertArrayEquals(new String[]{"Egfr"}, d.getStrings());
        f.delete();
    }

    @Test
    public void comboBoxCyclesOnEnterAndNarrowsOnTyping() throws Throwable {
        edt(() -> {
            Universe u = new Universe(NAMES);
            SComboBox cb = new SComboBox(u);
            SEditorPane ep = new SEditorPane();
            ep.setUniverse(u);
            cb.setSelectedItem(u.getUrelement(2));
            // Enter on the selected Grb2 sets its state, which the shared universe passes on to
            // the editor pane; a second Enter moves it on so that it is no longer selected.
            press(cb, KeyEvent.VK_ENTER, '\n');
            assertEquals("Grb2", ep.getText().trim());
            press(cb, KeyEvent.VK_ENTER, '\n');
            assertFalse(u.getUrelement(2).isSelected());

            press(cb, KeyEvent.VK_E, 'e');
            assertEquals(2, cb.getItemCount());
            assertEquals("Egfr", cb.getItemAt(0).toString());
            ((JTextComponent) cb.getEditor().getEditorComponent()).setText("E");
            press(cb, KeyEvent.VK_R, 'r');
            assertEquals(1, cb.getItemCount());
            assertEquals("Erk1", cb.getItemAt(0).toString());
            cb.setEditable(false);
            cb.setSize(200, 30);
            // The non-editable combo box is painted into an off-screen image; the test passes as
            // long as rendering does not throw.
            cb.paint(new java.awt.image.BufferedImage(200, 30, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    @Test
    public void fourStatesCycleWithTheirNames() {
        StateSpace states = new Quaternary();
        // Each name is padded to five characters, so the annotated strings line up in the same
        // column.
        states.setNames(new String[]{"    ", "both ", "up   ", "dn   "});
        Universe u = new Universe(NAMES, states);
        Urelement e = u.getUrelement(1);
        e.nextState();
        // After one nextState, Erk1 is in state 1, so getStrings(1) returns it alone.
        assertArrayEquals(new String[]{"Erk1"}, u.getStrings(1));
        String seen = e.toAnnotatedString() + "|";
        for (int i = 0; i < 3; i++) {
            e.nextState();
            seen += e.toAnnotatedString() + "|";
        }
        // Starting from state 1, three more steps pass through states 2 and 3 and then wrap to 0,
        // whose name is the blank one.
        assertEquals("both Erk1|up   Erk1|dn   Erk1|    Erk1|", seen);
        // Only four distinct names exist, so index 4 has no element.
        assertNull(u.getUrelement(4));
    }

    @Test
    public void aDivergentElementCanBeDeselectedButNotSelected() throws Throwable {
        edt(() -> {
            Universe u = new Universe(NAMES, new String[]{"Grb2", "Akt1"});
            SDialog d = new SDialog(new JFrame(), false);
            d.setUniverse(u);
            // The comparator reverses name order, so rows 1 and 4 are Grb2 and Akt1, the two
            // divergent names.
            STree tree = d.addTab("Lexical", (a, b) -> b.toString().compareTo(a.toString()));
            d.setVisible(true);
            click(tree, 1); // rows in reverse order: root, Grb2, Erk1, Egfr, Akt1
            // Clicking the divergent Grb2 does not select it.
            assertFalse(u.getUrelement(2).isSelected());
            u.setState("Akt1", 1);
            assertFalse(u.getUrelement(3).isSelected());
            click(tree, 4);
            assertFalse(u.getUrelement(3).isSelected());
            // After the click, Akt1 reports itself disabled, while Egfr, which is not in the
            // divergent list, does not.
            assertTrue(u.getUrelement(3).isDisabled());
            assertFalse(u.getUrelement(0).isDisabled());
            d.dispose();
        });
    }

    @Test
    public void wordsGiveStates() {
        // Words are matched without regard to case, digits are read as their number, and "up"
        // counts as state 1.
        assertEquals(1, StateSpace.string2State("TRUE"));
        assertEquals(0, StateSpace.string2State("False"));
        assertEquals(3, StateSpace.string2State("3"));
        assertEquals(1, StateSpace.string2State("up"));
    }
}
