package g2d.subset;

import java.util.ArrayList;

import javax.swing.JEditorPane;

/**
   Editor pane that listens to changes in the universe
   and lists all its selected urelements.
   Currently, if there are no selected elements, the entry field will be empty.
   */
public class SEditorPane extends JEditorPane implements SListener {

    protected Universe universe;

    public void setUniverse(Universe universe) {
	this.universe = universe;
	if (universe != null) {
	    universe.addSListener(this);
	}
    }

    /**Just use toString() to render the item.*/
    public void eventOccured(SEvent e) {
	// The whole text is rebuilt on every event, in universe order, with a space after each
	// selected urelement, e.g. "a b ".
	ArrayList<Urelement> alist = universe.universe;
	String buf = "";
	for (int i = 0, n = alist.size(); i < n; i++) {
	    Urelement u = alist.get(i);
	    if (u.isSelected()) {
		buf += u + " ";
	    }
	}
	setText(buf);
    }
}
