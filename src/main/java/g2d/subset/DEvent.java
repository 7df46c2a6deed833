package g2d.subset;

/**
Drastic change of a universe, carried by an SEvent: trees rebuild on it.
*/
public class DEvent {

    public final Universe universe;
    public final int state;

    public DEvent(Universe universe, int state) {
	this.universe = universe;
	this.state = state;
    }

    @Override
    public String toString() {
	return "DEvent(" + state + ")";
    }
}
