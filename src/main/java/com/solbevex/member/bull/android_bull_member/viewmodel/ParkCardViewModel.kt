/*
 * Starts payment of a parking order by its code and publishes the resulting ApiPaymentBO through
 * envPaid.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.ParkOrderRepository
import io.reactivex.functions.Consumer

class ParkCardViewModel : BaseViewModel() {

    private val parkOrderRepository = ParkOrderRepository()


    private val _envPaid = MutableLiveData<Resource<ApiPaymentBO>>()
    val envPaid: LiveData<Resource<ApiPaymentBO>>
        get() = _envPaid

    /**
     * 未支付的停车订单
     */
    fun payParkOrder(orderCode: String) {
        // Only success or error is posted here; no loading value is set before the call, so
        // envPaid keeps the previous result until this one finishes. The error carries the
        // throwable's message, which may be null, together with the throwable itself.
        xsubscribe(parkOrderRepository.payParkOrder(orderCode), Consumer {
            _envPaid.value = Resource.success(it)
        }, Consumer {
            _envPaid.value = Resource.error(it.message, it)
        })
    }

}
