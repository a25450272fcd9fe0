/*
 * Loads monthly card data for purchase: the cards that can be bought for an area and plate number,
 * and the plan details of one card. Both methods follow the same order. They post a loading state
 * to their own LiveData before subscribing, then post success with the result or error with the
 * throwable, so observers see loading ahead of the outcome.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiNewMonthlyBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.MonthlyRepository
import io.reactivex.functions.Consumer

class OpenMonthlyViewModel : BaseViewModel() {
    private val monthlyRepository = MonthlyRepository()

    private val _newMonthlyByAreaIdData = MutableLiveData<Resource<List<ApiNewMonthlyBO>>>()
    val newMonthlyByAreaIdData: LiveData<Resource<List<ApiNewMonthlyBO>>>
        get() = _newMonthlyByAreaIdData

    private val _newListMonthlyDetailData = MutableLiveData<Resource<List<ApiMonthlyPlanBO>>>()
    val newListMonthlyDetailData: LiveData<Resource<List<ApiMonthlyPlanBO>>>
        get() = _newListMonthlyDetailData

    /**
     * 异步
     * 根据车牌号和区域Id获取月卡
     */
    fun loadRelatedCardByCarNum(areaId: String, numberPlate: String) {
        loading(_newMonthlyByAreaIdData)
        // branchId is not declared in this class; it comes from BaseViewModel and is sent along
        // with the area ID and plate number.
        xsubscribe(monthlyRepository.findCanBuyCardByAreaId(
                areaId,
                branchId,
                numberPlate
        ), Consumer {
            success(_newMonthlyByAreaIdData, it)
        }, Consumer {
            error(_newMonthlyByAreaIdData, it)
        })
    }

    /**
     * 根据月卡ID获取月卡详情
     */
    fun loadListMonthlyDetail(monthlyCardId: Long) {
        loading(_newListMonthlyDetailData)
        // This method writes to its own LiveData, so a detail request never overwrites the area
        // card list.
        xsubscribe(monthlyRepository.findListMonthlyDetail(monthlyCardId), Consumer {
            success(_newListMonthlyDetailData, it)
        }, Consumer {
            error(_newListMonthlyDetailData, it)
        })
    }
}
