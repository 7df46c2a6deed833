/*
 * Drives a PLAPanel on the event thread through its own widgets: the per-mode tables and buttons,
 * a node's check boxes and the In Bulk dialog. Each test then checks the nodes' status attributes
 * and fill colours. Before each test a fresh graph of four occurrences, one marked as context, and
 * two rules is built, with its panel and tables kept in fields. Tables and same-named buttons are
 * picked by SettingsMode ordinal, so the tests rely on the mode panels appearing in enum order.
 */
package g2d.pla;

import static g2d.Gui.*;
import static org.junit.Assert.*;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.graph.IOPNode.NodeType;

import java.awt.Color;
import java.awt.Dialog;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

public class PLATest {

    private IOPGraph g;
    private PLAPanel panel;
    private List<JTable> tables;

    /**
     * A node without a status reads as "none".
     */
    private String status(String id) {
        return g.getIOPNode(id).getAttributeAsString("status", "none");
    }

    @Before
    public void openPanel() throws Throwable {
        edt(() -> {
            g = new IOPGraph();
            for (String occ : new String[]{"o1", "o2", "o3"}) {
                g.addNode(new IOPNode(occ, occ + " label", NodeType.OCC));
            }
            g.addNode(new IOPNode("ctx", "ctx", NodeType.OCC)).setAttribute("context", "true");
            g.addNode(new IOPNode("r1", "r1", NodeType.RULE));
            g.addNode(new IOPNode("r2", "r2", NodeType.RULE));
            panel = new PLAPanel(g);
            tables = all(panel, JTable.class);
        });
    }

    /** Clicks the button of a mode's panel. */
    private void click(String text, SettingsMode m) {
        // Every mode panel has a button with this text, so skipping ordinal matches picks the one
        // for mode m; get() fails the test if none is left.
        all(panel, JButton.class).stream().filter(b -> b.getText().equals(text))
            .skip(m.ordinal()).findFirst().get().doClick();
    }

    @Test
    public void tabSetsGoalsAvoidsAndHiddenRules() throws Throwable {
        edt(() -> {
            JTable goals = tables.get(SettingsMode.GOALS.ordinal());
            // Three rows for four occurrences: the context node ctx is expected to be left out,
            // and column 1 shows the node's label.
            assertEquals(3, goals.getRowCount());
            assertEquals("o2 label", goals.getValueAt(1, 1).toString());
            goals.setValueAt(true, 1, 0);
            assertEquals("goal", status("o2"));
            assertEquals(Color.GREEN, g.getIOPNode("o2").getFillColor());
            assertEquals(true, goals.getValueAt(1, 0));

            click("All On", SettingsMode.AVOIDS);
            assertEquals("avoid", status("o1"));
            // o2 was a goal a moment ago; All On for avoids is expected to replace that with
            // avoid, turning it red.
            assertEquals(Color.RED, g.getIOPNode("o2").getFillColor());
            assertEquals("none", status("ctx"));
            assertEquals("none", status("r1"));
            click("All Off", SettingsMode.AVOIDS);
            assertEquals("none", status("o3"));

            JTable rules = tables.get(SettingsMode.HIDES.ordinal());
            assertEquals(2, rules.getRowCount());
            rules.setValueAt(true, 0, 0);
            // Hiding a rule is expected to set its status to avoid.
            assertEquals("avoid", status("r1"));
            button(panel, "Reset All Selections").doClick();
            assertEquals("none", status("r1"));
            assertEquals(Color.LIGHT_GRAY, g.getIOPNode("r1").getFillColor());
        });
    }

    @Test
    public void nodeOffersItsOwnCheckBoxes() throws Throwable {
        edt(() -> {
            IOPNode o1 = g.getIOPNode("o1");
            SettingsGroup occ = SettingsMode.settingsList(panel, o1);
            // An occurrence's boxes are exclusive: goal, avoid, then a third that clears the
            // status.
            assertNotNull(occ.group);
            List<AbstractButton> boxes = occ.buttons;
            assertEquals("Set Goals", boxes.get(0).getText());
            boxes.get(1).doClick();
            assertEquals("avoid", status("o1"));
            assertEquals(true, tables.get(SettingsMode.AVOIDS.ordinal()).getValueAt(0, 0));
            boxes.get(2).doClick();
            assertEquals("none", status("o1"));
            assertEquals(Color.WHITE, o1.getFillColor());

            SettingsGroup rule = SettingsMode.settingsList(panel, g.getIOPNode("r2"));
            // A rule gets a single box and no group.
            assertNull(rule.group);
            assertEquals(1, rule.buttons.size());
            rule.buttons.get(0).doClick();
            assertEquals("avoid", status("r2"));
        });
    }

    /** Enters ids in the In Bulk dialog of a mode and confirms. */
    private void inBulk(SettingsMode m, String ids, boolean not) throws Throwable {
        // Clicked later because the modal dialog would block this thread until it closed; dialog()
        // then polls for it by title.
        clickLater(all(panel, JButton.class).stream().filter(b -> b.getText().equals("In Bulk"))
                   .skip(m.ordinal()).findFirst().get());
        Dialog d = dialog(m.label + " in bulk");
        edt(() -> {
            all(d, JTextArea.class).get(0).setText(ids);
            all(d, JRadioButton.class).get(not ? 1 : 0).setSelected(true);
            button(d, "OK").doClick();
        });
        // Waits for an empty task, so the In Bulk action that resumes when the dialog closes has
        // finished before statuses are read.
        edt(() -> { });
    }

    @Test
    public void inBulkSetsTheListOrAllNotInIt() throws Throwable {
        // Ids may be split by commas, newlines and spaces; the unknown id "nowhere" is expected to
        // be skipped.
        inBulk(SettingsMode.GOALS, "o1,\n nowhere o3", false);
        assertEquals("goal", status("o1"));
        assertEquals("none", status("o2"));
        assertEquals("goal", status("o3"));

        // Negated: every occurrence but o1 and the context node is expected to become avoid, and
        // o1 loses its earlier goal.
        inBulk(SettingsMode.AVOIDS, "o1", true);
        assertEquals("none", status("o1"));
        assertEquals("avoid", status("o2"));
        assertEquals("avoid", status("o3"));
        assertEquals("none", status("ctx"));
    }
}
