/*
 * Holds the state for car management screens: the user's car list, a second list of ApiCarBO from
 * getCarListScan, one car's detail, and the set-default and remove actions. Every operation writes
 * its outcome into its own Resource LiveData. Some do this through an explicit xsubscribe with
 * success and error callbacks, and others through the inherited invoke helper that takes the
 * stream and the target LiveData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.bean.ApiCarBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.CarManageRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CarManageViewModel : BaseViewModel() {
    private val carManageRepository = CarManageRepository()

    private val _carList = MutableLiveData<Resource<List<ApiCarManageBO>>>()
    val carList: LiveData<Resource<List<ApiCarManageBO>>> get() = _carList

    private val _carListScan = MutableLiveData<Resource<List<ApiCarBO>>>()
    val carListScan: LiveData<Resource<List<ApiCarBO>>> get() = _carListScan

    private val _envRemoveCar = MutableLiveData<Resource<Long>>()
    val envRemoveCar: LiveData<Resource<Long>> get() = _envRemoveCar

    private val _envSetDefaultCar = MutableLiveData<Resource<Long>>()
    val envSetDefaultCar: LiveData<Resource<Long>> get() = _envSetDefaultCar

    private val _envAddCar = MutableLiveData<Resource<Any>>()
    val envAddCar: LiveData<Resource<Any>> get() = _envAddCar

    private val _carDetail = MutableLiveData<Resource<ApiCarManageBO>>()
    val carDetail: LiveData<Resource<ApiCarManageBO>> get() = _carDetail

    fun loadCarList() {
        loading(_carList)
        xsubscribe(carManageRepository.getCarList(), Consumer {
            success(_carList, it)
        }, Consumer {
            error(_carList, it)
        })
    }

    fun loadCarListScan() {
        loading(_carListScan)
        // invoke receives the stream and the target LiveData directly, so unlike loadCarList the
        // success and error handling is not spelled out here.
        invoke(carManageRepository.getCarListScan(), _carListScan)
    }

    fun setDefaultCar(carId: Long) {

        xsubscribe(carManageRepository.setDefaultCar(carId), Action {
            // Setting the default completes without a value, so success is posted with the carId
            // passed in, which tells the observer which car became the default.
            success(_envSetDefaultCar, carId)
        }, Consumer {
            error(_envSetDefaultCar, it)
        })
    }

    fun removeCar(carId: Long) {
        loading(_envRemoveCar)
        xsubscribe(carManageRepository.removeCar(carId), Action {
            // The same carId is echoed on success because the removal Completable returns nothing.
            // The observer of envRemoveCar therefore learns which car was removed.
            success(_envRemoveCar, carId)
        }, Consumer {
            error(_envRemoveCar, it)
        })
    }

    fun loadCarDetail(carId: Long) {
        loading(_carDetail)
        // Does the same work as CarAuthViewModel.loadCarDetail, but routes the result through
        // invoke instead of explicit callbacks.
        invoke(carManageRepository.getCarDetail(carId), _carDetail)
    }
}
