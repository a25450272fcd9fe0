/*
 * Backs the parking record detail screen: it loads one record by order code, loads user info, and
 * pays overdue orders for that record. The record load posts loading, then success or error,
 * itself through xsubscribe, while payment and user info go through the inherited invoke. Before
 * paying, the chosen PaymentVO is kept in lastPaymentVO so the screen can still read it once
 * payResult changes.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkingRecordRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO
import io.reactivex.functions.Consumer

class ParkingRecordDetailViewModel : BaseViewModel() {
    private val parkingRecordRepository = ParkingRecordRepository()
    private val accountRepository = AccountRepository()
    private val _parkingRecord = MutableLiveData<Resource<ApiParkingRecordBO>>()
    val parkingRecord: LiveData<Resource<ApiParkingRecordBO>>
        get() = _parkingRecord
    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>>
        get() = _userInfo
    private val _envPayOrder = MutableLiveData<Resource<ApiPayResultBO>>()
    /**
     * The public name differs from its backing field: observers of payResult receive whatever
     * payOrder posts to _envPayOrder.
     */
    val payResult: LiveData<Resource<ApiPayResultBO>>
        get() = _envPayOrder

    var lastPaymentVO: PaymentVO? = null

    fun loadParkingRecordDetail(orderCode: String) {
        _parkingRecord.value = Resource.loading()
        xsubscribe(parkingRecordRepository.getParkingRecordDetail(orderCode), Consumer {
            _parkingRecord.value = Resource.success(it)
        }, Consumer {
            _parkingRecord.value = Resource.error(it.message, it)
        })
    }

    fun payOrder(orderCode: String, paymentMark: String, paymentVO: PaymentVO) {
        // This is set before the request starts, so it holds the latest attempt's choice even if
        // that request fails.
        lastPaymentVO = paymentVO
        //未选择银行卡时不传银行卡ID
        invoke(parkingRecordRepository.payOverdueOrders(orderCode, paymentMark, paymentVO.bankCardBo?.id), _envPayOrder)
    }

    fun loadUserInfo() {
        invoke(accountRepository.getUserInfo(), _userInfo)
    }

}
