package g2d.terms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Operation of an algebra: a name, the sorts of its arguments and its result
 * sort.
 */
public class Constructor {

    public final String name;
    public final Sort[] argSorts;
    public final Sort sort;
    public final int arity;

    public Constructor(String name, Sort[] argSorts, Sort sort) {
        this.name = name;
        this.argSorts = argSorts;
        this.sort = sort;
        this.arity = argSorts.length;
    }

    /**
     * @return this operation applied to a new hole for each argument
     */
    public Term expand(Subsorter subsorter) {
        List<Term> holes = new ArrayList<Term>();
        for (Sort s : argSorts) {
            holes.add(HoleTerm.fromSort(s));
        }
        return new AppTerm(this, holes, subsorter);
    }

    @Override
    public String toString() {
        String args = Arrays.toString(argSorts).replaceAll("[\\[\\],]", "");
        return name + " : " + args + (arity > 0 ? " " : "") + "-> " + sort;
    }
}
