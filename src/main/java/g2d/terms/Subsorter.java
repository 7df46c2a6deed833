package g2d.terms;

import java.util.HashMap;

/**
 * Subsort relation between sorts.
 */
public abstract class Subsorter {
    abstract boolean isSubsort(Sort s1, Sort s2);  //means s1 is subsort of s2
    abstract Sort[] subsorts(Sort s);

    /**
     * Each row lists a sort and then its subsorts, and the first entry is stored among its own
     * subsorts. A later row with the same first sort replaces the earlier one. Each row needs at
     * least one entry.
     */
    public static Subsorter parse(String[][] subsorts) {
        HashMap<Sort, Sort[]> sm = new HashMap<>();
        for (String[] subarray : subsorts) {
            Sort[] va = new Sort[subarray.length];
            for (int i = 0; i < subarray.length; i++) {
                va[i] = new Sort(subarray[i]);
            }
            sm.put(va[0], va); //every sort in the array is a subsort of the first sort
        }
        return fromMap(sm);
    }

    public static Subsorter fromMap(final HashMap<Sort, Sort[]> subsortMap) {

        return new Subsorter() {
            @Override
            public boolean isSubsort(Sort s1, Sort s2) {
                boolean result = false;
                if (s1.equals(s2)) {
                    result = true;
                } else {
                    Sort[] subsorts = subsortMap.getOrDefault(s2, new Sort[0]);
                    for (Sort s : subsorts) {
                        if (s1.equals(s)) {
                            result = true; //s1 found in array of subsorts of s2
                            break;
                        }
                    }
                }
                return result;
            }

            @Override
            public Sort[] subsorts(Sort s) {
                // Gives null for a sort with no row.
                return subsortMap.get(s);
            }
        };
    }
}
