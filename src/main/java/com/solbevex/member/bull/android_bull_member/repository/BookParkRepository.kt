/*
 * Exposes parking-reservation calls as RxJava types, split across two APIs: BookParkApi for parks,
 * durations, plates, rules, booking, unlocking and cancelling, and ParkRecordApi for reading
 * reservation records. Each method forwards its arguments unchanged and picks an ApiMapper
 * function by result shape: createSingle for a body, createPageSingle for paged record lists,
 * createNullSingle for unlock, and createCompletable through flatMapCompletable for cancellation.
 * Both API instances are created once with the repository.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.BookParkApi
import com.solbevex.member.bull.android_bull_member.client.api.ParkRecordApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookParkSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPreordainDurationBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Completable
import io.reactivex.Single

class BookParkRepository : BaseRepository() {
    private val bookParkApi = ApiFactory.createApiWithToken(BookParkApi::class.java)
    private val parkRecordApi = ApiFactory.createApiWithToken(ParkRecordApi::class.java)

    fun getBookParkList(
        branchId: Long,
        parkName: String,
        latitude: Double?,
        longitude: Double?
    ): Single<List<ApiParkBO>> = bookParkApi
        .getBookParkList(branchId, parkName, latitude, longitude)
        .map(ApiMapper.createSingle())

    /**
     * The type argument is written out here, while the other createSingle calls infer it from the
     * declared return type.
     */
    fun bookPark(bookParkSaveVO: ApiBookParkSaveVO): Single<ApiPayResultBO> = bookParkApi.bookPark(bookParkSaveVO)
        .map(ApiMapper.createSingle<ApiPayResultBO>())

    fun unlock(orderId: Long): Single<Any> = bookParkApi.unlock(orderId)
        .map(ApiMapper.createNullSingle())

    fun getTimeDuration(parkId: Long): Single<List<ApiPreordainDurationBO>> = bookParkApi
        .getDurationList(parkId)
        .map(ApiMapper.createSingle())

    fun getBookRecordDetail(recordId: Long): Single<ApiBookRecordBO> = parkRecordApi
        .getBookRecordDetail(recordId)
        .map(ApiMapper.createSingle())

    /**
     * ltTime defaults to null and is forwarded unchanged, so a caller can omit it; the paged
     * response is unwrapped into a plain list by createPageSingle.
     */
    fun getBookRecordList(ltTime: Long? = null): Single<List<ApiBookRecordBO>> = parkRecordApi
        .getBookRecordList(ltTime)
        .map(ApiMapper.createPageSingle())

    /**
     * flatMapCompletable leaves the caller only completion or an error, with no response value.
     */
    fun cancelBookOrder(orderId: Long): Completable = bookParkApi
        .cancelBookOrder(orderId)
        .flatMapCompletable(ApiMapper.createCompletable())

    fun getBookPlateList(): Single<List<ApiPlateBO>> = bookParkApi
        .getBookPlateList()
        .map(ApiMapper.createSingle())

    fun getBookRule(branchId: Long): Single<String> = bookParkApi
        .getBookRule(branchId)
        .map(ApiMapper.createSingle())
}
