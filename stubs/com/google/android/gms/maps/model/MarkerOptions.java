/*
 * Stands in for Google Maps' MarkerOptions (play-services-maps; its map draws only through Google Play services, which this host lacks).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
