/*
 * Callbacks a ParkMap host implements to hear about marker taps and position changes.
 */
package com.solbevex.member.bull.android_bull_member.mapUtils

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

interface OnParkMapListener {

    fun onMapClick()

    fun onMarkerClick(marker: Marker)

    fun onLocationChanged(latLng: LatLng)

}
