/*
 * Wraps IndexApi and BookParkApi calls; each method issues one request and passes the response
 * through an ApiMapper function. City, park, banner, advert and alert calls go through the client
 * created without a token. Notification, card, repay and branch-binding calls, and the booking
 * check, go through token-bearing clients.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.BookParkApi
import com.solbevex.member.bull.android_bull_member.client.api.IndexApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAlertAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBannerBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCardBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import io.reactivex.Single

class IndexRepository : BaseRepository() {
    /**
     * Three clients are built once per repository instance: indexApi and bookParkApi carry the
     * token and indexNoTokenApi does not. Moving a call to the other client changes whether the
     * token is sent with it.
     */
    private val indexApi = ApiFactory.createApiWithToken(IndexApi::class.java)
    private val indexNoTokenApi = ApiFactory.createApiWithoutToken(IndexApi::class.java)
    private val bookParkApi = ApiFactory.createApiWithToken(BookParkApi::class.java)

    /**
     * 获取城市列表中第一个区域的分行Id（优先取其第一个子区域）
     */
    fun getBranchId(): Single<Long> {
        // Uses the first area of the city list; an empty list throws
        // an index error, which surfaces as a Single error.
        return indexNoTokenApi.getCityList()
                .map(ApiMapper.createSingle())
                .map { it[0].children.firstOrNull()?.branchId ?: it[0].branchId }
    }

    /**
     * Both filters default to null and are handed to getCityList unchanged, so callers may give
     * either, both or neither.
     */
    fun getCityList(areaName: String? = null, cityName: String? = null): Single<List<ApiAreaBO>> {
        return indexNoTokenApi.getCityList(areaName, cityName).map(ApiMapper.createSingle())
    }

    fun loadNearbyParks(branchId: Long, latitude: Double?, longitude: Double?, sortType: Int): Single<List<ApiParkBO>> {
        // Sends the same request as getParkList with the same arguments. Latitude and longitude
        // may be null and are forwarded unchanged.
        return indexNoTokenApi.getParkList(branchId, latitude, longitude, sortType).map(ApiMapper.createSingle())
    }

    fun getParkList(branchId: Long, latitude: Double?, longitude: Double?, sortType: Int): Single<List<ApiParkBO>> {
        return indexNoTokenApi.getParkList(branchId, latitude, longitude, sortType)
                .map(ApiMapper.createSingle())
    }

    fun getNotifyMessage(): Single<ApiMemberMessageBO> {
        return indexApi.getIndexNotification().map(ApiMapper.createSingle())
    }

    fun getBannerList(branchId: Long): Single<List<ApiBannerBO>> {
        return indexNoTokenApi.getBannerList(branchId).map(ApiMapper.createSingle())
    }

    fun getRecommendAdvert(branchId: Long): Single<List<ApiAdvertBO>> {
        return indexNoTokenApi.getAdvert(branchId).map(ApiMapper.createSingle())
    }

    fun getCardList(): Single<List<ApiCardBO>> {
        return indexApi.getCardStatus().map(ApiMapper.createSingle())
    }

    fun isNeedRepay(): Single<String> {
        return indexApi.isNeedRepay().map(ApiMapper.createSingle())
    }

    fun getAlertAdvert(): Single<ApiAlertAdvertBO> {
        return indexNoTokenApi.getAlertAdvert().map(ApiMapper.createSingle())
    }

    fun isBookAvailable(branchId: Long): Single<Boolean> {
        return bookParkApi.isBookAvailable(branchId).map(ApiMapper.createSingle())
    }

    fun memberBindBranch(branchId: Long): Single<Any> {
        // Maps the response with createNullSingle instead of createSingle, and the result is typed
        // Any, so callers get no typed payload and only observe success or failure.
        return indexApi.memberBindBranch(branchId).map(ApiMapper.createNullSingle())
    }

}
