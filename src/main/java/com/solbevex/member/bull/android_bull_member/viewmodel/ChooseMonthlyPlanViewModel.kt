/*
 * Fetches the monthly plans available for a park and plate, and publishes them as a Resource list.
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

class ChooseMonthlyPlanViewModel : BaseViewModel() {
    private val monthlyRepository = MonthlyRepository()

    private val _monthlyPlanList = MutableLiveData<Resource<List<ApiMonthlyPlanBO>>>()
    val monthlyPlanList: LiveData<Resource<List<ApiMonthlyPlanBO>>> get() = _monthlyPlanList

    /**
     * 获取某个找车位的套餐额度
     */
    fun loadMonthlyPlanList(parkId: Long, plate: String) {
        // Results are assigned straight to value with Resource.success and Resource.error, so
        // these callbacks must run on the main thread, as LiveData.setValue requires. loading is
        // not called before the request. The error message comes from Throwable.message, which may
        // be null.
        xsubscribe(monthlyRepository.getMonthlyPlanList(parkId, plate), Consumer {
            _monthlyPlanList.value = Resource.success(it)
        }, Consumer {
            _monthlyPlanList.value = Resource.error(it.message, it)
        })
    }
}
