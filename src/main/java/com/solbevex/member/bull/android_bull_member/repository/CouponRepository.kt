/*
 * Fetches a page of coupons of one type through CouponApi and unwraps it into a list with
 * ApiMapper.createPageSingle.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.CouponApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

class CouponRepository : BaseRepository() {
    private val couponApi = ApiFactory.createApiWithToken(CouponApi::class.java)

    /**
     * The API takes ltTime before type, the reverse of this signature. ltTime defaults to null.
     */
    fun getCouponList(type: Int, ltTime: Long? = null): Single<List<ApiCouponBO>> = couponApi
        .getCouponList(ltTime, type)
        .map(ApiMapper.createPageSingle())
}
