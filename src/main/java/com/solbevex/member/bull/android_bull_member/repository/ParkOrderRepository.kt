/*
 * Exposes a single parking-order payment call from ParkApi as an RxJava Single. The order code is
 * sent unchanged, and the response goes through ApiMapper.createSingle with ApiPaymentBO as the
 * target type.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.ParkApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

/**
 * 停车订单数据仓库
 */
class ParkOrderRepository : BaseRepository() {

    private val parkOrderApi: ParkApi = ApiFactory.createApiWithToken(ParkApi::class.java)

    /**
     * The target type for createSingle is inferred from the declared return type
     * Single<ApiPaymentBO>.
     */
    fun payParkOrder(orderCode: String): Single<ApiPaymentBO> {
        return parkOrderApi.payParkOrder(orderCode).map(ApiMapper.createSingle())
    }

}
