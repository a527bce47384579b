/*
 * Stands in for android-maps-utils' ClusterItem (served, but it needs play-services-maps, which is
 * not): an item with a position, title and snippet that the map groups with its neighbours.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
