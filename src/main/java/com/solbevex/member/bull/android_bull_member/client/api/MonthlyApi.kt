/*
 * Declares Retrofit endpoints for monthly cards and parking packages. They list the packages or
 * monthly plans a plate can buy, check a plate against a card before it is opened, fetch
 * selectable start dates and plan details, list cards and parks by area, and pay for a package or
 * a plan. Every method is a POST whose values all travel as query parameters. Each returns an
 * RxJava Single of an ApiResponse, except the plate's package list, which returns a
 * PageApiResponse. Parameters that default to null are dropped from the URL when left out, so
 * callers may omit referrerNo, carParkName, monthlyCardName, startDate and cardId.
 */
package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.ApiResponse
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiNewMonthlyBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO

import io.reactivex.Single

import java.util.Date

import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several Kotlin parameter names differ from the query keys they fill. In
 * getListCanBuyParkingPackage, latitude is sent as numberPlate. In getStartDayList and
 * openMonthlyService, planId is sent as monthlyCardId. Match arguments by key, not by name.
 * paymentParkingPackage sends every chosen package id inside the one packageIdList string, so the
 * caller builds that string. findCanBuyCardByAreaId and findParkByAreaId take areaId as a String
 * while branchId is a Long, and both return lists of ApiNewMonthlyBO. If getStartDayList is given
 * a null planId, monthlyCardId is left out of the request.
 */
interface MonthlyApi {
    /**
     * 一键开通月卡包
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/parkingPackage/multiPaymentParkingPackage")
    fun paymentParkingPackage(
        @Query("branchId") branchId: Long,
        @Query("packageIdList") packageIdList: String,
        @Query("numberPlate") numberPlate: String,
        @Query("paymentMark") paymentMark: String,
        @Query("referrerNo") referrerNo: String? = null
    ): Single<ApiResponse<ApiPayResultBO>>

    /**
     * 查询可用月卡包列表
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/parkingPackage/listCanBuyParkingPackage")
    fun getListCanBuyParkingPackage(
        @Query("branchId") branchId: Long,
        @Query("numberPlate") latitude: String,
        @Query("carParkName") carParkName: String? = null
    ): Single<ApiResponse<List<ApiParkingPackageDetailBO>>>

    /**
     * 查询用户包月卡列表
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/parkingPackage/listUserNumberPlateParkingPackageDetail")
    fun findListUserNumberPlateParkingPackage(
        @Query("numberPlate") numberPlate: String,
        @Query("ltTime") ltTime: Long?
    ): Single<PageApiResponse<ApiParkingPackageBO>>

    /**
     * 开通月卡差异校验
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/monthly/paymentCheck")
    fun paymentCheck(
        @Query("numberPlate") numberPlate: String,
        @Query("monthlyParkCardId") monthlyParkCardId: Long
    ): Single<ApiResponse<String>>

    /**
     * 查询可选择的开始日期
     * 入参 月卡ID 车牌
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/monthly/getStartDate")
    fun getStartDayList(
        @Query("monthlyCardId") planId: Long?,
        @Query("numberPlate") plate: String
    ): Single<ApiResponse<List<Date>>>

    /**
     * 查询月卡列表
     * 入参 车场ID 车牌 月卡名称
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/monthly/listMonthly")
    fun getMonthlyCardList(
        @Query("carParkId") carParkId: Long?,
        @Query("numberPlate") numberPlate: String,
        @Query("monthlyCardName") monthlyCardName: String? = null
    ): Single<ApiResponse<List<ApiMonthlyPlanBO>>>

    /**
     * 月卡-查询满足条件的月卡套餐列表
     * @param branchId
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/appMonthlyPark/findCanBuyCardByAreaId")
    fun findCanBuyCardByAreaId(
        @Query("areaId") areaId: String,
        @Query("branchId") branchId: Long,
        @Query("numberPlate") numberPlate: String
    ): Single<ApiResponse<List<ApiNewMonthlyBO>>>

    /**
     * 月卡-查询某个月卡套餐下的车场
     * @param branchId
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/appMonthlyPark/findParkByAreaId")
    fun findParkByAreaId(
        @Query("areaId") areaId: String,
        @Query("branchId") branchId: Long
    ): Single<ApiResponse<List<ApiNewMonthlyBO>>>

    /**
     * 查询月卡的套餐详情
     * @param monthlyCardId
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/monthly/listMonthlyDetail")
    fun findListMonthlyDetail(
        @Query("monthlyCardId") monthlyCardId: Long
    ): Single<ApiResponse<List<ApiMonthlyPlanBO>>>

    /**
     * 月卡-开通套餐
     * @param planId 入参 月卡ID
     * @param numberPlate 入参 车牌
     * @param paymentMark 入参 支付方式
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/monthly/payment")
    fun openMonthlyService(
        @Query("monthlyCardId") planId: Long,
        @Query("numberPlate") numberPlate: String,
        @Query("paymentMark") paymentMark: String,
        @Query("startDate") startDate: Long? = null,
        @Query("cardId") cardId: Long? = null
    ): Single<ApiResponse<ApiPayResultBO>>
}
