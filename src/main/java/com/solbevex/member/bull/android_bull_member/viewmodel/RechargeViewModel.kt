/*
 * Backs a recharge screen with two requests to MoneyRepository, both scoped by the branch from
 * getBranchId. loadPayAmountList publishes the offered amounts through payAmountList, and recharge
 * publishes loading and then success or error through payResult. Before sending, recharge records
 * the chosen PaymentVO and amount in lastPaymentVO and lastPayAmount, which keep the values of the
 * latest call until the next call overwrites them.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPayAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MoneyRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

import io.reactivex.functions.Consumer

import java.math.BigDecimal

class RechargeViewModel : BaseViewModel() {

    var lastPaymentVO: PaymentVO? = null
    var lastPayAmount: BigDecimal? = null

    private val moneyRepository = MoneyRepository()

    private val _payAmountList = MutableLiveData<Resource<List<ApiPayAmountBO>>>()

    val payAmountList: LiveData<Resource<List<ApiPayAmountBO>>>
        get() = _payAmountList

    private val _payResult = MutableLiveData<Resource<ApiPayResultBO>>()

    val payResult: LiveData<Resource<ApiPayResultBO>>
        get() = _payResult

    /**
     * Sets no loading state first, so observers see only the final success or error, and the error
     * carries just the message.
     */
    fun loadPayAmountList() {
        val branchId = getBranchId()
        xsubscribe(moneyRepository.getPayAmountList(branchId), Consumer {
            _payAmountList.value = Resource.success(it)
        }, Consumer {
            it.printStackTrace()
            _payAmountList.value = Resource.error(it.message)
        })
    }

    fun recharge(bizId: String?, bizType: Int?, payAmount: BigDecimal?, paymentMark: String, paymentVO: PaymentVO) {
        lastPaymentVO = paymentVO
        lastPayAmount = payAmount
        _payResult.value = Resource.loading()
        val branchId = getBranchId()
        // The card id is passed as a string, or as null when the payment has no bank card or the
        // card has no id.
        xsubscribe(moneyRepository.recharge(bizId, bizType, paymentVO.bankCardBo?.id?.toString(), branchId, payAmount, paymentMark), Consumer {
            _payResult.value = Resource.success(it)
        }, Consumer {
            _payResult.value = Resource.error(it.message, it)
        })
    }

}
