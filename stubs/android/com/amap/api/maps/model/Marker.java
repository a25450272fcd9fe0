// Stand-in for AMap's Marker: only the members this app calls.
package com.amap.api.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/** A marker on the stand-in map, shown as its icon; the map tells its click listener when the icon is tapped. */
public final class Marker {
    private final LatLng position;
    private final ImageView view;
    private Object object;

    public Marker(MarkerOptions options, ImageView view) {
        this.position = options.position;
        this.view = view;
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** No icon shows the default pin. */
    public void setIcon(BitmapDescriptor icon) {
        view.setImageResource(icon != null ? icon.resourceId : android.R.drawable.ic_menu_mylocation);
    }

    public void remove() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
