/*
 * Stands in for Google Maps' CameraUpdate (play-services-maps; its map draws only through Google Play services, which this host lacks): the area the
 * stand-in map is to show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
