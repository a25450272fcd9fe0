// Stand-in for AMap's UiSettings: only the members this app calls.
package com.amap.api.maps;

/** The map's controls; the stand-in map draws none, so the setting is only kept. */
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
