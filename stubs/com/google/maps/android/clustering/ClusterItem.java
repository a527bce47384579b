/*
 * Stands in for android-maps-utils' ClusterItem (served, but it works on play-services-maps' map,
 * which draws only through Google Play services, which this host lacks): an item with a position, title and snippet that the map groups with its neighbours.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
