/*
 * Loads pages of parking records for the current status and type, and pays a chosen set of records
 * in one request. Results reach observers through read-only LiveData backed by private mutable
 * fields. status and type are read on every load call, so they must be set before a page is
 * requested, and pay stores the payment choice before its request starts.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkingRecordRepository
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.ParkingRecordVO
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

import io.reactivex.Single
import io.reactivex.functions.Consumer

class ParkingRecordViewModel : PageViewModel() {

    /**
     * Passed unchanged to the record query; null is forwarded as it is.
     */
    var type: Int? = null

    private val parkingRecordRepository = ParkingRecordRepository()

    private val accountRepository = AccountRepository()

    var status = 1

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()

    private val _parkingRecordList = MutableLiveData<PageResource<List<ParkingRecordVO>>>()

    private val _payResult = MutableLiveData<Resource<ApiPayResultBO>>()

    /**
     * 最后一次支付使用的支付方式
     */
    var lastPaymentVO: PaymentVO? = null

    /**
     * Fetches one page for ltTime, converts the records with BeanUtils.copy into ParkingRecordVO
     * objects, and hands that list with isFirst to invoke for _parkingRecordList.
     */
    override fun load(ltTime: Long?, isFirst: Boolean) {
        parkingRecordRepository
            .getParkingRecordList(status, type, ltTime)
            .map<List<ParkingRecordVO>> {
                BeanUtils.copy(it, ParkingRecordVO::class.java)
            }
            .invoke(_parkingRecordList, isFirst)
    }

    val userInfo: LiveData<Resource<ApiUserInfoBO>>
        get() = _userInfo

    val parkingRecordList: LiveData<PageResource<List<ParkingRecordVO>>>
        get() = _parkingRecordList

    val payResult: LiveData<Resource<ApiPayResultBO>>
        get() = _payResult

    fun pay(records: ArrayList<ParkingRecordVO>, mark: String, lastPaymentVO: PaymentVO) {
        // The parameter shadows the property, so this. is needed to keep the choice for observers
        // of payResult.
        this.lastPaymentVO = lastPaymentVO
        // Loading is posted before the chain starts, so the screen sees it first.
        _payResult.value = Resource.loading()
        Single.just(records)
            .map {
                // Order codes become one comma-separated string, e.g. codes A1 and B2 give
                // "A1,B2"; a payment without a bank card sends a null card id.
                it.joinToString(","){ record -> record.orderCode}
            }
            .flatMap { orderCodes ->
                parkingRecordRepository.payOverdueOrders(orderCodes,mark, lastPaymentVO.bankCardBo?.id)
            }
            .xsubscribe(Consumer {
                _payResult.value = Resource.success(it)
            },Consumer{
                _payResult.value = Resource.error(it.message,it)
            })
    }

    fun loadUserInfo(){
        accountRepository.userInfo.invoke(_userInfo)
    }

}
