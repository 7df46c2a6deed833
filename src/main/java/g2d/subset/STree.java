package g2d.subset;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.IntStream;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
Tree of the urelements of a universe under a root named after its title.
A click on a leaf cycles the state of its urelement.
*/
public class STree extends JTree implements SListener {

    /**Title of the tab that shows this tree.*/
    public String tab;

    private final String title;
    private final Universe universe;
    /**Order of the leaves, or null for the universe's own order.*/
    private final Comparator<Object> comp;

    /**Leaves ordered by name.*/
    public STree(String title, Universe universe) {
	// Default is name order.
	this(title, universe, true);
    }

    /**Leaves ordered by name if lexical, else in the universe's order.*/
    public STree(String title, Universe universe, boolean lexical) {
	// A null comparator keeps the universe's own order.
	this(title, universe, lexical ? Comparator.comparing(Object::toString) : null);
    }

    public STree(String title, Universe universe, Comparator<Object> comp) {
	this.title = title;
	this.universe = universe;
	this.comp = comp;
	rebuild();
	addMouseListener(new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
		    TreePath path = getPathForLocation(e.getX(), e.getY());
		    if (path != null) {
			// The root is hit too. Its user object is the title string, which next ignores.
			next(((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
		    }
		}
	    });
    }

    /**Flip state to next alternative, as the combo box does.*/
    private void next(Object o) {
	if (o instanceof Urelement) {
	    Urelement u = (Urelement)o;
	    u.nextState(); // a disabled urelement refuses to be selected
	    // Firing lets every view of the universe redraw, including this tree.
	    universe.fireSEvent(new SEvent(u));
	}
    }

    private void rebuild() {
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);
	// A copy, so sorting never reorders the universe's own collection.
	ArrayList<Urelement> leaves = new ArrayList<Urelement>(universe.universe);
	if (comp != null) {
	    leaves.sort(comp);
	}
	for (Urelement u : leaves) {
	    // false marks the node as a leaf that may not take children.
	    root.add(new DefaultMutableTreeNode(u, false));
	}
	// A new model on each rebuild. Old TreePaths no longer refer to it.
	setModel(new DefaultTreeModel(root));
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded,
				     boolean leaf, int row, boolean hasFocus) {
	Object o = ((DefaultMutableTreeNode)value).getUserObject();
	// The root shows its plain title, while leaves carry their state's name as a prefix.
	return (o instanceof Urelement) ? ((Urelement)o).toAnnotatedString() : String.valueOf(o);
    }

    /**Redraw the leaves on a change, rebuild on a drastic one.*/
    public void eventOccured(SEvent e) {
	// A cause marks a drastic change, where the elements themselves may differ. Otherwise only
	// labels are redrawn.
	if (e.cause() != null) {
	    rebuild();
	}
	TreeNode root = (TreeNode)getModel().getRoot();
	((DefaultTreeModel)getModel()).nodesChanged(root, IntStream.range(0, root.getChildCount()).toArray());
    }
}
