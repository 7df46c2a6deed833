package g2d.terms;

/**
 * Start and stop position of a subterm in the printed form of a term, with
 * the sort that its context expects there (null at the top).
 */
public class TermPosition {

    public final int start;
    public final int stop;
    public final Sort context;
    public final Term term;

    public TermPosition(int start, Sort context, Term term) {
        this.start = start;
        this.stop = start + term.length();
        this.context = context;
        this.term = term;
    }

    @Override
    public String toString() {
        return "[" + start + "," + stop + "]";
    }
}
