/*
 * Leaf term for an unfilled hole: its sort is the hole's, it has no subterms, rank 0 and exactly
 * one hole, and it prints as the hole does. Filling it returns the replacement itself, so
 * enclosing terms rebuild around it, and the position methods record it as one span.
 */
package g2d.terms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Leaf in a term tree: wraps a Hole.
 *
 * @see Hole
 *
 * @see Term
 *
 */
public class HoleTerm extends Term {

    public final Hole hole;
    /**
     * Taken from the final hole so that HoleTerms equal by their holes hash alike, given Hole's
     * hashCode matches its equals.
     */
    public final int hashCode;

    /**
     * A HoleTerm just wraps a hole.
     *
     * @param hole
     */
    public HoleTerm(Hole hole) {
        if (hole == null) {
            throw new IllegalArgumentException("HoleTerm constructor's hole argument cannot be null");
        }
        this.hole = hole;
        this.hashCode = this.hole.hashCode();
    }

    @Override
    public Sort sort() {
        return hole.sort;
    }

    @Override
    public Set<Term> subterms() {
        return new HashSet<>();
    }

    @Override
    public void toStringBuffer(StringBuffer sb) {
        sb.append(hole.toString());
    }

    @Override
    public int length() {
        return hole.length();
    }

    @Override
    public int rank() {
        return 0;
    }

    @Override
    public int holeCount() {
        // Term.expand over argument lists subtracts this when skipping a subterm, so each hole
        // uses one index.
        return 1;
    }

    @Override
    public Term copy() {
        return new HoleTerm(hole); //the hole itself is shared, not copied
    }

    @Override
    public Term expand(int holeIndex, Term t2, Subsorter subsorter) {
        Term result = null;
        // Only hole number 1 exists here; any other index, or a replacement whose sort isn't a
        // subsort of the hole's, gives null.
        if (holeIndex == 1) {
            if (subsorter.isSubsort(t2.sort(), this.sort())) {
                result = t2;
            }
        }
        return result;
    }

    @Override
    public Term expand(Term t1, Term t2, Subsorter subsorter) {
        Term result;
        // Identity, not equals: another HoleTerm wrapping an equal hole is left unchanged.
        if (this == t1) {
            result = t2;
        } else {
            result = this;  //can just share references to terms
        }
        return result;
    }

    @Override
    public int getHolePositions(int start, ArrayList<HolePosition> result) {
        result.add(new HolePosition(start, hole));
        // The printed length lets the caller advance its offset; start 5 with length 3 records
        // [5,8].
        return hole.length();
    }

    @Override
    public int getSubtermPositions(int start, Sort context, ArrayList<TermPosition> result) {
        result.add(new TermPosition(start, context, this));
        return hole.length();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        HoleTerm that = (HoleTerm) obj;
        return (this.hole == that.hole || this.hole.equals(that.hole));
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    public static HoleTerm fromSort(Sort sort) {
        return new HoleTerm(new Hole(sort));
    }

}
