/*
 * Compares items by a mode fixed at construction: 0 sorts ImageItems by bucketName and 1 sorts
 * them by name, both case-insensitive from Z to A; any other mode sorts MapMarkers by duration,
 * shortest first.
 */
package app.collage;

import app.map.MapMarker;
import app.model.ImageItem;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    /**
     * Callers must pass objects of the type the mode expects, or the casts throw
     * ClassCastException.
     */
    public final int force;

    public SortComparator(int i) {
        this.force = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.force) {
            case 0:
                ImageItem imageItem = (ImageItem) obj;
                ImageItem imageItem2 = (ImageItem) obj2;
                return imageItem2.bucketName.compareToIgnoreCase(imageItem.bucketName);
            case 1:
                ImageItem imageItem3 = (ImageItem) obj;
                ImageItem imageItem4 = (ImageItem) obj2;
                return imageItem4.name.compareToIgnoreCase(imageItem3.name);
            default:
                MapMarker markerWithSnippet = (MapMarker) obj;
                MapMarker markerWithSnippet2 = (MapMarker) obj2;
                // Example: durations 5 and 9 give Long.compare(5, 9) = -1, so the 5 marker sorts
                // first.
                return Long.compare(markerWithSnippet.duration, markerWithSnippet2.duration);
        }
    }
}
