package g2d.terms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sorts with their subsort relation, operations, and a pool of terms picked
 * by the user.
 */
public class Algebra {

    public final Sort[] sorts;
    public final Subsorter subsorter;
    private final LinkedHashMap<String, Constructor> constructors = new LinkedHashMap<>();
    private final ArrayList<Term> pool = new ArrayList<>();

    /**
     * @param subsorts a row for every sort: the sort, then all its subsorts
     * @param operations a row for every operation: its name, the sorts of its
     * arguments, then its result sort
     */
    public Algebra(String[][] subsorts, String[][] operations) {
        subsorter = Subsorter.parse(subsorts);
        sorts = new Sort[subsorts.length];
        for (int i = 0; i < subsorts.length; i++) {
            sorts[i] = new Sort(subsorts[i][0]);
        }
        for (String[] op : operations) {
            Sort[] args = new Sort[op.length - 2];
            for (int i = 0; i < args.length; i++) {
                args[i] = new Sort(op[i + 1]);
            }
            constructors.put(op[0], new Constructor(op[0], args, new Sort(op[op.length - 1])));
        }
    }

    public Constructor getConstructorByName(String name) {
        return constructors.get(name);
    }

    /**
     * @return the operations whose result is a subsort of sort
     */
    public ArrayList<Constructor> getConstructorsBySubsort(Sort sort) {
        ArrayList<Constructor> result = new ArrayList<>();
        for (Constructor c : constructors.values()) {
            if (subsorter.isSubsort(c.sort, sort)) {
                result.add(c);
            }
        }
        return result;
    }

    public void addTerm2Pool(Term term) {
        pool.add(term);
    }

    /**
     * @return the pooled terms whose sort is a subsort of sort
     */
    public Set<Term> getPool(Sort sort) {
        Set<Term> result = new LinkedHashSet<>();
        for (Term t : pool) {
            if (subsorter.isSubsort(t.sort(), sort)) {
                result.add(t);
            }
        }
        return result;
    }
}
