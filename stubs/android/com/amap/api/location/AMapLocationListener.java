// Stand-in for AMap's AMapLocationListener: only the members this app calls.
package com.amap.api.location;

/** Receives each location fix, or a failure as a fix whose errorCode is not 0. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
