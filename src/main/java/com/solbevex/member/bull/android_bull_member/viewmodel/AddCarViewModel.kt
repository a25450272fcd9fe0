/*
 * Adds a car by plate and new-energy flag, and looks up a plate prefix for the last stored city.
 * Both requests go through the base class's invoke, each with its own LiveData target.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.CarManageRepository

class AddCarViewModel: BaseViewModel() {
    private val carManageRepository: CarManageRepository = CarManageRepository()


    private val _envAddCar = MutableLiveData<Resource<Any>>()
    val envAddCar : LiveData<Resource<Any>> get() = _envAddCar

    private val _platePrefix = MutableLiveData<Resource<String>>()
    val platePrefix : LiveData<Resource<String>> get() = _platePrefix

    fun addCar(isNewEnergy: Boolean,plate: String){
        invoke(carManageRepository.addCar(isNewEnergy, plate),_envAddCar)
    }

    fun loadPlatePrefix(){
        val cityName = SPUtils.getInstance().getString("KEY_HISTORY_CITY_NAME",null)
        // StringUtils.isEmpty is true for null as well as an empty string. With no stored city, no
        // request is made and platePrefix keeps its previous value.
        if (StringUtils.isEmpty(cityName)) return
        invoke(carManageRepository.getPlatePrefix(cityName),_platePrefix)
    }


}
