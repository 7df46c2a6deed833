package g2d.subset;

/**
Named element of a universe with its selection state; state 0 is unselected.
*/
public class Urelement {

    public final String name;
    public final int index;
    protected final Universe universe;
    protected int state = 0;
    /**A disabled urelement can be deselected but not selected.*/
    protected boolean disabled = false;

    public Urelement(String name, int index, Universe universe) {
	this.name = name;
	this.index = index;
	this.universe = universe;
    }

    public boolean isSelected() {
	return state != 0;
    }

    public boolean isDisabled() {
	return disabled;
    }

    public void setState(int state) {
	// A disabled element moves only while selected, so it can be cleared but never leaves state 0.
	if (isSelected() || !disabled) {
	    // Wraps by the number of states. With four states, 3 + 1 gives 0.
	    this.state = state % universe.states.size();
	}
    }

    public void nextState() {
	setState(state + 1);
    }

    @Override
    public String toString() {
	return name;
    }

    /**The state's name in front of the element's name.*/
    public String toAnnotatedString() {
	// names has one entry per state, indexed by state. For example, state 2 named "up   " gives
	// "up   Erk1".
	return universe.states.names[state] + name;
    }
}
