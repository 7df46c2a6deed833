package g2d.subset;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
Class to collect multiple trees as separate tabs.
Focus of the SDialog.

SDialog ---> STabbedPane ---> STree
|
+--> SComboBox 
|    |
+--> SEditorPane       
*/
public class STabbedPane
    extends JTabbedPane
    implements SListener {

    /**
     * tabs keeps the order in which events are forwarded. tabMap is keyed by title, so a repeated
     * title replaces the map entry while both trees stay in tabs.
     */
    ArrayList<STree> tabs = new ArrayList<STree>();
    HashMap<String, STree> tabMap = new HashMap<String, STree>();
    
    STabbedPane() {
	super();
    }
    
    STabbedPane(int align) {
	super(align);
    }

    /**Add a tab with a new tree built on the universe.*/
    public void addTab(String user, String tab, Universe universe) {
	STree tree = new STree(tab, universe, false);
	tree.tab = user;
	tabs.add(tree);
	tabMap.put(user, tree);
	addTab(user, new JScrollPane(tree));
    }

    public void addTab(String tab, STree tree) {
	tree.tab = tab;
	tabs.add(tree);
	tabMap.put(tab, tree);
	// A JScrollPane is not an STree, so this reaches JTabbedPane.addTab instead of recursing.
	addTab(tab, new JScrollPane(tree));
    }

    /**
     * Every event goes to each tree in the order the tabs were added.
     */
    public void eventOccured(SEvent e) {
	for (STree tree: tabs) {
	    tree.eventOccured(e);
	}
    }
}
