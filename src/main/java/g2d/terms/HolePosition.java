package g2d.terms;

/**
 * Start and stop position of a hole in the printed form of a term, together
 * with the Hole it represents.
 */
public class HolePosition {

    /**
     * Filled in by getHolePositions(). Gives the position of the hole among all
     * the holes in a term.
     */
    public int index;
    public final int start;
    public final int stop;
    public final Hole hole;

    /**
     * stop is one past the hole's last character, so a hole of length 3 at offset 4 gives [4,7].
     */
    public HolePosition(int start, Hole hole) {
        this.start = start;
        this.stop = start + hole.length();
        this.hole = hole;
    }

    @Override
    public String toString() {
        return "[" + start + "," + stop + "]";
    }
}
