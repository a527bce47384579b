/*
 * Orders ImageItem objects by dateModified, largest value first; arguments that are not ImageItem
 * fail the cast with ClassCastException.
 */
package app.collage.listeners;

import app.model.ImageItem;

import java.util.Comparator;

public final class DateDescComparator implements Comparator{
    // Newest first
    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((ImageItem) second).dateModified, ((ImageItem) first).dateModified);
    }
}
