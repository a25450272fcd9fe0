/*
 * Loads the plan details of one monthly card from MonthlyRepository and exposes them through
 * newListMonthlyDetailData. loadListMonthlyDetail hands the LiveData to the inherited loading
 * helper before subscribing, then to success or error from the two callbacks, so each call drives
 * the same LiveData again.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MonthlyRepository

import io.reactivex.functions.Consumer

class RenewMonthlyServiceViewModel : BaseViewModel() {

    private val monthlyRepository = MonthlyRepository()

    private val _newListMonthlyDetailData = MutableLiveData<Resource<List<ApiMonthlyPlanBO>>>()

    val newListMonthlyDetailData: LiveData<Resource<List<ApiMonthlyPlanBO>>>
        get() = _newListMonthlyDetailData

    fun loadListMonthlyDetail(monthlyCardId: Long) {
        loading(_newListMonthlyDetailData)
        // The first Consumer receives the plan list and the second receives the failure.
        xsubscribe(monthlyRepository.findListMonthlyDetail(monthlyCardId), Consumer {
            success(_newListMonthlyDetailData, it)
        }, Consumer {
            error(_newListMonthlyDetailData, it)
        })
    }

}
