package g2d.subset;

/**
Four states: none, both, up, dn.
*/
public class Quaternary extends StateSpace {

    public Quaternary() {
	super(new String[]{"none ", "both ", "up   ", "dn   "});
    }
}
