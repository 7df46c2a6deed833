package g2d.terms;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Term of an algebra, with methods to fill holes, replace subterms and
 * find the positions of holes and subterms.
 *
 * @see HoleTerm
 */
public abstract class Term {

    public abstract Sort sort();

    public abstract Set<Term> subterms();

    @Override
    public String toString() { //doesn't do types, just enough for humans to read
        StringBuffer sb = new StringBuffer();
        toStringBuffer(sb);
        return sb.toString();
    }

    public abstract void toStringBuffer(StringBuffer sb);

    public abstract int length();

    public abstract int rank();

    public abstract int holeCount();

    public abstract Term copy(); //a deep copy (in case of AppTerms)

    /**
     *
     * @param holeIndex NOTE THAT THE FIRST HOLE IS A HOLE WITH THE INDEX 1.
     * @param op
     * @param subsorter
     * @return null if holeIndex is greater than the number of holes; else the
     * term with the expansion of op put in the hole at holeIndex.
     */
    public Term expand(int holeIndex, Constructor op, Subsorter subsorter) {
        Term result = null;
        // holeIndex is 1-based. An index above the hole count gives null without expanding op.
        if (holeIndex <= this.holeCount()) {
            Term newSubterm = op.expand(subsorter);
            result = expand(holeIndex, newSubterm, subsorter);
        }
        return result;
    }

    /**
     * Fills the hole with index hi with t.
     *
     * @param hi
     * @param t
     * @param subsorter
     * @return
     */
    public abstract Term expand(int hi, Term t, Subsorter subsorter);

    /**
     * Walks the children left to right, subtracting each skipped child's hole count from holeIndex
     * until the index falls inside one child, then recurses there. With children of 2, 0 and 3
     * holes and holeIndex 4, the first is skipped (4-2=2), the second too (2 > 0), and the third
     * is expanded with index 2. Untouched children are shared, not copied. Returns null when the
     * index lies beyond all holes.
     */
    public static ArrayList<Term> expand(List<Term> ser, int holeIndex, Term t, Subsorter subsorter) {
        boolean expanded = false;
        ArrayList<Term> result = new ArrayList<>();
        for (int i = 0; i < ser.size(); i++) {
            Term subterm = ser.get(i);
            int subtermHoleCount = subterm.holeCount();
            if (expanded) {
                result.add(subterm);
            } else {
                if (holeIndex <= subtermHoleCount) { //this is the one to expand here
                    if (subterm instanceof HoleTerm) {
                        if (holeIndex != 1) {
                            System.err.println("hi = " + holeIndex);
                        }
                        if (!subsorter.isSubsort(t.sort(), subterm.sort())) {
                            System.err.println(t.sort() + " not a subsort of " + subterm.sort());
                        }
                        assert (holeIndex == 1 && subsorter.isSubsort(t.sort(), subterm.sort()));
                        result.add(t);
                    } else if (subterm instanceof AppTerm) {
                        AppTerm appSubterm = (AppTerm) subterm;
                        Constructor constructor = appSubterm.constructor;
                        ArrayList<Term> expansion = expand(appSubterm.terms, holeIndex, t, subsorter);
                        result.add(new AppTerm(constructor, expansion, subsorter));
                    }
                    expanded = true;
                } else { //this isn't the one to expand here
                    result.add(subterm);
                    holeIndex -= subtermHoleCount;
                }
            }
        }
        return expanded ? result : null;
    }

    /**
     * This is a "path copy": replaces the subterm at tp with a copy of t.
     *
     * @param tp
     * @param t
     * @param subsorter
     * @return
     */
    public Term expand(TermPosition tp, Term t, Subsorter subsorter) {
        Term target = tp.term;
        // t is copied so the new term does not share it with its source. When tp names the root,
        // the copy alone is the result.
        Term result = t.copy();
        if (this == target) { //simple case t always gets returned
            ;
        } else {
            result = this.expand(target, result, subsorter);
        }
        return result;
    }

    /**
     * Replaces the subterm t1 with t2.
     *
     * @param t1 - Subterm of the left-hand Term to be replaced.
     *
     * @param t2 - Right-hand Term to be used.
     *
     * @return the term with t1 replaced by t2
     */
    public abstract Term expand(Term t1, Term t2, Subsorter subsorter);

