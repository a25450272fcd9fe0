/*
 * Forwards a plate lookup to the token-carrying scan API and maps the response through
 * ApiMapper.createSingle, so callers receive the road order as a Single.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.ScanApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiRoadOrderBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

class ScanRepository : BaseRepository() {

    private val scanApi = ApiFactory.createApiWithToken(ScanApi::class.java)

    /**
     * 车牌识别信息获取
     */
    fun getOrderDetail(numberPlate: String, parkingCode: String?): Single<ApiRoadOrderBO> {
        // A null parkingCode is passed through unchanged.
        return scanApi.getOrderDetail(numberPlate, parkingCode).map(ApiMapper.createSingle())
    }
}
