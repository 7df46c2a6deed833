/*
 * Lays out a Pathway Logic graph's drawing in a scroll pane, with a settings tab on the east. The
 * tab gets the graph's occurrence and rule nodes and is registered as the graph's change listener.
 */
package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Pathway Logic Assistant panel: the graph beside its settings tab.
 */
public class PLAPanel extends JPanel {

	public final IOPGraph graph;
	public final GraphPanel graphPanel;

	public PLAPanel (IOPGraph graph) {
		super(new BorderLayout());
		this.graph = graph;
		graphPanel = new GraphPanel(this);

		List<IOPNode> occs = new ArrayList<IOPNode>();
		List<IOPNode> rules = new ArrayList<IOPNode>();
		// Split by node type, keeping the graph's insertion order within each list.
		for (IOPNode n : graph.getNodes()) {
			(n.type == IOPNode.NodeType.OCC ? occs : rules).add(n);
		}
		SettingsTab settings = new SettingsTab(this, getFont());
		settings.setOccsAndRules(occs, rules);
		graph.addChangeListener(settings);

		add(new JScrollPane(graphPanel), BorderLayout.CENTER);
		add(settings, BorderLayout.EAST);
	}

	public IOPGraph getGraph () {
		return graph;
	}

	/**
	* Sets every node's status to "none".
	*/
	public void resetAllSelections () {
		for (IOPNode n : graph.getNodes()) {
			n.setAttribute("status", "none");
			// The fill colour is cached, so it must be recomputed after each status change.
			n.updateFillColor();
		}
		graph.fireChange();
		repaint();
	}
}
