/*
 * Carries navigation requests between the main screen's fragments, plus daily check-in data. Jump
 * requests are written straight into LiveData for observers, while loading check-in records and
 * checking in are handed to invoke with their own LiveData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.common.SingleLiveEvent
import com.solbevex.member.bull.android_bull_member.repository.PointsRepository
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

class MainViewModel : BaseViewModel() {

    private val pointsRepository = PointsRepository()

    /**
     * A plain MutableLiveData keeps the last LatLng, so an observer that starts later still
     * receives the most recent coordinates.
     */
    private val _envJumpFindParkFragment = MutableLiveData<LatLng>()
    val envJumpFindParkFragment: LiveData<LatLng> get() = _envJumpFindParkFragment

    private val _envJumpRepayFragment = SingleLiveEvent<Any>()
    val envJumpRepayFragment: LiveData<Any> get() = _envJumpRepayFragment

    fun jumpFindParkFragment(lat: Double, lng: Double) {
        _envJumpFindParkFragment.value = LatLng(lat, lng)
    }

    fun jumpRepayFragment() {
        _envJumpRepayFragment.call()
    }

    //  签到数据
    private val _signData = MutableLiveData<Resource<List<ApiSignDataBO>>>()
    val signData: LiveData<Resource<List<ApiSignDataBO>>> get() = _signData

    private val _isSignSuccessData = MutableLiveData<Resource<Any>>()
    val isSignSuccessData: LiveData<Resource<Any>> get() = _isSignSuccessData

    fun getSignDate() {
        // Logged-out users skip the request entirely, so signData keeps whatever it last held;
        // clickSign has no such check.
        if (ProUtils.isLogin()) {
            invoke(pointsRepository.getSignDate(), _signData)
        }
    }

    // 签到
    fun clickSign() {
        invoke(pointsRepository.clickSign(), _isSignSuccessData)
    }
}
