// Stand-in for AMap's BitmapDescriptor: only the members this app calls.
package com.amap.api.maps.model;

/** An icon for the map: a drawable resource. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
