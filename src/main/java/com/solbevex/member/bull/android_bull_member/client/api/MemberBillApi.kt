package com.solbevex.member.bull.android_bull_member.client.api

import com.solbevex.member.bull.android_bull_member.client.PageApiResponse
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberBillBO

import io.reactivex.Single

import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 账单
 */
interface MemberBillApi {

    /**
     * 账单列表
     * @param ltTime
     * @param type
     * @return
     */
    @Headers(value = ["Content-Type:application/json"])
    @POST("api/bill/list")
    fun getBillList(
        @Query("ltTime") ltTime: Long? = null,
        @Query("type") type: Int? = null
    ): Single<PageApiResponse<ApiMemberBillBO>>
}
