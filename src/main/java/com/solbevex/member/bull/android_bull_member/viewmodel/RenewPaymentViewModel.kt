/*
 * Supplies a parking renewal screen with four independent requests, each handed with its own
 * LiveData to the inherited invoke. They fetch the account balance, the branch time scale setting,
 * the cost for a lot, duration and plate, and the renewal payment itself. Apart from loadBalance,
 * each reads the branch id from SPUtils under KEY_HISTORY_BRANCH_ID at call time instead of using
 * getBranchId.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.MoneyRepository
import com.solbevex.member.bull.android_bull_member.repository.ParkRepository

import java.math.BigDecimal

class RenewPaymentViewModel : BaseViewModel() {

    private val _balance = MutableLiveData<Resource<BigDecimal>>()

    val balance: LiveData<Resource<BigDecimal>>
        get() = _balance


    private val _timeScale = MutableLiveData<Resource<ApiCompanySettingBO>>()
    val timeScale: LiveData<Resource<ApiCompanySettingBO>>
        get() = _timeScale


    private val _cost = MutableLiveData<Resource<ApiParkingAmountBO>>()
    val cost: LiveData<Resource<ApiParkingAmountBO>>
        get() = _cost


    private val _envRenewPayment = MutableLiveData<Resource<ApiPaymentBO>>()
    val envRenewPayment: LiveData<Resource<ApiPaymentBO>>
        get() = _envRenewPayment

    private val moneyRepository = MoneyRepository()

    private val parkRepository = ParkRepository()

    /**
     * Not scoped by branch, because getBalance takes no arguments.
     */
    fun loadBalance() {
        invoke(moneyRepository.getBalance(), _balance)
    }

    fun loadTimeScale() {
        // The id is read fresh on each call, so a branch change stored in preferences takes effect
        // on the next request.
        val branchId = SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID")
        invoke(parkRepository.getTimeScale(branchId), _timeScale)
    }

    fun calculateCost(lotCode: String, minute: Int, plate: String) {
        val branchId = SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID")
        invoke(parkRepository.calculateCost(branchId, lotCode, minute, plate), _cost)
    }

    /**
     * Unlike in calculateCost, all three arguments are nullable and are passed to the repository
     * as given.
     */
    fun renewPayment(lotCode: String?, plate: String?, minute: Int?) {
        val branchId = SPUtils.getInstance().getLong("KEY_HISTORY_BRANCH_ID")
        invoke(parkRepository.renewPayment(branchId, lotCode, plate, minute), _envRenewPayment)
    }


}
