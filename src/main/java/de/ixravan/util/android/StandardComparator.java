package de.ixravan.util.android;

import java.util.Comparator;

/**
 * Tells the ring buffer whether two elements are the same (0); other elements are ordered by
 * creation time where they carry one.
 */
public class StandardComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        if (first == second || (first != null && first.equals(second))) {
            return 0;
        }
        if (first instanceof BufferObject && second instanceof BufferObject) {
            final int byTime = ((BufferObject) first).getCreateTime().compareTo(((BufferObject) second).getCreateTime());
            if (byTime != 0) {
                return byTime;
            }
        }
        return first == null ? -1 : 1;
    }
}
