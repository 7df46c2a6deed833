package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.graph.IOPNode.NodeType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

public enum SettingsMode {

	/*
	** Elements defined here have a little redundancy on purpose so 
	** that adding a new setting type is easier, keeping most of the
	** rest of the code fixed. They can be thought of as option-lists
	** from which a single type can be selected and: (a) it is stored 
	** in the node, (b) it changes the visualization.
	*/

	GOALS			("Set Goals",	"Set",		"Goals",			"long yada yada",	"goal",		IOPNode.NodeType.OCC	),
	AVOIDS			("Set Avoids",	"Set",		"Avoids",			"long yada yada",	"avoid",	IOPNode.NodeType.OCC	),
	/**
	 * HIDES stores the same "avoid" value as AVOIDS. The two are told apart only by node type,
	 * because toggle writes the value only to nodes of the matching type.
	 */
	HIDES			("Hide Rules",	"Hide",		"Rules",			"long yada yada",	"avoid",	IOPNode.NodeType.RULE	);

	public final String label;
	public final String verb;
	public final String header;
	public final String description;
	public final String attribute;
	public final NodeType nodeType;

	SettingsMode (String pLabel, String pVerb, String pHeader, String pDescription, String pAttribute, NodeType pNodeType) {
		label = pLabel;
		verb = pVerb;
		header = pHeader;
		description = pDescription;
		attribute = pAttribute;
		nodeType = pNodeType;
	}

	/**
	* Applies this element's setting to the node, or resets it to "none".
	*/
	public void toggle (final IOPGraph g, final IOPNode n, final boolean toSet, boolean inBulk) {
		if (g != null && n != null) {
			if (n.type == nodeType) {
				n.setAttribute("status", (toSet ? attribute : "none"));
				n.updateFillColor();
			}

			// When inBulk is set, no change is fired here, so the caller must fire one after the
			// batch.
			if (inBulk == false) { //TODO: Perhaps check what needs to fire and what doesn't; right now overfire.
				g.fireChange(n);
			}
		}
	}

	public boolean isSelected (final IOPNode n) {
		if (n != null) {
			String selected = n.getAttributeAsString("status", "none");
			return selected.equals(attribute);
		} else {
			return false;
		}
	}

	/*
	* Constructs a list of toggling-checkboxes plus a control checkbox
	* for this PLA.
	*/
	public static SettingsGroup settingsList (final PLAPanel owner, final IOPNode n) {
		SettingsGroup retval = new SettingsGroup();
		ButtonGroup group = null;

		List<AbstractButton> list = new ArrayList<AbstractButton>();
		// n must not be null, because its type is read here.
		NodeType t = n.type;

		/*
		** Include the selectable modes that apply to this node's type.
		*/
		for (final SettingsMode m : values()) {
			if (t == m.nodeType) {
				list.add(m.toggler(owner, n));
			}
		}

		// A ButtonGroup lets the user switch choices but never clear them, so the reset box is the
		// way back to "none". With one matching mode or none, the group stays null, and a lone
		// checkbox can be unticked directly.
		if (list.size() > 1) {
			group = new ButtonGroup();
			JCheckBox resetter = new JCheckBox("Reset to none");
			resetter.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						n.setAttribute("status", "none");
						n.updateFillColor();
						owner.graph.fireChange(n);
						owner.repaint();
					}
				}
			);
			list.add(resetter);	

			for (AbstractButton b : list) {
				group.add(b);
			}
		}

		retval.buttons = list;
		retval.group = group;

		return retval;
	}

	private JCheckBox toggler (final PLAPanel owner, final IOPNode n) {
		final SettingsMode m = this;
		final JCheckBox retval = new JCheckBox(label);

		retval.setSelected(isSelected(n));

		retval.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The box's state after the click decides whether to set or reset.
					m.toggle(owner.graph, n, retval.isSelected(), false);
					owner.repaint();
				}
			}
		);
		
		return retval;
	}

}
