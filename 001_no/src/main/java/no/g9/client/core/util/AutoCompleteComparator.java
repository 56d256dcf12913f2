package no.g9.client.core.util;

import java.text.Collator;
import java.util.Comparator;

/******************************************************************************
 * Used to sort the List of matching items.
 * The column used for sorting is the first column in the array.
 */
class AutoCompleteComparator implements Comparator<Object[]> {
    /**
     * Collator for string comparison
     */
    private Collator collator;

    AutoCompleteComparator() {
        super();
        this.collator = Collator.getInstance();
        // PRIMARY strength makes string comparison ignore case and accent differences, so "abc"
        // and "ABC" sort as equal.
        collator.setStrength(Collator.PRIMARY);
    }

    /**
     * @return int
     * @param object1 first row
     * @param object2 second row
     */
    @Override
    public int compare(Object[] object1, Object[] object2) {
        int result;
        //Compare only first field
        Comparable<Object> v1 = (Comparable<Object>)object1[0];
        Comparable<Object> v2 = (Comparable<Object>)object2[0];
        // Rows with a null first field sort before all others. Both first fields must be mutually
        // Comparable, and both must be strings when the first one is.
        if (v1 == null) {
            result = v2 == null ? 0 : -1;
        } else if (v2 == null) {
            result = 1;
        } else if (object1[0] instanceof String) {
            result = collator.compare(v1, v2);
        } else {
            result = v1.compareTo(v2);
        }
        return result;
    }
}
