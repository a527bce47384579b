package app.map;

import com.google.android.gms.maps.model.LatLng;

import clustering.ClusterItem;

/**
 * Immutable cluster item. Title, timestamp, duration and icon are stored but only position is used
 * here.
 */
public final class MapMarker implements ClusterItem {
    public final long duration;
    public final int iconResId;
    public final LatLng position;
    public final long timestamp;
    public final String title;

    public MapMarker(LatLng position, String title, long timestamp, long duration, int iconResId) {
        this.title = title;
        this.position = position;
        this.timestamp = timestamp;
        this.duration = duration;
        this.iconResId = iconResId;
    }

    @Override // clustering.ClusterItem
    public final LatLng getPosition() {
        return this.position;
    }

    /**
     * Both callbacks are empty; getTitle returns nothing, so the title is only readable through
     * its field.
     */
    @Override // clustering.ClusterItem
    public final void onMarkerClick() {
    }

    @Override // clustering.ClusterItem
    public final void getTitle() {
    }
}
