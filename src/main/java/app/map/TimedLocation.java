/*
 * Pairs a timestamp with a map position; both fields are final and set only by the constructor.
 */
package app.map;

import com.google.android.gms.maps.model.LatLng;

public final class TimedLocation {
    public final long timestamp;
    public final LatLng position;

    public TimedLocation(long timestamp, LatLng position) {
        this.timestamp = timestamp;
        this.position = position;
    }
}
