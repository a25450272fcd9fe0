/*
 * Declares Retrofit endpoints for paying to park at a lot. They fetch or refresh a token, look up
 * a lot's device info, the member's plates and a branch's time scale, check a lot and a plate's
 * type, price a stay, pay or renew, push lock status, and list coupons for an order, price them
 * and pay the order. Every call returns an RxJava Single of an ApiResponse, and nullable query
 * arguments passed as null are left out of the URL. getCompanySetting and getTimeScale send the
 * same GET to api/parking/timeScale and both yield ApiCompanySettingBO. park defaults userCouponId
 * to null, so a call without a coupon omits it.
 */
package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.ApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotDeviceInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingLockStatusSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO

import io.reactivex.Single

import java.math.BigDecimal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 停车
 */
interface ParkApi {

    /**
     * Returns the token as a plain String payload and takes no arguments.
     */
    @GET("api/parking/getDdtcToken")
    fun getDdtcToken(): Single<ApiResponse<String>>

    /**
     * It has the same request and response shape as getDdtcToken and differs only in the refresh
     * path.
     */
    @GET("api/parking/refreshDdtcToken")
    fun refreshDdtcToken(): Single<ApiResponse<String>>

    /**
     * @param branchId
     * @param lotCode
     * @param plateNum
     * @return
     */
    @GET("api/parking/getLotDeviceInfo")
    fun getLotDeviceInfo(
        @Query("branchId") branchId: Long, @Query("lotCode") lotCode: String,
        @Query("plateNum") plateNum: String?
    ): Single<ApiResponse<ApiLotDeviceInfoBO>>

    /**
     * Lists plates through the parking path, while BookParkApi.getBookPlateList uses the preordain
     * path for the same ApiPlateBO type.
     */
    @GET("api/parking/listNumberPlate")
    fun getPlateList(): Single<ApiResponse<List<ApiPlateBO>>>


    /**
     * @param branchId
     * @return
     */
    @GET("api/parking/timeScale")
    fun getCompanySetting(
        @Query("branchId") branchId: Long?
    ): Single<ApiResponse<ApiCompanySettingBO>>

    /**
     * @param branchId
     * @param lotCode
     * @param numberPlate
     * @param minute
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/renewPayment")
    fun renewPayment(
        @Query("branchId") branchId: Long?, @Query("lotCode") lotCode: String?,
        @Query("numberPlate") numberPlate: String?, @Query("minute") minute: Int?
    ): Single<ApiResponse<ApiPaymentBO>>

    /**
     * @param branchId
     * @return
     */
    @GET("api/parking/timeScale")
    fun getTimeScale(
        @Query("branchId") branchId: Long?
    ): Single<ApiResponse<ApiCompanySettingBO>>

    /**
     * @param branchId
     * @param lotCode
     * @param numberPlate
     * @param payType
     * @param minute
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/payment")
    fun park(
        @Query("branchId") branchId: Long?, @Query("lotCode") lotCode: String,
        @Query("numberPlate") numberPlate: String, @Query("payType") payType: Int?,
        @Query("minute") minute: Int?, @Query("userCouponId") userCouponId: Long? = null
    ): Single<ApiResponse<ApiPaymentBO>>


    /**
     * This is the only method in this interface with a request body. ApiParkingLockStatusSaveVO is
     * serialised by whichever converter Retrofit is built with, and the answer is a String
     * payload.
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/pushLockStatus")
    fun pushLockStatus(
        @Body vo: ApiParkingLockStatusSaveVO
    ): Single<ApiResponse<String>>

    /**
     * @param branchId
     * @param lotCode
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/checkLot")
    fun checkLotAvailable(
        @Query("branchId") branchId: Long,
        @Query("lotCode") lotCode: String
    ): Single<ApiResponse<Any>>

    /**
     * @param orderCode
     * @param type
     * @return
     */
    @GET("api/parking/listCoupon")
    fun getOrderCouponList(
        @Query("orderCode") orderCode: String,
        @Query("type") type: Int
    ): Single<ApiResponse<List<ApiCouponBO>>>

    /**
     * @param branchId
     * @param lotCode
     * @param numberPlate
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/fingdIsVip")
    fun getPlateType(
        @Query("branchId") branchId: Long?,
        @Query("lotCode") lotCode: String,
        @Query("numberPlate") numberPlate: String
    ): Single<ApiResponse<Int>>

    /**
     * This method is overloaded with the next one. This one-argument form calls
     * api/parking/findCoupon and returns an ApiParkingAmountBO for the order. The two-argument
     * form calls findCouponAmount and returns a BigDecimal. Kotlin picks between them by argument
     * count.
     */
    @POST("api/parking/findCoupon")
    fun getCouponAmount(
        @Query("orderCode") orderCode: String
    ): Single<ApiResponse<ApiParkingAmountBO>>

    /**
     * Adds the chosen coupon as userCouponId. The amount comes back as a BigDecimal, which keeps
     * exact decimal values instead of binary floating-point ones.
     */
    @POST("api/parking/findCouponAmount")
    fun getCouponAmount(
        @Query("orderCode") orderCode: String,
        @Query("userCouponId") couponId: Long
    ): Single<ApiResponse<BigDecimal>>

    /**
     * Pays an existing order by its code. paymentMark is always sent, while cardId, outTradeNo and
     * couponId are nullable and are omitted from the query when null.
     */
    @POST("api/parking/parkingOrderPay")
    fun payOrder(
        @Query("orderCode") orderCode: String,
        @Query("paymentMark") paymentMark: String,
        @Query("cardId") cardId: String?,
        @Query("outTradeNo") outTradeNo: String?,
        @Query("userCouponId") couponId: Long?
    ): Single<ApiResponse<ApiPayResultBO>>

    /**
     * Posts to the same parkingOrderPay path as payOrder but sends only orderCode. It reads the
     * response as ApiPaymentBO rather than ApiPayResultBO, so each caller must use the method
     * whose response type it expects.
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/parkingOrderPay")
    fun payParkOrder(
        @Query("orderCode") orderCode: String
    ): Single<ApiResponse<ApiPaymentBO>>

    /**
     * Asks for an ApiParkingAmountBO for a lot, plate and number of minutes. branchId and minute
     * may be null and are then omitted, while lotCode and numberPlate are always sent.
     */
    @Headers("Content-Type:application/json")
    @POST("api/parking/fingdAmount")
    fun calculateCost(
        @Query("branchId") branchId: Long?, @Query("lotCode") lotCode: String,
        @Query("minute") minute: Int?, @Query("numberPlate") numberPlate: String
    ): Single<ApiResponse<ApiParkingAmountBO>>
}
