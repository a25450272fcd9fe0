package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.ParkingRecordApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

/**
 * Each instance creates its own token-bearing ParkingRecordApi at construction time.
 */
class ParkingRecordRepository : BaseRepository() {

    private val parkingRecordApi = ApiFactory.createApiWithToken(ParkingRecordApi::class.java)

    /**
     * 获取停车记录列表
     *
     * @param status Int  1:进行中, 2:已支付未离场, 4:已完成, 8:已取消; 多个状态 1+2=3
     * @param parkingType Int 1; 临停车, 2: 月卡, 3: 充值卡，不传表示查全部
     * @param ltTime Long? page 以第一次访问时服务器UTC时间取到毫秒时间戳
     */
    fun getParkingRecordList(status: Int, parkingType: Int?, ltTime: Long?): Single<List<ApiParkingRecordBO>> {
        // The repository's parameter order differs from the API's: ltTime is passed before
        // parkingType. Keep this mapping when editing either signature.
        return parkingRecordApi.getParkingRecordList(status, ltTime, parkingType)
            .map(ApiMapper.createSingle())
    }

    /**
     * * 多笔停车订单支付结算计费处理
     *
     * @param orderCodes String 订单号集合，逗号隔开
     * @param paymentMark String 1:app,2:支付宝小程序,3:微信小程序
     * @param cardId Long?  非必填，优惠卡Id
     */
    fun payOverdueOrders(orderCodes: String, paymentMark: String, cardId: Long?): Single<ApiPayResultBO> {
        // The API takes cardId before paymentMark, the reverse of this method's parameters, so the
        // arguments are reordered here.
        return parkingRecordApi.payOverdueOrders(orderCodes, cardId, paymentMark)
            .map(ApiMapper.createSingle())
    }

    /**
     * 获取停车记录详情
     *
     * @param orderCode String
     * @return Single<ApiParkingRecordBO>
     */
    fun getParkingRecordDetail(orderCode: String): Single<ApiParkingRecordBO> {
        return parkingRecordApi.getParkingRecordDetail(orderCode)
            .map(ApiMapper.createSingle())
    }

    /**
     * * 订单评分
     *
     * @param ratingNum Int  评分
     * @param orderId Long  订单Id
     * @return Single<Any>
     */
    fun ratingOrder(ratingNum: Int, orderId: Long): Single<Any> {
        return parkingRecordApi.ratingOrder(ratingNum, orderId).map(ApiMapper.createSingle())
    }
}
