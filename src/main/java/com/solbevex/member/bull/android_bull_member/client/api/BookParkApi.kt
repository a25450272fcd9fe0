/*
 * Declares the Retrofit endpoints for reserving a parking space. They list reservable car parks, a
 * park's reservation durations and the member's plates, read a branch's reservation rule and
 * on/off switch, place a reservation, and unlock or cancel an order by id. Each call returns an
 * RxJava Single of an ApiResponse. Except bookPark, every path begins with a slash, so Retrofit
 * resolves those paths from the host root instead of under the base URL's path.
 */
package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.ApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookParkSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPreordainDurationBO

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 预定车位
 */
interface BookParkApi {

    /**
     * 预定车位
     *
     * @param bookParkSaveVO
     */
    @POST("api/preordain/preordain")
    fun bookPark(
        @Body bookParkSaveVO: ApiBookParkSaveVO
    ): Single<ApiResponse<ApiPayResultBO>>

    /**
     * @param branchId
     * @param parkName
     * @param latitude
     * @param longitude
     * @return
     */
    @GET("/api/preordain/listCarPark")
    fun getBookParkList(
        @Query("branchId") branchId: Long,
        @Query("name") parkName: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): Single<ApiResponse<List<ApiParkBO>>>

    /**
     * @param parkId
     * @return
     */
    @GET("/api/preordain/listPreordainDuration")
    fun getDurationList(
        @Query("parkId") parkId: Long
    ): Single<ApiResponse<List<ApiPreordainDurationBO>>>

    /**
     * Reads plates from the preordain path, which is separate from ParkApi.getPlateList, although
     * both return ApiPlateBO.
     */
    @GET("/api/preordain/listNumberPlate")
    fun getBookPlateList(): Single<ApiResponse<List<ApiPlateBO>>>

    /**
     * The rule comes back as a single String payload, keyed only by branch.
     */
    @GET("/api/preordain/preordainRule")
    fun getBookRule(
        @Query("branchId") branchId: Long
    ): Single<ApiResponse<String>>

    /**
     * The Boolean sits inside ApiResponse, so callers handle both that flag and an error emitted
     * by the Single itself.
     */
    @GET("/api/preordain/preordainSwitch")
    fun isBookAvailable(
        @Query("branchId") branchId: Long
    ): Single<ApiResponse<Boolean>>

    /**
     * This is a PUT with the order id as a query parameter and no body. The payload is typed Any,
     * so callers get no typed result beyond the wrapper.
     */
    @PUT("/api/preordain/unlock")
    fun unlock(@Query("orderId") orderId: Long): Single<ApiResponse<Any>>

    /**
     * It has the same shape as unlock: a PUT keyed only by orderId, with an untyped payload.
     */
    @PUT("/api/preordain/cancelPreordain")
    fun cancelBookOrder(@Query("orderId") orderId: Long): Single<ApiResponse<Any>>
}
