/*
 * Compares ImageItem objects by a mode fixed at construction, ignoring case: 0 sorts name A to Z,
 * 1 sorts bucketName Z to A, and any other mode also sorts bucketName Z to A.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class ModeSwitchComparatorB implements Comparator {

    public final int mode;

    public ModeSwitchComparatorB(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        switch (this.mode) {
            case 0:
                final ImageItem nameFirst = (ImageItem)o1;
                final ImageItem nameSecond = (ImageItem)o2;
                return nameFirst.name.compareToIgnoreCase(nameSecond.name);
            case 1:
                final ImageItem item4 = (ImageItem)o1;
                final ImageItem item5 = (ImageItem)o2;
                // Case 1 and the default case give the same order, so mode 1 and, for example,
                // mode 5 sort identically.
                return item5.bucketName.compareToIgnoreCase(item4.bucketName);
            default:
                final ImageItem bucketFirst = (ImageItem)o1;
                final ImageItem bucketSecond = (ImageItem)o2;
                return bucketSecond.bucketName.compareToIgnoreCase(bucketFirst.bucketName);
        }
    }
}
