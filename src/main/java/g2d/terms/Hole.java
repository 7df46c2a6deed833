package g2d.terms;

/**
 * A place of a given sort still to be filled; each hole is one of its own.
 * Printed as the sort in brackets, e.g. [Msg].
 */
public class Hole {

    public final Sort sort;

    public Hole(Sort sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "[" + sort + "]";
    }

    public int length() {
        return toString().length();
    }
}
