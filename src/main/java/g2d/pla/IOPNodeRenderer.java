package g2d.pla;

import g2d.graph.IOPNode;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows a node's label.
 */
public class IOPNodeRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue (Object value) {
		setText(value == null ? "" : ((IOPNode)value).label);
	}
}
