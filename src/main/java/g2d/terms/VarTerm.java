/*
 * A term leaf holding a variable: its sort is the variable's, it has rank 0 and no holes, and its
 * printed form name:Sort gives the width the position methods report.
 */
package g2d.terms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Leaf in a term tree: a variable, printed as name:Sort.
 */
public class VarTerm extends Term {

    public final Variable variable;

    public VarTerm(Variable variable) {
        this.variable = variable;
    }

    public static VarTerm fromStrings(String id, String sort) {
        return new VarTerm(new Variable(id, new Sort(sort)));
    }

    @Override
    public Sort sort() {
        return variable.sort;
    }

    @Override
    public Set<Term> subterms() {
        Set<Term> result = new HashSet<>();
        result.add(this);
        return result;
    }

    @Override
    public void toStringBuffer(StringBuffer sb) {
        sb.append(variable);
    }

    @Override
    public int length() {
        return variable.toString().length();
    }

    @Override
    public int rank() {
        return 0;
    }

    @Override
    public int holeCount() {
        return 0;
    }

    @Override
    public Term copy() {
        // The new leaf shares the same Variable object.
        return new VarTerm(variable);
    }

    @Override
    public Term expand(int hi, Term t, Subsorter subsorter) {
        // A variable holds no hole, so this always gives null.
        return null;
    }

    @Override
    public Term expand(Term t1, Term t2, Subsorter subsorter) {
        // Replaced only when it is t1 itself; otherwise the same leaf is kept, not copied.
        return this == t1 ? t2 : this;
    }

    @Override
    public int getHolePositions(int start, ArrayList<HolePosition> result) {
        // No hole positions are added; only the width is returned so the caller's offset moves
        // past name:Sort.
        return length();
    }

    @Override
    public int getSubtermPositions(int start, Sort context, ArrayList<TermPosition> result) {
        result.add(new TermPosition(start, context, this));
        return length();
    }
}
