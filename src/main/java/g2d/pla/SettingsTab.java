/*
 * Builds the settings tab: a combo box at the top switches a CardLayout between one SettingPanel
 * per SettingsMode. Each panel holds a two-column table of nodes whose checkbox column reads and
 * writes that mode's "status" attribute. setOccsAndRules fills the GOALS and AVOIDS tables with
 * occurrence nodes and the HIDES table with rule nodes. Editing a single row toggles one node and
 * fires a change for that node, while All On, All Off and In Bulk toggle many nodes quietly and
 * then fire one graph-wide change. The bottom button hands the global reset to the owning
 * PLAPanel.
 */
package g2d.pla;

import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.swing.BulkInputDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Settings tab (goals, avoids, hides).
 *
 * A drop down list at the top selects the setting mode; each mode has
 * its own panel holding a table of the nodes it applies to, with
 * "All On", "All Off" and "In Bulk" buttons above the table.
 * "In Bulk" opens a dialog to enter a list of IDs to set at once.
 * The button at the bottom turns all selections OFF.
 */
 
public class SettingsTab extends JPanel implements ChangeListener {
	
	private PLAPanel owner;

	//top panel
	private JComboBox<String> modeChooser;
	private JButton reset;

	//south panel
	private JPanel south = new JPanel();

	//center panel
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel center = new JPanel(cardLayout);

	// one setting panel per mode, indexed by the mode's ordinal
	private final SettingPanel[] settingPanels = new SettingPanel[SettingsMode.values().length];

	public SettingsTab (PLAPanel o, Font font) {
		super(new BorderLayout());
		owner = o;

		modeChooser = makeModeChooser();
		this.add(modeChooser, BorderLayout.NORTH);

		reset = makeReset();
		south.add(reset);
		this.add(south, BorderLayout.SOUTH);

		// Each panel is stored at its mode's ordinal, so settingPanels[m.ordinal()] finds it again
		// later.
		for (SettingsMode m : SettingsMode.values()) {
			SettingPanel panel = new SettingPanel(m);
			settingPanels[m.ordinal()] = panel;
			// Cards are named by mode label, the same strings the combo box holds, so the
			// chooser's selected item names the card to show.
			center.add(panel,m.label);				
		}	
		this.add(center, BorderLayout.CENTER);
	}

	/**
	 * If either list is null, nothing is repopulated and every table keeps its previous rows.
	 */
	public void setOccsAndRules (List<IOPNode> occs, List<IOPNode> rules) {
		if (occs == null || rules == null) {
			return;
		}
		
		for (SettingsMode m : SettingsMode.values()) {
			SettingPanel panel = settingPanels[m.ordinal()];
			// GOALS and AVOIDS get occurrences and HIDES gets rules, matching each mode's
			// nodeType; toggle only writes status on nodes of that type.
			switch (m) {
				//TODO: Clean shared behavior with Enum and others.
				case GOALS	: panel.populate(occs); break;
				case AVOIDS	: panel.populate(occs); break;
				case HIDES	: panel.populate(rules); break;
			}
		}	
	}

	private JComboBox<String> makeModeChooser() {
		JComboBox<String> retval = new JComboBox<String>();
		retval.setOpaque(false);

		SettingsMode[] modes = SettingsMode.values();

		for(SettingsMode mode : modes) {
			retval.addItem(mode.label);
		}

		retval.addItemListener(
			new ItemListener() {
  				public void itemStateChanged(ItemEvent evt) {
					// A selection change fires both a DESELECTED event for the old item and a
					// SELECTED event for the new one; only the SELECTED event switches the card.
					if (evt.getStateChange() == ItemEvent.SELECTED) {
					    cardLayout.show(center, (String)evt.getItem());
  					}
				}
			}
		);

		return retval;
	}
	
	/**
	 * The body is empty, so change events sent to this tab have no effect.
	 */
	@Override
	public void stateChanged (ChangeEvent e) {
	}

	private JButton makeReset () {
		JButton retval = new JButton("Reset All Selections");
		retval.setOpaque(false);
		retval.setToolTipText("Turn all settings (goals, avoids, etc.) OFF.");
		retval.addActionListener(
			new ActionListener() {
				public void actionPerformed (ActionEvent e) {
					resetAll();
				}
			}
		);

		return retval;
	}

	public void resetAll () {
		owner.resetAllSelections();
	}
	
	/**
	 * Holds the rows for one mode's table. Column 0 is not stored; it is computed on each read
	 * from the node's status by mode.isSelected.
	 */
	class SettingsTableModel extends AbstractTableModel {
		
		private final SettingsTable table;
		private final SettingsMode mode;
		private final List<IOPNode> elements = new ArrayList<IOPNode>();

		SettingsTableModel (final SettingsMode mode, final SettingsTable table) {
			this.mode = mode;
			this.table = table;
		}
		
		@Override
		public String getColumnName (int col) {
			
			if (col == 0) {
				return "Selected";
			} else {
				return table.mode.header;
			}
		}
		
		@Override
		public int getColumnCount () {
			return 2;
		}

		@Override
		public Class<?> getColumnClass (int columnIndex) {
			if (columnIndex == 0) {
				return Boolean.class;
			} else {
				return IOPNode.class;
			} 
		}

