/*
 * Groups vehicle and real-name verification calls over one CarManageApi instance, returning
 * Singles for queries and Completables for writes. Queries map responses through
 * ApiMapper.createSingle, and writes pass them to ApiMapper.createCompletable through
 * flatMapCompletable. Most methods forward their arguments unchanged, but addCar, authCar and
 * saveCardInfo reshape them first.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.activity.VerifiedActivity
import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.bean.ApiCarBO
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationBO
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationSaveVO
import com.solbevex.member.bull.android_bull_member.client.api.CarManageApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Completable
import io.reactivex.Single

class CarManageRepository : BaseRepository() {

    private val carManageApi = ApiFactory.createApiWithToken(CarManageApi::class.java)

    fun getCarList(): Single<List<ApiCarManageBO>> =
        carManageApi.getCarList()
            .map(ApiMapper.createSingle())

    /**
     * Reads a different endpoint and model from getCarList: listCarUsingGET, which yields ApiCarBO
     * items.
     */
    fun getCarListScan(): Single<List<ApiCarBO>> =
        carManageApi.listCarUsingGET()
            .map(ApiMapper.createSingle())

    fun setDefaultCar(carId: Long): Completable =
        carManageApi.setDefaultCar(carId)
            .flatMapCompletable(ApiMapper.createCompletable())

    fun removeCar(carId: Long): Completable =
        carManageApi.removeCar(carId)
            .flatMapCompletable(ApiMapper.createCompletable())

    /**
     * The first API argument is always false, so callers choose only newEnergy and the plate.
     */
    fun addCar(newEnergy: Boolean, plate: String): Completable =
        carManageApi.addCar(false, newEnergy, plate)
            .flatMapCompletable(ApiMapper.createCompletable())

    fun getCarDetail(carId: Long): Single<ApiCarManageBO> = carManageApi
        .getCarDetail(carId)
        .map(ApiMapper.createSingle())

    /**
     * Passes backImage before frontImage, the reverse of this method's own parameter order, so the
     * two must not be swapped when either signature is edited.
     */
    fun authCar(frontImage: String, backImage: String, plate: String): Completable = carManageApi
        .authCar(backImage, frontImage, plate)
        .flatMapCompletable(ApiMapper.createCompletable())

    fun getPlatePrefix(cityName: String): Single<String> = carManageApi
        .getPlatePrefix(cityName)
        .map(ApiMapper.createSingle())

    fun detailCardInfo(): Single<ApiRealNameAuthenticationBO> = carManageApi.detailUsingGET2()
        .map(ApiMapper.createSingle())

    /**
     * Builds the request with chained setters. Both image URLs are asserted non-null with !!, so a
     * null one throws NullPointerException when this method is called, before any Completable
     * exists, while name and cardNum go through unchecked.
     */
    fun saveCardInfo(info: VerifiedActivity.VerifiedBean): Completable =
        carManageApi.saveUsingPOST1(
            ApiRealNameAuthenticationSaveVO().name(info.name)
                .identityCarkNumber(info.cardNum)
                .identityCardFrontImg(info.imageUrlFront!!)
                .identityCardBackImg(info.imageUrlBack!!))
            .flatMapCompletable(ApiMapper.createCompletable())
}
