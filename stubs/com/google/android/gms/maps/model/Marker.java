/*
 * Stands in for Google Maps' Marker (play-services-maps; its map draws only through Google Play services, which this host lacks): a marker the app added
 * to the stand-in map.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final LatLng position;
    private final String title;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
