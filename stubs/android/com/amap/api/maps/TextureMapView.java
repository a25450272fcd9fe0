// Stand-in for AMap's TextureMapView (the 3D map SDK needs native libraries that a JVM cannot load):
// only the members this app calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A plain view in place of the map tiles: it keeps the camera and the markers, shows each marker as
 * its icon at its place on screen (Web Mercator around the camera's target) and reports taps on it.
 */
public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Places each marker's view with its bottom centre on the marker's position. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof com.amap.api.maps.model.Marker)) continue;
            LatLng p = ((com.amap.api.maps.model.Marker) child.getTag()).getPosition();
            int x = (int) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) / 360 * scale);
            int y = (int) (getHeight() / 2.0 - (mercator(p.latitude) - mercator(camera.target.latitude)) / (2 * Math.PI) * scale);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    private static double mercator(double latitude) {
        double r = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }
}
