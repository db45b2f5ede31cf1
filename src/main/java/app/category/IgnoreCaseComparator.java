/*
 * Orders side bar letters case-insensitively. The panel argument is ignored, and a non-String
 * element throws ClassCastException.
 */
package app.category;

import java.util.Comparator;

public class IgnoreCaseComparator implements Comparator {

    public IgnoreCaseComparator(BrandModelDialog panel) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        return s1.compareToIgnoreCase(s2);
    }
}
