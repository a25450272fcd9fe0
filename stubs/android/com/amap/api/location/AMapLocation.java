// Stand-in for AMap's AMapLocation: only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A location fix with its address parts; errorCode 0 means success, anything else a failure. */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address;
    String city;
    String district;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
