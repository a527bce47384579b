/*
 * Stands in for Google Maps' OnMapReadyCallback (play-services-maps; its map draws only through Google Play services, which this host lacks).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
