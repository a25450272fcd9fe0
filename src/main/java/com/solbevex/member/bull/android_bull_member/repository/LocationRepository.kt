/*
 * Turns two callback-based AMap SDK calls into RxJava Singles: a one-shot device location and
 * address input tips for a keyword. Each call creates its SDK object from ContextFactory.context
 * inside Single.create. It registers a listener that completes the emitter and only then starts
 * the request, so nothing runs until the Single is subscribed.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.solbevex.member.bull.android_bull_member.SearchAddressTipBO
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import com.solbevex.member.bull.android_bull_member.extension.toSearchAddressTip
import com.solbevex.member.bull.android_bull_member.factory.ContextFactory
import io.reactivex.Single

class LocationRepository : BaseRepository() {

    fun getSingleLocation(): Single<AMapLocation> {

        return Single.create<AMapLocation> { emitter ->
            val locationClient = AMapLocationClient(ContextFactory.context)
            locationClient.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation) {
                    // The location is emitted without checking its error code, so callers must
                    // inspect the AMapLocation they receive.
                    emitter.onSuccess(location)
                    locationClient.onDestroy()
                }

            })
            val locationOption = AMapLocationClientOption()
            locationOption.locationMode =
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption.isOnceLocationLatest = true
            locationOption.isNeedAddress = true
            // The options are applied before startLocation so that this request runs in
            // high-accuracy mode with address data.
            locationClient.setLocationOption(locationOption)
            // Disposing the Single before a fix arrives destroys the client, so an abandoned
            // subscriber leaves no location request running.
            emitter.setCancellable { locationClient.onDestroy() }
            locationClient.startLocation()
        }

    }

    fun getQueryTips(key: String, city: String): Single<List<SearchAddressTipBO>> {

        return Single.create<List<SearchAddressTipBO>> { emitter ->
            val query = InputtipsQuery(key, city)
            // With cityLimit false, tips from outside the given city can come back as well.
            query.cityLimit = false
            val inputtips = Inputtips(ContextFactory.context, query)
            inputtips.setInputtipsListener(object : Inputtips.InputtipsListener {
                override fun onGetInputtips(tips: MutableList<Tip>?, resultCode: Int) {
                    // When tips is null the Single fails with an error carrying resultCode.
                    tips?.let {
                        val list = ArrayList<SearchAddressTipBO>()
                        // Tips without a point are dropped, so every returned entry has
                        // coordinates. If all are dropped, the Single still succeeds with an empty
                        // list.
                        for (tip in it.filter { tip -> tip.point != null }) {
                            list.add(tip.toSearchAddressTip())
                        }
                        emitter.onSuccess(list)
                    } ?: emitter.onError(IllegalStateException("Input tips request failed: $resultCode"))
                }

            })

            inputtips.requestInputtipsAsyn()
        }
    }

}
