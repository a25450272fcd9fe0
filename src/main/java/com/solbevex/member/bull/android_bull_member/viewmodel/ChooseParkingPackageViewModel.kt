/*
 * Loads the parking packages that a plate can buy in the current branch and converts them to view
 * objects for a list screen.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.MonthlyRepository
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO

class ChooseParkingPackageViewModel : BaseViewModel() {
    private val monthlyParkRepository = MonthlyRepository()

    private val _parkingPackageList = MutableLiveData<Resource<List<ParkingPackageDetailVO>>>()
    val parkingPackageList: LiveData<Resource<List<ParkingPackageDetailVO>>> get() = _parkingPackageList

    /**
     * 购买停车包月，停车套餐数据列表
     */
    fun loadParkList(numberPlate: String, searchKey: String? = null) {
        loading(_parkingPackageList)
        // The branch comes from the inherited getBranchId rather than from a parameter. Each
        // result is passed through BeanUtils.copy with ParkingPackageDetailVO's class before
        // invoke stores it, which gives the LiveData its List<ParkingPackageDetailVO> type.
        // searchKey defaults to null and is passed on unchanged.
        invoke(monthlyParkRepository.getListCanBuyParkingPackage(getBranchId(), numberPlate, searchKey)
                .map { BeanUtils.copy(it, ParkingPackageDetailVO::class.java) },
                _parkingPackageList)
    }
}
