package g2d.subset;

import g2d.util.IO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
The set of all urelements, one per distinct name, indexed by position,
with the listeners to be told of their state changes.
*/
public class Universe {

    public final ArrayList<Urelement> universe = new ArrayList<Urelement>();
    protected final StateSpace states;
    private final HashMap<String, Urelement> byName = new HashMap<String, Urelement>();
    private final ArrayList<SListener> listeners = new ArrayList<SListener>();

    public Universe(String[] names) {
	this(names, new StateSpace());
    }

    /**Urelements named in diffs are disabled.*/
    public Universe(String[] names, String[] diffs) {
	this(names);
	for (String d : diffs) {
	    Urelement u = byName.get(d);
	    if (u != null) {
		u.disabled = true;
	    }
	}
    }

    public Universe(String[] names, StateSpace states) {
	this.states = states;
	for (String name : names) {
	    if (!byName.containsKey(name)) {
		Urelement u = new Urelement(name, universe.size(), this);
		universe.add(u);
		byName.put(name, u);
	    }
	}
    }

    public void addSListener(SListener l) {
	listeners.add(l);
    }

    public void fireSEvent(SEvent e) {
	for (SListener l : listeners) {
	    l.eventOccured(e);
	}
    }

    /**The urelements whose names begin with s (case-sensitive).*/
    public ArrayList<Urelement> beginsWith(String s) {
	ArrayList<Urelement> result = new ArrayList<Urelement>();
	for (Urelement u : universe) {
	    if (u.name.startsWith(s)) {
		result.add(u);
	    }
	}
	return result;
    }

    /**Indices of the urelements in the given state.*/
    public int[] getIndices(int state) {
	return universe.stream().filter(u -> u.state == state).mapToInt(u -> u.index).toArray();
    }

    /**Names of the urelements in the given state.*/
    public String[] getStrings(int state) {
	return Arrays.stream(getIndices(state)).mapToObj(i -> universe.get(i).name).toArray(String[]::new);
    }

    /**Returns null outside the range.*/
    public Urelement getUrelement(int index) {
	return (index >= 0 && index < universe.size()) ? universe.get(index) : null;
    }

    /**Set the state of the named urelement and tell the listeners.*/
    public void setState(String name, int state) {
	Urelement u = byName.get(name);
	if (u == null) {
	    IO.err.println("Universe.setState: no urelement " + name);
	    return;
	}
	u.setState(state);
	fireSEvent(new SEvent(u));
    }
}
