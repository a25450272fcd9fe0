/*
 * Pages through the parking packages for one number plate and loads the user's car list. The
 * paging base class calls load with a time cursor and a first-page flag, and both are forwarded to
 * the repository and to invoke. plate must be assigned before any load runs. loadCarList reports
 * its own loading, success and error states through xsubscribe instead of using invoke.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.CarManageRepository
import com.solbevex.member.bull.android_bull_member.repository.MonthlyRepository

/**
 * 月卡
 */
class MonthlyServiceViewModel : PageViewModel() {

    /**
     * ltTime goes to the repository unchanged. isFirst goes to invoke with the paged LiveData.
     */
    override fun load(ltTime: Long?, isFirst: Boolean) {
        invoke(
            monthlyRepository.findListUserNumberPlateParkingPackage(plate, ltTime),
            _newMonthlyData,
            isFirst
        )
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, and the first
     * load reads it.
     */
    lateinit var plate: String

    private val carManageRepository = CarManageRepository()
    private val monthlyRepository = MonthlyRepository()


    private val _carList = MutableLiveData<Resource<List<ApiCarManageBO>>>()
    private val _newMonthlyData = MutableLiveData<PageResource<List<ApiParkingPackageBO>>>()
    val newMonthlyData: LiveData<PageResource<List<ApiParkingPackageBO>>> = _newMonthlyData

    val carList: LiveData<Resource<List<ApiCarManageBO>>> = _carList

    fun loadCarList() {
        // Loading is posted before the subscription, so observers see it before the success or
        // error callback fires.
        loading(_carList)
        carManageRepository.getCarList().xsubscribe({
            success(_carList, it)
        }, {
            error(_carList, it)
        })
    }



}
