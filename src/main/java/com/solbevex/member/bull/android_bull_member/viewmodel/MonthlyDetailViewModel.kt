/*
 * Drives the monthly plan detail screen: it loads user info, opens a monthly plan or pays for a
 * parking package, and checks a payment. Each public method passes a repository call and its
 * private MutableLiveData to the inherited invoke, and observers see only the read-only LiveData
 * views. Both payment paths store their PaymentVO in lastPaymentVO before the request and report
 * into the same envOpenMonthlyPlan stream, so the stream alone cannot show which call produced a
 * result.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.AccountRepository
import com.solbevex.member.bull.android_bull_member.repository.MonthlyRepository
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

class MonthlyDetailViewModel : BaseViewModel() {

    private val accountRepository = AccountRepository()

    private val monthlyRepository = MonthlyRepository()

    private val _userInfo = MutableLiveData<Resource<ApiUserInfoBO>>()
    val userInfo: LiveData<Resource<ApiUserInfoBO>> = _userInfo

    private val _envOpenMonthlyPlan = MutableLiveData<Resource<ApiPayResultBO>>()
    val envOpenMonthlyPlan: LiveData<Resource<ApiPayResultBO>> = _envOpenMonthlyPlan

    private val _paymentCheckData = MutableLiveData<Resource<String>>()
    val paymentCheckData: LiveData<Resource<String>> = _paymentCheckData

    fun loadUserInfo() {
        invoke(accountRepository.userInfo, _userInfo)
    }

    /**
     * Each open or paymentParkingPackage call overwrites this before its request starts, so it
     * holds the PaymentVO of the latest call, not necessarily the one whose result arrives next.
     */
    var lastPaymentVO: PaymentVO? = null

    fun open(planId: Long, plate: String, startDate: Long, mark: String, paymentVO: PaymentVO) {
        lastPaymentVO = paymentVO
        // The repository takes mark before startDate, unlike this method's parameters. The card id
        // is null when paymentVO has no bankCardBo, and it is passed on as null.
        invoke(monthlyRepository.openMonthlyService(planId, plate, mark, startDate, paymentVO.bankCardBo?.id), _envOpenMonthlyPlan)
    }

    fun paymentParkingPackage(packageIdList: String, numberPlate: String, referrerNo: String, paymentVO: PaymentVO) {
        lastPaymentVO = paymentVO
        // The mark comes from paymentVO rather than from a parameter, and no bank card id is sent
        // on this path.
        invoke(monthlyRepository.paymentParkingPackage(branchId, packageIdList, numberPlate, paymentVO.mark, referrerNo), _envOpenMonthlyPlan)
    }

    fun paymentCheck(numberPlate: String, monthlyParkCardId: Long) {
        invoke(monthlyRepository.paymentCheck(numberPlate,monthlyParkCardId), _paymentCheckData)
    }
}
