package g2d.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Graph of occurrence and rule nodes by id, in the order added, with the
 * listeners to be told of its changes.
 */
public class IOPGraph {

    private final LinkedHashMap<String, IOPNode> nodes = new LinkedHashMap<String, IOPNode>();
    private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public IOPNode addNode(IOPNode n) {
        nodes.put(n.id, n);
        return n;
    }

    /** Returns null for an unknown id. */
    public IOPNode getIOPNode(String id) {
        return nodes.get(id);
    }

    public Collection<IOPNode> getNodes() {
        return nodes.values();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void fireChange() {
        fire(new ChangeEvent(this));
    }

    public void fireChange(IOPNode n) {
        fire(new ChangeEvent(n));
    }

    private void fire(ChangeEvent e) {
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
