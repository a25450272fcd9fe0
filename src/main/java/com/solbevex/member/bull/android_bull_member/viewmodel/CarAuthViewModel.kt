/*
 * Backs a car authentication screen. authCar uploads a front and a back image through
 * FileRepository, then hands the two returned values and the plate to CarManageRepository, while
 * loadCarDetail fetches one car by id. Each request first calls loading on its own LiveData, then
 * success or error when its Rx stream ends. envAuthCar and carDetail are separate, so the two
 * flows never write into each other's state.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.CarManageRepository
import com.solbevex.member.bull.android_bull_member.repository.FileRepository

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CarAuthViewModel : BaseViewModel() {
    private val carManageRepository = CarManageRepository()
    private val fileRepository = FileRepository()

    private val _carDetail = MutableLiveData<Resource<ApiCarManageBO>>()
    val carDetail: LiveData<Resource<ApiCarManageBO>> get() = _carDetail

    private val _envAuthCar = MutableLiveData<Resource<Any>>()
    val envAuthCar: LiveData<Resource<Any>> get() = _envAuthCar

    fun authCar(frontImage: String, backImage: String, plate: String) {
        loading(_envAuthCar)

        // Upload both images first, then submit their returned paths with the plate
        val d = fileRepository.uploadImages(mutableListOf(frontImage, backImage))
                .flatMapCompletable { list ->
                    carManageRepository.authCar(list[0], list[1], plate)
                }

        // The stream is a Completable, so completion arrives as an Action and success is called
        // with no data.
        xsubscribe(d, Action {
            success(_envAuthCar)
        }, Consumer {
            error(_envAuthCar, it)
        })
    }

    fun loadCarDetail(carId: Long) {
        loading(_carDetail)
        xsubscribe(carManageRepository.getCarDetail(carId), Consumer {
            success(_carDetail, it)
        }, Consumer {
            error(_carDetail, it)
        })
    }
}
