/*
 * Sorts ImageItems newest first: for 200 and 100, Long.compare(100, 200) is negative, so 200
 * leads.
 */
package app.collage;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((ImageItem) obj2).dateModified, ((ImageItem) obj).dateModified);
    }
}
