/*
 * Wraps the token-authenticated UserApi calls in Rx Singles, mapping each raw response through
 * ApiMapper into a bare value, a list page or an untyped result.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.bean.ElectronicRecordBO
import com.solbevex.member.bull.android_bull_member.client.api.UserApi
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import io.reactivex.Single
import java.math.BigDecimal

class UserRepository:BaseRepository() {
    private val userApi: UserApi = ApiFactory.createApiWithToken(UserApi::class.java)

    fun logout(): Single<Any> =userApi.logout().map(ApiMapper.createNullSingle())

    fun exchangeUsingGET(code: String): Single<BigDecimal> =userApi.exchangeUsingGET(code).map(ApiMapper.createSingle<BigDecimal>())

    fun transferUsingGET(mobile: String, value: BigDecimal): Single<Any> =userApi.transferUsingGET(mobile,value).map(ApiMapper.createNullSingle())

    /**
     * Sends the current time in milliseconds as the first argument on every call, along with the
     * optional type filter, and maps the paged response to its item list.
     */
    fun electronicCouponLogUsingGET(type: Int?): Single<List<ElectronicRecordBO>> =userApi.electronicCouponLogUsingGET(System.currentTimeMillis(),type).map(ApiMapper.createPageSingle<ElectronicRecordBO>())

}
