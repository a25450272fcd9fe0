/*
 * Declares Retrofit endpoints for booking records: a paged list that takes an optional ltTime, and
 * a single record looked up by id.
 */
package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.ApiResponse
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * 停车记录
 */
interface ParkRecordApi {

    /**
     * With the default null, ltTime is left out of the query. The result is a PageApiResponse of
     * ApiBookRecordBO.
     */
    @Headers(value = ["Content-Type:application/json"])
    @GET("api/preordainLog/list")
    fun getBookRecordList(
        @Query("ltTime") ltTime: Long? = null
    ): Single<PageApiResponse<ApiBookRecordBO>>

    /**
     * 根据ID查询记录详情
     * @param code
     */
    @GET("api/preordainLog/detail")
    fun getBookRecordDetail(@Query("id") code: Long?): Single<ApiResponse<ApiBookRecordBO>>
}
