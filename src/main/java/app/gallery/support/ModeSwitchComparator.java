/*
 * Compares ImageItem objects by a mode fixed at construction, all ignoring case: 0 sorts name Z to
 * A, 1 sorts bucketName A to Z, and every other value sorts name A to Z.
 */
package app.gallery.support;

import app.model.ImageItem;

import java.util.Comparator;

public final class ModeSwitchComparator implements Comparator {

    public final int mode;

    public ModeSwitchComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1 , Object o2) {
        switch (this.mode) {
            case 0:
                ImageItem imageItem1 = (ImageItem)o1;
                ImageItem imageItem2 = (ImageItem)o2;
                // Operands are swapped here for descending order, so "zeta" comes before "Alpha".
                return imageItem2.name.compareToIgnoreCase(imageItem1.name);
            case 1:
                ImageItem item2 = (ImageItem)o1;
                ImageItem item3 = (ImageItem)o2;
                return item2.bucketName.compareToIgnoreCase(item3.bucketName);
            default:
                ImageItem firstItem = (ImageItem)o1;
                ImageItem secondItem = (ImageItem)o2;
                return firstItem.name.compareToIgnoreCase(secondItem.name);


        }
    }
}
