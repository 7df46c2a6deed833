/*
 * Builds a graph of six occurrence nodes and three rule nodes, then shows a PLAPanel for it in a
 * window that ends the program when closed.
 */
import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.graph.IOPNode.NodeType;
import g2d.pla.PLAPanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Opens a PLAPanel on a small graph of occurrences and rules. */
public class PLAExample {

    public static void main(String[] args) {
        IOPGraph g = new IOPGraph();
        for (String occ : new String[]{"Egf-out", "EgfR-CLc", "Grb2-CLi", "Erk1-CLi", "Erk1-act-NUc"}) {
            g.addNode(new IOPNode(occ, occ, NodeType.OCC));
        }
        // addNode returns the node it stored, so the context attribute is set on the node held by
        // the graph.
        g.addNode(new IOPNode("Mg-CLc", "Mg-CLc", NodeType.OCC)).setAttribute("context", "true");
        g.addNode(new IOPNode("1", "1.EgfR.by.Egf", NodeType.RULE));
        g.addNode(new IOPNode("2", "2.Grb2.to.EgfR", NodeType.RULE));
        g.addNode(new IOPNode("3", "3.Erk1.act", NodeType.RULE));
        // The graph is filled on the main thread before the frame is built on the event dispatch
        // thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("PLA settings");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new PLAPanel(g));
            frame.pack();
            frame.setVisible(true);
        });
    }
}
