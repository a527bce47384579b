/*
 * Orders ImageItems by bucketName, ignoring case, in descending order.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        ImageItem o1 = (ImageItem) left;
        // The right item is compared to the left, which reverses the order: compare("a", "b")
        // gives "b".compareToIgnoreCase("a") > 0, so "b" sorts first.
        return ((ImageItem) right).bucketName.compareToIgnoreCase(o1.bucketName);
    }
}