    /**
     * Replaces the child identical to t with ri. Rank prunes the search: a child whose rank is
     * below t's is kept as is, and only AppTerms of strictly higher rank are searched, so this
     * relies on a term's rank exceeding that of each of its subterms.
     */
    public static ArrayList<Term> expand(List<Term> ser, Term t, Term ri, Subsorter subsorter) {
        ArrayList<Term> result = new ArrayList<>();
        for (int i = 0; i < ser.size(); i++) {
            Term subterm = ser.get(i);
            int subtermRank = subterm.rank();
            if (t.rank() <= subtermRank) {
                if (t == subterm) {
                    result.add(ri);
                } else if (t.rank() < subtermRank && subterm instanceof AppTerm) {
                    AppTerm appSubterm = (AppTerm) subterm;
                    Constructor constructor = appSubterm.constructor;
                    ArrayList<Term> expansion = expand(appSubterm.terms, t, ri, subsorter);
                    result.add(new AppTerm(constructor, expansion, subsorter));
                } else {
                    result.add(subterm);
                }
            } else {
                result.add(subterm);
            }
        }
        return result;
    }

    public ArrayList<HolePosition> getHolePositions() {
        ArrayList<HolePosition> result = new ArrayList<HolePosition>();
        // Positions are offsets into the printed form, so holes are collected in printed order.
        // They are numbered from 1 in that order, matching the holeIndex used by expand.
        getHolePositions(0, result); //modifies result
        int i = 1;
        for (HolePosition hp : result) {
            hp.index = i++;
        }
        return result;
    }

    public abstract int getHolePositions(int start, ArrayList<HolePosition> result);

    public ArrayList<TermPosition> getSubtermPositions() {
        ArrayList<TermPosition> result = new ArrayList<TermPosition>();
        // The root sits in no enclosing argument, so its context is null.
        getSubtermPositions(0, null, result);
        return result;
    }

    public abstract int getSubtermPositions(int start, Sort context, ArrayList<TermPosition> result);

    /**
     * @param o - a String (a constant, or a variable "name:sort"), or an
     * Object[] whose first element is the operator name and the rest its
     * arguments
     * @return Term equivalent to o, or null if it can't be parsed
     */
    public static Term parse(Object o, Algebra algebra) {
        Term result = null;
        if (o == null) {
            throw new IllegalArgumentException("Term.parse does not accept null");
        } else if (o instanceof String) {
            result = parseString((String) o, algebra);
        } else if (o instanceof Object[]) {
            result = parseArray((Object[]) o, algebra);
        } else {
            System.err.println("Term.parse: did not like: " + o);
        }
        return result;
    }

    protected static Term parseString(String o, Algebra algebra) {
        Term result;
        // A string without ':' is a constant name; otherwise it is read as "name:sort". Anything
        // that does not split into exactly two parts is rejected in parseVariable.
        if (o.indexOf(':') == -1) { //constants have no ':'
            result = parseConstructor(o, algebra);
        } else {
            result = parseVariable(o, algebra);
        }
        return result;
    }

    /**
     * The first element names the operator and the rest are its arguments, each parsed
     * recursively. For example, {"f", "a", "x:S"} applies f to constant a and variable x of sort
     * S. One unparsable argument makes the whole result null.
     */
    public static Term parseArray(Object[] ao, Algebra algebra) {
        Term result = null;
        if (ao.length > 0) {
            Object o1 = ao[0];
            if (o1 instanceof String) {
                Constructor f = algebra.getConstructorByName((String) o1);
                if (f == null) {
                    System.err.println("Term.parseArray: operator not in algebra: " + o1);
                } else {
                    ArrayList<Term> args = new ArrayList<Term>();
                    for (int i = 1; i < ao.length; i++) {
                        Term arg = parse(ao[i], algebra);
                        if (arg == null) {
                            return null;
                        }
                        args.add(arg);
                    }
                    result = new AppTerm(f, args, algebra.subsorter);
                }
            } else {
                System.err.println("Term.parseArray: operator not a String: " + o1);
            }
        } else {
            System.err.println("Term.parseArray: did not like the length of: " + ao);
        }
        return result;
    }

    protected static Term parseConstructor(String s, Algebra algebra) {
        Term result;
        Constructor f = algebra.getConstructorByName(s);
        if (f == null) {
            System.err.println("Term.parseConstructor: operator not in algebra: " + s);
            result = null;
        } else if (f.arity != 0) {
            System.err.println("Term.parseConstructor: operator not a constant: " + s);
            result = null;
        } else {
            result = new AppTerm(f, new ArrayList<Term>(), algebra.subsorter);
        }
        return result;
    }

    protected static Term parseVariable(String s, Algebra algebra) {
        Term result;
        String[] temp = s.split(":");
        if (temp.length == 2) {
            String id = temp[0].trim();
            String sort = temp[1].trim();
            result = VarTerm.fromStrings(id, sort);
        } else {
            System.err.println("Term.parseVariable: did not like: " + s);
            result = null;
        }
        return result;
    }
}
