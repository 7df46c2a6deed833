/*
 * A sort identified by name: equals and hashCode both use it, so separately created Sorts with one
 * name match in sets and lists.
 */
package g2d.terms;

/**
 * Sort of an algebra, equal by name.
 */
public class Sort {

    public final String name;

    public Sort(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Sort && name.equals(((Sort) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
