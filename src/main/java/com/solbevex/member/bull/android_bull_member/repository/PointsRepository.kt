/*
 * Wraps the token-carrying member and points APIs so that callers get each points, sign-in and
 * coupon-exchange call as a Single of its payload. Every method forwards its arguments unchanged
 * and maps the response through an ApiMapper function: the three ltTime lists use
 * createPageSingle, clickSign uses createNullSingle, and the rest use createSingle. Both API
 * clients are built once, when the repository is constructed.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.MemberApi
import com.solbevex.member.bull.android_bull_member.client.api.PointsApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsTaskBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

class PointsRepository : BaseRepository() {

    /**
     * Only getScoreList goes through this client; every other method here calls pointsApi.
     */
    private val memberApi = ApiFactory.createApiWithToken(MemberApi::class.java)
    private val pointsApi = ApiFactory.createApiWithToken(PointsApi::class.java)

    /**
     * 积分明细
     */
    fun getScoreList(ltTime: Long?): Single<List<ApiScoreBO>> {
        // A null ltTime is forwarded as is, and the page mapper yields the plain list in the
        // Single.
        return memberApi.getScoreList(ltTime).map(ApiMapper.createPageSingle())
    }

    /**
     *
     * 获取积分列表
     *
     * @param ltTime Long? 以第一次访问时服务器UTC时间取到毫秒时间戳
     * @return Single<List<ApiScoreBO>>
     */
    fun getExchangeScoreList(ltTime: Long?): Single<List<ApiScoreBO>> {
        return pointsApi.getExchangeScoreList(ltTime).map(ApiMapper.createPageSingle())
    }

    /**
     *
     * 获取积分兑换列表
     *
     * @param ltTime Long? 以第一次访问时服务器UTC时间取到毫秒时间戳
     * @return Single<List<ApiCouponBO>>
     */
    fun getExchangeCouponList(ltTime: Long?): Single<List<ApiCouponBO>> {
        return pointsApi.getExchangeCouponList(ltTime).map(ApiMapper.createPageSingle())
    }

    /**
     * 积分兑换
     *
     * @param couponId Long  券id
     * @return Single<Long>
     */
    fun exchange(couponId: Long): Single<Long> {
        return pointsApi.exchange(couponId).map(ApiMapper.createSingle())
    }

    /**
     * 获取积分信息详情
     *
     * @return Single<ApiPointsDetailBO>
     */
    fun getPointInfo(): Single<ApiPointsDetailBO> {
        return pointsApi.pointDetail.map(ApiMapper.createSingle())
    }

    /**
     * 获取积分信息任务列表信息
     *
     * @return Single<List<ApiPointsTaskBO>>
     */
    fun getPointTaskList(): Single<List<ApiPointsTaskBO>> {
        return pointsApi.pointTaskList.map(ApiMapper.createSingle())
    }

    /**
     * 获取签到日历
     *
     * @return Single<List<ApiSignDataBO>>
     */
    fun getSignDate(): Single<List<ApiSignDataBO>> {
        return pointsApi.signDate.map(ApiMapper.createSingle())
    }

    /**
     * 点击签到
     *
     * @return Single<Any>
     */
    fun clickSign(): Single<Any> {
        // Unlike the other calls this uses createNullSingle, so the result is typed Any and
        // callers should act on success or error, not on the emitted value.
        return pointsApi.clickSign().map(ApiMapper.createNullSingle())
    }
}
