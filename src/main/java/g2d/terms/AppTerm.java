/*
 * Represents an operation node in a term tree: its sort is the operation's result sort, and
 * printing, copying, rank, hole counting and position finding recurse into the argument terms. The
 * constructor prints arity or argument sort mismatches on standard error and still builds the
 * term. Both position methods share walk, which advances a character offset through the printed
 * form f(t1, t2) with the same order and spacing that toStringBuffer writes, so the offsets they
 * record index into toString().
 */
package g2d.terms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntBinaryOperator;

/**
 * An operation applied to its arguments, printed f(t1, t2); a constant is
 * printed as its name.
 */
public class AppTerm extends Term {

    public final Constructor constructor;
    public final List<Term> terms;
    private final Subsorter subsorter;

    public AppTerm(Constructor constructor, List<Term> terms, Subsorter subsorter) {
        this.constructor = constructor;
        this.terms = terms;
        this.subsorter = subsorter;
        if (terms.size() != constructor.arity) {
            System.err.println(constructor.name + " takes " + constructor.arity + " arguments, not " + terms.size());
        } else {
            for (int i = 0; i < terms.size(); i++) {
                if (!subsorter.isSubsort(terms.get(i).sort(), constructor.argSorts[i])) {
                    System.err.println(terms.get(i).sort() + " not a subsort of " + constructor.argSorts[i]);
                }
            }
        }
    }

    @Override
    public Sort sort() {
        return constructor.sort;
    }

    @Override
    public Set<Term> subterms() {
        Set<Term> result = new HashSet<>();
        // The term itself is included, so a constant yields a set of one.
        result.add(this);
        for (Term t : terms) {
            result.addAll(t.subterms());
        }
        return result;
    }

    @Override
    public void toStringBuffer(StringBuffer sb) {
        sb.append(constructor.name);
        if (!terms.isEmpty()) {
            sb.append("(");
            for (int i = 0; i < terms.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                terms.get(i).toStringBuffer(sb);
            }
            sb.append(")");
        }
    }

    @Override
    public int length() {
        // Rebuilds the whole printed form on every call.
        return toString().length();
    }

    @Override
    public int rank() {
        // A constant gets rank 0; f(g(x:S)) gets 2, one more than its deepest argument g(x:S) at
        // rank 1.
        int rank = 0;
        for (Term t : terms) {
            rank = Math.max(rank, t.rank() + 1);
        }
        return rank;
    }

    @Override
    public int holeCount() {
        int count = 0;
        for (Term t : terms) {
            count += t.holeCount();
        }
        return count;
    }

    @Override
    public Term copy() {
        List<Term> copies = new ArrayList<Term>();
        for (Term t : terms) {
            copies.add(t.copy());
        }
        return new AppTerm(constructor, copies, subsorter);
    }

    @Override
    public Term expand(int hi, Term t, Subsorter subsorter) {
        ArrayList<Term> expansion = Term.expand(terms, hi, t, subsorter);
        // A null from the argument-list expansion is passed on as null instead of building a term.
        return expansion == null ? null : new AppTerm(constructor, expansion, subsorter);
    }

    @Override
    public Term expand(Term t1, Term t2, Subsorter subsorter) {
        // Identity, not equality, picks the subterm to replace; any other term gets its arguments
        // rebuilt into a new AppTerm.
        return this == t1 ? t2 : new AppTerm(constructor, Term.expand(terms, t1, t2, subsorter), subsorter);
    }

    @Override
    public int getHolePositions(int start, ArrayList<HolePosition> result) {
        return walk(start, (i, pos) -> terms.get(i).getHolePositions(pos, result));
    }

    @Override
    public int getSubtermPositions(int start, Sort context, ArrayList<TermPosition> result) {
        // This term is recorded before its arguments, at start with the sort the caller expects;
        // each argument then gets the argument sort the operation declares at its index.
        result.add(new TermPosition(start, context, this));
        return walk(start, (i, pos) -> terms.get(i).getSubtermPositions(pos, constructor.argSorts[i], result));
    }

    /**
     * Walks the printed form from start, visiting argument i at its position
     * pos; the visitor returns the argument's length.
     *
     * @return the length of the printed form
     */
    private int walk(int start, IntBinaryOperator visit) {
        // Example: for f(a, b) from 0 with constants a and b, the name moves pos to 1, ( to 2, a
        // is visited at 2 and ends at 3, ", " moves to 5, b is visited at 5 and ends at 6, ) moves
        // to 7, and 7 is returned.
        int pos = start + constructor.name.length();
        if (!terms.isEmpty()) {
            pos++; //"("
            for (int i = 0; i < terms.size(); i++) {
                if (i > 0) {
                    pos += 2; //", "
                }
                // The visitor's return must be the argument's printed length, or every later
                // offset drifts.
                pos += visit.applyAsInt(i, pos);
            }
            pos++; //")"
        }
        return pos - start;
    }
}
