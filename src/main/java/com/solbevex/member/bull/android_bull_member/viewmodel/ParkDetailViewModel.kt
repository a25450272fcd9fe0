/*
 * Fetches the detail of one park for display, sends the device's last known position with the
 * request, and exposes the result through parkDetail.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.ThreadTransfer
import com.solbevex.member.bull.android_bull_member.extension.addTo
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository
import io.reactivex.functions.Consumer

class ParkDetailViewModel : BaseViewModel() {

    private val parkRepository = ParkRepository()

    private val _parkDetail = MutableLiveData<Resource<ApiParkBO>>()

    val parkDetail: LiveData<Resource<ApiParkBO>> = _parkDetail

    fun loadParkDetail(parkId: Long) {
        _parkDetail.value = Resource.loading()
        // When App.currentLatLng is null, both coordinates are null and are passed on as null
        // rather than replaced with defaults.
        val latitude = App.currentLatLng?.latitude
        val longitude = App.currentLatLng?.longitude

        // This subscribes directly instead of going through xsubscribe or invoke. It applies
        // ThreadTransfer.applySingle and uses addTo to register the subscription with the base
        // class's disposables.
        parkRepository.getParkDetail(parkId, latitude, longitude)
                .compose(ThreadTransfer.applySingle())
                .subscribe(Consumer {
                    _parkDetail.value = Resource.success(it)
                }, Consumer {
                    it.printStackTrace()
                    // The error state is posted with no message or cause; the stack trace is only
                    // printed.
                    _parkDetail.value = Resource.error()
                })
                .addTo(disposables)
    }

}
