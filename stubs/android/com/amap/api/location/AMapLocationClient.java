// Stand-in for AMap's AMapLocationClient: only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers location fixes on the main thread after startLocation. The position comes from system
 * properties: amap.lat and amap.lng (default 39.908823, 116.397470), amap.city (default 北京市),
 * amap.district (default 东城区) and amap.address (default city plus district). A non-zero
 * amap.errorCode, with amap.errorInfo, makes every fix a failure.
 */
public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Stops locating and drops the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (!started) return;
        boolean once = option.isOnceLocationLatest();
        if (once) {
            started = false;
        } else {
            handler.postDelayed(deliver, INTERVAL_MS);
        }
        AMapLocationListener target = listener;
        if (target != null) target.onLocationChanged(currentLocation(option.isNeedAddress()));
    }

    private static AMapLocation currentLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0").trim());
        if (errorCode != 0) {
            location.errorCode = errorCode;
            location.errorInfo = System.getProperty("amap.errorInfo", "location failed");
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "39.908823").trim()));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "116.397470").trim()));
        if (needAddress) {
            location.city = System.getProperty("amap.city", "北京市");
            location.district = System.getProperty("amap.district", "东城区");
            location.address = System.getProperty("amap.address", location.city + location.district);
        }
        return location;
    }
}
