/*
 * Wraps an AMap TextureMapView to show the user's location and park markers, with at most one
 * marker highlighted. The constructor configures the location layer and installs listeners: the
 * first location fix centres the camera, and every finished camera move stores its target in
 * dragLatLng. Both report a position through the OnParkMapListener set by setOnParkMapListener.
 * Each marker carries its ParkVO, from which checkMarker swaps checked and unchecked icons as
 * lastMarker changes. The host must forward onResume, onPause, onSaveInstanceState and onDestroy
 * to the map view.
 */
package com.solbevex.member.bull.android_bull_member.mapUtils

import android.graphics.Color
import android.os.Bundle
import android.os.Handler

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.ParkVO

class ParkMap(private val mapView: TextureMapView) {

    private val aMap: AMap = mapView.map
    private val uiSettings: UiSettings = aMap.uiSettings
    /**
     * Set on the first location fix so that only that fix moves the camera.
     */
    private var hasFirstMoved: Boolean = false
    private var onParkMapListener: OnParkMapListener? = null
    /**
     * Marker currently showing its checked icon, or null when none is selected.
     */
    private var lastMarker: Marker? = null
    val markerList: MutableList<Marker> = ArrayList()
    /**
     * Latest location from the location layer; (0,0) until the first fix.
     */
    var centerLatLng: LatLng = LatLng(0.0, 0.0)

    /**
     * Target of the last finished camera move; (0,0) before any move.
     */
    var dragLatLng: LatLng = LatLng(0.0, 0.0)
        private set

    /**
     * Unchecks the previous marker, checks the tapped one and notifies the listener; returning
     * true tells AMap the click is handled. addMarkers also calls it directly.
     */
    val onMarkerClickListener: (Marker) -> Boolean = { marker ->
        synchronized(this@ParkMap) {
            checkMarker(lastMarker, false)
            checkMarker(marker, true)
            lastMarker = marker
            onParkMapListener?.let {
                it.onMarkerClick(marker)
            }
        }
        true
    }

    init {
        uiSettings.isZoomControlsEnabled = false
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        locationStyle.showMyLocation(true)
        locationStyle.strokeColor(Color.parseColor("#FF4A90E2"))
        locationStyle.radiusFillColor(Color.parseColor("#334A90E2"))
        locationStyle.strokeWidth(1f)
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location))
        aMap.myLocationStyle = locationStyle
        aMap.isMyLocationEnabled = true
        // Runs on every fix: centerLatLng always updates, but the camera move and the listener
        // call happen once.
        aMap.setOnMyLocationChangeListener { location ->
            centerLatLng = LatLng(location.latitude, location.longitude)
            if (!hasFirstMoved) {
                hasFirstMoved = true
                moveTo(centerLatLng)
                if (onParkMapListener != null) {
                    onParkMapListener!!.onLocationChanged(centerLatLng!!)
                }
            }
        }
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override// 方法将在动画(可能由 animateCamera(CameraUpdate) 产生)完成后被调用。
            fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // A null position keeps the previous dragLatLng, which is still reported.
                if (cameraPosition != null) {
                    dragLatLng = LatLng(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude
                    )
                }
                if (onParkMapListener != null) {
                    onParkMapListener!!.onLocationChanged(dragLatLng)
                }
            }

            override// 方法可能在移动摄像头(可能由 animateCamera(CameraUpdate) 产生)时被反复调用
            fun onCameraChange(cameraPosition: CameraPosition?) {

            }
        })

        aMap.setOnMarkerClickListener(onMarkerClickListener)

    }

    private fun checkMarker(marker: Marker?, checked: Boolean) {
        if (marker == null) {
            return
        }

        // Markers without a ParkVO, or whose park lacks either icon, keep their current icon.
        val park = marker.`object` as ParkVO?
        if (park == null || park.uncheckedIcon == null || park.checkedIcon == null) {
            return
        }

        if (checked) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(park.checkedIcon!!))
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(park.uncheckedIcon!!))
        }
    }

    fun moveTo(latLng: LatLng) {
        moveTo(latLng.latitude, latLng.longitude)
    }

    fun moveTo(lat: Double, lng: Double) {
        // Animates to zoom 15 after 100 ms, via a Handler bound to the calling thread's Looper.
        Handler().postDelayed({
            aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lat, lng),
                    15f
                )
            )
        }, 100)
    }

    /**
     * Example: three parks give three markers, and markerList[0] is checked and reported through
     * onMarkerClick; an empty list leaves nothing selected.
     */
    fun addMarkers(parks: List<ParkVO>) {
        lastMarker = null
        markerList.clear()
        parks.forEach { addMarker(it) }
        if (markerList.size > 0) {
            onMarkerClickListener(markerList[0])
        }
    }

    private fun addMarker(park: ParkVO) {
        val marker = MarkerOptions()
        marker.position(LatLng(park.latitude, park.longitude))
        if (park.uncheckedIcon != null) {
            marker.icon(BitmapDescriptorFactory.fromResource(park.uncheckedIcon!!))
        }
        val inner = aMap.addMarker(marker)
        // Attaching the park lets checkMarker find its icons later.
        inner.`object` = park
        markerList.add(inner)
    }

    fun clearAllMarkers() {
        // markerList keeps its entries until the next addMarkers.
        markerList.forEach { it.remove() }
    }

    fun onDestroy() {
        mapView.onDestroy()
    }

    fun onResume() {
        mapView.onResume()
    }

    fun setOnParkMapListener(parkMapListener: OnParkMapListener) {
        onParkMapListener = parkMapListener
    }

    fun onPause() {
        mapView.onPause()
    }

    fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    fun locate() {
        // Before the first fix this animates to (0,0).
        moveTo(centerLatLng)
    }

    companion object {
        const val TAG = "ParkMap"
    }

}
