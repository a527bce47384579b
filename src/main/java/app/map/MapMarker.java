/*
 * Holds one map point for a marker-clustering library. The constructor sets the position, title,
 * timestamp, duration and icon resource once; the ClusterItem getters return the position and
 * title, and the snippet is always null.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.clustering.ClusterItem;

/**
 * Immutable cluster item: a photo's place, title, time, duration and icon.
 */
public final class MapMarker implements ClusterItem {
    public final long duration;
    public final int iconResId;
    public final LatLng position;
    public final long timestamp;
    public final String title;

    /**
     * Each argument is stored as given, with no null checks.
     */
    public MapMarker(LatLng position, String title, long timestamp, long duration, int iconResId) {
        this.title = title;
        this.position = position;
        this.timestamp = timestamp;
        this.duration = duration;
        this.iconResId = iconResId;
    }

    @Override
    public final LatLng getPosition() {
        return this.position;
    }

    /**
     * No snippet is shown under the title.
     */
    @Override
    public final String getSnippet() {
        return null;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }
}