		@Override
		public boolean isCellEditable (int rowIndex, int columnIndex) {
			// Only the checkbox column can be edited; the node column is display only.
			return (columnIndex == 0);
		}

		@Override
		public int getRowCount () {
			return elements.size();
		}

		@Override
		public Object getValueAt (int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return mode.isSelected(elements.get(rowIndex));
			} else {
				return elements.get(rowIndex);
			}
		}
        
		/**
		 * Sets the node's selected flag, reads the flag back, then toggles the mode with inBulk
		 * false, so the graph fires a change for just this node before the cell and the graph
		 * panel are repainted.
		 */
		@Override
		public void setValueAt (Object aValue, int row, int col) {
			if (col == 0) {
				IOPNode node = elements.get(row);
				node.setSelected((Boolean)aValue);
				
				boolean toSelect = node.isSelected();

				if (owner != null) {
					IOPGraph g = owner.getGraph();
					mode.toggle(g,node, toSelect, false);
				}

				fireTableCellUpdated(row, col);
				owner.graphPanel.repaint();
			}
		}
	}

	class SettingsTable extends JTable {

		private final SettingsMode mode;
		private final SettingsTableModel model;
		private final TableColumnModel columnModel;

		SettingsTable (SettingsMode mode, PLAPanel owner) {
			super();

			this.mode = mode;

			model = new SettingsTableModel(this.mode, this);
			setModel(model);

			columnModel = getColumnModel();
			getTableHeader().setReorderingAllowed(false);

			setColumnSizes();
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setDefaultRenderer(IOPNode.class, new IOPNodeRenderer());
			setCellSelectionEnabled(true);
		}

		/**
		 * Column 0 holds only a checkbox, so it is fixed at 50 pixels and cannot be resized.
		 */
		private void setColumnSizes () {
			TableColumn col = columnModel.getColumn(0);
			col.setPreferredWidth(50);
			col.setMaxWidth(50);
			col.setResizable(false);

			columnModel.getColumn(1).setPreferredWidth(100);
				
		}
	}

	/**
	* Parent JPanel for tab-specific components (e.g. sub-windows, buttons).
	*/
	class SettingPanel extends JPanel {

		private final JPanel north = new JPanel();
		private final JPanel south = new JPanel();

		private final SettingsTable table;

		private final JButton allOn	= new JButton("All On");
		private final JButton allOff = new JButton("All Off");
		private final JButton inBulk = new JButton("In Bulk");

		SettingPanel (SettingsMode m) {
			super(new BorderLayout());

			table = new SettingsTable(m, owner);

			north.add(new JLabel(m.label));

			allOn.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent e) {
						toggleAll(m, true);
					}
				}
			);

			north.add(allOn);

			allOff.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent e) {
						toggleAll(m, false);
					}
				}
			);

			north.add(allOff);
			north.add(inBulk);
				
			inBulk.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent e) {
						String[] idList = BulkInputDialog.showDialog(owner,
							m.label + " in bulk",		//title
							"Enter a list of " + m.header.toLowerCase() + " below or read from ",	//label
							m.verb + " all " + m.header.toLowerCase() + " NOT in list above",	//2nd radio button
							"raw_text_area");						//text area name tag

						IOPGraph g = owner.graph;

						// A missing graph, a cancelled dialog (null result) or an empty list
						// leaves everything unchanged.
						if (g != null && idList != null && idList.length > 0) {
							boolean not = BulkInputDialog.isNegated();

							// When negated, every row in this table is first set on, then each
							// listed ID is reset to none. For example, with rows A, B, C and list
							// B, A and C end up set and B ends up none. Without negation, only the
							// listed IDs are set and other rows keep their state.
							if (not == true) {
								toggleAll(m, true);
							}

							for (String s : idList) {
								IOPNode n = g.getIOPNode(s);
								
								// IDs the graph cannot resolve give a null node, which toggle
								// ignores. inBulk true holds back per-node events, so one
								// fireChange follows the loop.
								m.toggle(g, n, !not, true);
							}

							g.fireChange(); //throws the event!
							owner.repaint();
						}

					}
				}
			);

			add(new JScrollPane(table), BorderLayout.CENTER);

			this.add(south, BorderLayout.SOUTH);
			this.add(north, BorderLayout.NORTH);
		}
	
		/**
		 * Replaces the table rows with the given nodes, skipping any whose "context" attribute is
		 * "true", then tells the table to redraw all of its data.
		 */
		protected void populate (List<IOPNode> in) {
			SettingsTableModel model = table.model;
			
			model.elements.clear();

			for (IOPNode n : in) {
				//TODO: Find a nicer place for this: don't include context nodes.
				if ("true".equals(n.getAttribute("context"))) {
					continue;
				}
				
				model.elements.add(n);
			}

			model.fireTableDataChanged();
		}

		/**
		 * Only the nodes listed in this table are toggled, not every node in the graph. Without a
		 * graph, nothing happens.
		 */
		private void toggleAll (SettingsMode m, boolean on) {
			IOPGraph g = owner.graph;
			if (g != null) {

				for (IOPNode n : table.model.elements) {
					m.toggle(g, n, on, true);
				}

				g.fireChange(); //throws the event!
				owner.repaint();
			}
		}

	}

}
