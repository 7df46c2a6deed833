package g2d.terms;

import java.util.Arrays;

/**
 * Variable of a sort.
 */
public class Variable {

    public final String name;
    public final Sort sort;

    public Variable(String name, Sort sort) {
        this.name = name;
        this.sort = sort;
    }

    /**
     * Reads "X" as a variable of the hole's sort, "X:S" as one of sort S.
     *
     * @return the variable, or null with the reason in msgHolder[0]
     */
    public static Variable parseDeclaration(String text, Sort holeSort, Algebra algebra, String[] msgHolder) {
        String[] parts = text.split(":", -1);
        String name = parts[0].trim();
        Sort sort = holeSort;
        if (name.isEmpty() || parts.length > 2) {
            msgHolder[0] = "Not a variable declaration: " + text;
            return null;
        }
        if (parts.length == 2) {
            sort = new Sort(parts[1].trim());
            if (!Arrays.asList(algebra.sorts).contains(sort)) {
                msgHolder[0] = "Unknown sort: " + sort;
                return null;
            }
            if (!algebra.subsorter.isSubsort(sort, holeSort)) {
                msgHolder[0] = sort + " is not a subsort of " + holeSort;
                return null;
            }
        }
        return new Variable(name, sort);
    }

    @Override
    public String toString() {
        return name + ":" + sort;
    }
}
