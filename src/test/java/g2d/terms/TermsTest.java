/*
 * Tests term building over the NSPK example algebra and its subsort relation: an interactive hole
 * editor, parsing from strings and nested arrays, filling holes by index or by position, the text
 * spans recorded for subterms, and checks on variable declarations. The editor is driven as a user
 * would drive it: moving the caret into a hole of the printed term selects that hole, and picking
 * an item in the chooser fills it. Terms that an editor finishes with OK are offered again by the
 * next editor's chooser.
 */
package g2d.terms;

import static g2d.Gui.all;
import static g2d.Gui.button;
import static g2d.Gui.edt;
import static org.junit.Assert.*;

import g2d.npa.examples.Examples;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class TermsTest {

    private static final Algebra NSPK = Examples.NSPK;
    private static final Subsorter SUB = NSPK.subsorter;

    /** Picks an item in the editor's chooser, or types it in. */
    private static void choose(HoleEditor editor, Object item) {
        all(editor, JComboBox.class).get(0).setSelectedItem(item);
    }

    /** Clicks into the printed term at a position. */
    private static void clickAt(HoleEditor editor, int pos) {
        JTextField field = (JTextField) editor.getComponent(0);
        // Moving to 0 first makes the move to pos a real change of caret position, even when the
        // caret was already there.
        field.setCaretPosition(0);
        field.setCaretPosition(pos);
    }

    private static String status(HoleEditor editor) {
        // The status message is the first label inside the editor's second child component.
        return all((java.awt.Container) editor.getComponent(1), JLabel.class).get(0).getText();
    }

    @Test
    public void editorBuildsATermIntoThePool() throws Throwable {
        edt(() -> {
            HoleEditor editor = new HoleEditor(null, NSPK, true);
            choose(editor, new Sort("Enc"));
            clickAt(editor, 1);
            choose(editor, NSPK.getConstructorByName("pk"));
            assertEquals("pk([Name], [Msg])", editor.getTerm().toString());
            // In "pk([Name], [Msg])" offset 4 falls inside "[Name]"; after b fills it, offset 7
            // falls inside "[Msg]".
            clickAt(editor, 4);
            choose(editor, NSPK.getConstructorByName("b"));
            clickAt(editor, 7);
            // A Fresh variable is rejected for the Msg hole with a status message; the Key
            // variable on the next step fits.
            choose(editor, "K:Fresh");
            assertEquals("Fresh is not a subsort of Msg", status(editor));
            choose(editor, "K:Key");
            assertEquals("pk(b, K:Key)", editor.getTerm().toString());
            // Undo removes the last fill only, so the K:Key variable becomes a Msg hole again and
            // b stays.
            button(editor, "Undo").doClick();
            assertEquals("pk(b, [Msg])", editor.getTerm().toString());
            clickAt(editor, 7);
            choose(editor, NSPK.getConstructorByName("a"));
            assertEquals("Your term looks complete!", status(editor));
            button(editor, "OK").doClick();

            HoleEditor later = new HoleEditor(null, NSPK, true);
            choose(later, new Sort("Msg"));
            clickAt(later, 1);
            JComboBox<?> chooser = all(later, JComboBox.class).get(0);
            // The term accepted with OK above is offered as the chooser's last item, and choosing
            // it leaves no holes.
            Object pooled = chooser.getItemAt(chooser.getItemCount() - 1);
            assertEquals("pk(b, a)", pooled.toString());
            choose(later, pooled);
            assertEquals(0, later.getTerm().holeCount());

            // An editor given a starting sort begins with a single hole of that sort.
            HoleEditor restricted = new HoleEditor(null, NSPK, new Sort("Msg"), null);
            assertEquals("[Msg]", restricted.getTerm().toString());
        });
    }

    @Test
    public void parsesStringsAndNestedArrays() {
        assertEquals("a", Term.parse("a", NSPK).toString());
        // In a nested array the first string names the operation and the rest are its arguments;
        // "r:Fresh" declares a variable.
        Term t = Term.parse(new Object[]{"pk", "b", new Object[]{"_;_", new Object[]{"n", "a", "r:Fresh"}, "a"}}, NSPK);
        assertEquals("pk(b, _;_(n(a, r:Fresh), a))", t.toString());
        assertEquals(new Sort("Enc"), t.sort());
        assertEquals(new Sort("Fresh"), Term.parse("r : Fresh", NSPK).sort());
        // An argument that names no constant or variable makes the whole parse return null, as
        // does a declaration with two colons.
        assertNull(Term.parse(new Object[]{"pk", "b", "nonsense"}, NSPK));
        assertNull(Term.parse("x:y:z", NSPK));
    }

    @Test
    public void expandsByHoleIndexOperationAndPosition() {
        Term t = NSPK.getConstructorByName("pk").expand(SUB);
        // Hole indices count from 1 in print order, so 2 is the Msg hole; n brings in a Name hole
        // and a Fresh hole, which is now hole 3.
        Term filled = t.expand(2, NSPK.getConstructorByName("n"), SUB);
        assertEquals("pk([Name], n([Name], [Fresh]))", filled.toString());
        filled = filled.expand(3, Term.parse("r:Fresh", NSPK), SUB);
        assertEquals("pk([Name], n([Name], r:Fresh))", filled.toString());
        // After r:Fresh fills hole 3, only two Name holes remain and filling index 3 gives null.
        assertNull(filled.expand(3, NSPK.getConstructorByName("a"), SUB));
        assertNull(HoleTerm.fromSort(new Sort("Name")).expand(1, Term.parse("r:Fresh", NSPK), SUB));

        ArrayList<TermPosition> positions = filled.getSubtermPositions();
        // Positions are listed with the whole term first, so entry 2 is the n subterm, whose
        // context is the Msg slot of pk.
        TermPosition n = positions.get(2);
        assertEquals("n([Name], r:Fresh)", n.term.toString());
        assertEquals(new Sort("Msg"), n.context);
        Term replaced = filled.expand(n, Term.parse("a", NSPK), SUB);
        assertEquals("pk([Name], a)", replaced.toString());
        // Expanding at a position returns a new term and leaves filled as it was.
        assertEquals("pk([Name], n([Name], r:Fresh))", filled.toString());
    }

    @Test
    public void positionsCutThePrintedTermAtItsParts() {
        Term t = NSPK.getConstructorByName("_;_").expand(SUB).expand(1, NSPK.getConstructorByName("sk"), SUB);
        String printed = t.toString();
        assertEquals("_;_(sk([Name], [Msg]), [Msg])", printed);
        ArrayList<HolePosition> holes = t.getHolePositions();
        assertEquals(3, holes.size());
        for (HolePosition hp : holes) {
            // The start and stop offsets of each hole and each subterm cut exactly its own text
            // out of the printed whole.
            assertEquals(hp.hole.toString(), printed.substring(hp.start, hp.stop));
        }
        // The outer Msg hole comes after the two holes inside sk, so its index is 3.
        assertEquals(3, holes.get(2).index);
        for (TermPosition tp : t.getSubtermPositions()) {
            assertEquals(tp.term.toString(), printed.substring(tp.start, tp.stop));
        }
    }

    @Test
    public void declarationsThatDoNotFitSayWhy() {
        String[] msg = new String[1];
        Sort key = new Sort("Key");
        // A bare name takes the expected sort; a sort that fits it, such as Name, may be given
        // instead, with spaces around it ignored.
        assertEquals("X:Key", Variable.parseDeclaration("X", key, NSPK, msg).toString());
        assertEquals("X:Name", Variable.parseDeclaration(" X : Name ", key, NSPK, msg).toString());
        assertNull(Variable.parseDeclaration(":Key", key, NSPK, msg));
        // On failure the method returns null and puts the reason into msg[0], which later calls
        // overwrite.
        assertEquals("Not a variable declaration: :Key", msg[0]);
        assertNull(Variable.parseDeclaration("X:Foo", key, NSPK, msg));
        assertEquals("Unknown sort: Foo", msg[0]);
        assertNull(Variable.parseDeclaration("X:Msg", key, NSPK, msg));
        assertEquals("Msg is not a subsort of Key", msg[0]);
        // Listing the pair Msg, Name does not make Msg a subsort of Name.
        assertFalse(Subsorter.parse(new String[][]{{"Msg", "Name"}}).isSubsort(new Sort("Msg"), new Sort("Name")));
    }
}
