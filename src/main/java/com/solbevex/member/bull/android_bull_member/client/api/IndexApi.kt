/*
 * Declares the Retrofit endpoints behind the home page. They cover adverts and banners for a
 * branch, the pop-up advert, card status, the area and city list of car parks, the top marquee
 * notice, parks near a location ordered by sortType, the arrears notice, and binding the member to
 * a branch. Every method returns an RxJava Single of an ApiResponse. Retrofit drops nullable
 * arguments passed as null from the query. getCityList defaults both names to null, so calling it
 * with no arguments sends no filter.
 */
package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.ApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAlertAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBannerBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 首页(主页)
 */
interface IndexApi {

    /**
     * 广告列表数据
     *
     * @param branchId
     */
    @GET("api/index/advert")
    fun getAdvert(@Query("branchId") branchId: Long?): Single<ApiResponse<List<ApiAdvertBO>>>

    /**
     * 弹窗广告
     */
    @GET("api/index/alertAdvert")
    fun getAlertAdvert(): Single<ApiResponse<ApiAlertAdvertBO>>

    /**
     * Banner列表
     *
     * @param branchId
     */
    @GET("api/index/banner_list")
    fun getBannerList(@Query("branchId") branchId: Long?): Single<ApiResponse<List<ApiBannerBO>>>

    /**
     * 查询认证卡号(车牌)状态
     */
    @GET("api/index/cardStatus")
    fun getCardStatus(): Single<ApiResponse<List<ApiCardBO>>>

    /**
     * 车场分布列表
     */
    @GET("api/index/city_list")
    fun getCityList(
        @Query("areaName") areaName: String? = null,
        @Query("cityName") cityName: String? = null
    ): Single<ApiResponse<List<ApiAreaBO>>>

    /**
     * 通知(顶部跑马灯)
     */
    @GET("api/index/leave_message")
    fun getIndexNotification(): Single<ApiResponse<ApiMemberMessageBO>>

    /**
     * @param branchId 车场品牌ID
     * @param latitude 纬度
     * @param longitude 经度
     * @param sortType
     */
    @GET("api/index/park_list")
    fun getParkList(
        @Query("branchId") branchId: Long?,
        @Query("latitude") latitude: Double?, @Query("longitude") longitude: Double?,
        @Query("sortType") sortType: Int?
    ): Single<ApiResponse<List<ApiParkBO>>>


    /**
     * @return
     */
    @GET("api/index/arrearsNotice")
    fun isNeedRepay(): Single<ApiResponse<String>>

    /**
     * Unlike the other paths in this interface, this one starts with a slash, so Retrofit resolves
     * it from the host root rather than under the base URL's path. The branch id travels as a
     * query parameter on a POST with no body, and the payload is typed Any.
     */
    @POST("/api/member/memberBindBranch")
    fun memberBindBranch(@Query("branchId") branchId: Long):Single<ApiResponse<Any>>
}
