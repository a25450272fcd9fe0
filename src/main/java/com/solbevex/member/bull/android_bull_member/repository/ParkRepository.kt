package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.ParkApi
import com.solbevex.member.bull.android_bull_member.client.api.ParkLotApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiCompanySettingBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotDeviceInfoBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingLockStatusSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPaymentBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPlateBO
import com.solbevex.member.bull.android_bull_member.common.ApiException
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

import java.math.BigDecimal

/**
 * 车位仓库
 *
 * @property parkLotApi ParkLotApi
 * @property parkApi ParkApi
 */
class ParkRepository(
    private val parkLotApi: ParkLotApi = ApiFactory.createApiWithToken(ParkLotApi::class.java),
    private val parkApi: ParkApi = ApiFactory.createApiWithToken(ParkApi::class.java),
    private val parkLotNoTokenApi: ParkLotApi  = ApiFactory.createApiWithoutToken(ParkLotApi::class.java)
) : BaseRepository() {

    /**
     * 智慧停车前置页面
     */
    fun getParkDetail(parkId: Long, latitude: Double?, longitude: Double?): Single<ApiParkBO> {
        // Uses the client created without a token, so the detail page can load before the user
        // signs in.
        return parkLotNoTokenApi.getParkDetail(parkId, latitude, longitude).map(ApiMapper.createSingle())
    }

    /**
     * 获取停车分区,不获取分区自定义车位
     *
     * @return Single<List<ApiParkBO>>
     */
    fun getParkList(
        latitude: Double?,
        longitude: Double?,
        branchId: Long? = null,
        searchKey: String? = null
    ): Single<List<ApiParkBO>> {
        // Also goes through the no-token client; branchId and searchKey default to null so callers
        // can list parks by location alone.
        return parkLotNoTokenApi.getParkList(latitude, longitude, branchId, searchKey)
            .map(ApiMapper.createSingle())
    }

    /**
     * 获取用户车牌
     *
     * @return Single<List<ApiPlateBO>>
     */
    fun getPlateList(): Single<List<ApiPlateBO>> {
        return parkApi.getPlateList().map(ApiMapper.createSingle())
    }

    /**
     * 获取收费规则
     *
     * @param branchId Long
     * @return Single<ApiCompanySettingBO>
     */
    fun getCompanySetting(branchId: Long): Single<ApiCompanySettingBO> {
        return parkApi.getCompanySetting(branchId).map(ApiMapper.createSingle())
    }

    /**
     * 计算停车费
     *
     * @param branchId Long  公司id
     * @param lotCode String  车位code
     * @param totalMinute Int   分钟
     * @param plate String 车牌号
     * @return Single<ApiParkingAmountBO>
     */
    fun calculateCost(
        branchId: Long,
        lotCode: String,
        totalMinute: Int,
        plate: String
    ): Single<ApiParkingAmountBO> {
        return parkApi.calculateCost(branchId, lotCode, totalMinute, plate)
            .map(ApiMapper.createSingle())
    }

    /**
     * 获取车牌类型
     *
     * @param plate String  车牌号
     * @return Single<Int>
     */
    fun getPlateType(branchId: Long, lotCode: String, plate: String): Single<Int> {
        return parkApi.getPlateType(branchId, lotCode, plate).map(ApiMapper.createSingle())
    }

    /**
     * 触发抬杆
     */
    fun park(branchId: Long, lotCode: String, numberPlate: String, payType: Int, minute: Int?): Single<ApiPaymentBO> {
        // minute is nullable and is passed through as is, so a call without a duration still
        // reaches the server.
        return parkApi.park(branchId, lotCode, numberPlate, payType, minute).map(ApiMapper.createSingle())
    }

    /**
     * 检查车位是否可用
     *
     * @param branchId Long
     * @param lotCode String
     * @return Single<Any>
     */
    fun checkLotAvailable(branchId: Long, lotCode: String): Single<Any> {
        // This call does not go through ApiMapper: a failed response is turned into an
        // ApiException carrying the server's errorDescription.
        return parkApi.checkLotAvailable(branchId, lotCode)
            .map {
                // Any failure flag aborts the Single, so subscribers see availability only as
                // success versus error.
                if (!it.isSuccess) {
                    throw ApiException(it.errorDescription)
                }
                // The response body is discarded; a plain Any() is emitted only to signal that the
                // lot is usable.
                Any()
            }
    }

    /**
     * 查询公司Id对应分区列表
     *
     * @param parkId Long
     * @return Single<List<ApiLotBO>>
     */
    fun getLotList(parkId: Long): Single<List<ApiLotBO>> {
        // Uses the token client, unlike getParkDetail and getParkList, so it needs a signed-in
        // user.
        return parkLotApi.getLotList(parkId)
            .map(ApiMapper.createSingle())
    }

    /**
     * 获取公司配置
     *
     * @param branchId Long 公司Id
     * @return Single<ApiCompanySettingBO>
     */
    fun getTimeScale(branchId: Long): Single<ApiCompanySettingBO> {
        return parkApi.getTimeScale(branchId).map(ApiMapper.createSingle())
    }

    /**
     * 续停车
     *
     * @param branchId Long 公司Id
     * @param lotCode String? 车位编号
     * @param plate String?  车牌号
     * @param minute Int? 新总时长
     * @return Single<ApiPaymentBO>
     */
    fun renewPayment(branchId: Long, lotCode: String?, plate: String?, minute: Int?)
            : Single<ApiPaymentBO> {
        // Every argument except branchId may be null and is forwarded unchanged; per the doc,
        // minute is the new total duration, not the amount added.
        return parkApi.renewPayment(branchId, lotCode, plate, minute).map(ApiMapper.createSingle())
    }

    /**
     * 查询用户停车订单优惠券
     *
     * @param orderCode String
     * @return Single<ApiParkingAmountBO>
     */
    fun getCouponAmount(orderCode: String): Single<ApiParkingAmountBO> {
        return parkApi.getCouponAmount(orderCode).map(ApiMapper.createSingle())
    }

    /**
     * 使用优惠券,获取支付信息
     *
     * @param orderCode String
     * @param couponId Long
     * @return Single<BigDecimal>
     */
    fun getCouponAmount(orderCode: String, couponId: Long): Single<BigDecimal> {
        // This overload takes a couponId and returns the amount as a BigDecimal, unlike the
        // single-argument form, which returns ApiParkingAmountBO.
        return parkApi.getCouponAmount(orderCode, couponId).map(ApiMapper.createSingle())
    }

    /**
     * * 支付停车费
     *
     * @param orderCode String
     * @param paymentMark String
     * @param cardId String?
     * @param outTradeNo String?
     * @param couponId Long?
     * @return Single<ApiPayResultBO>
     */
    fun payOrder(
        orderCode: String,
        paymentMark: String,
        cardId: String?,
        outTradeNo: String?,
        couponId: Long?
    )
            : Single<ApiPayResultBO> {
        return parkApi.payOrder(orderCode, paymentMark, cardId, outTradeNo, couponId)
            .map(ApiMapper.createSingle())
    }

    /**
     * * 查询用户停车订单可用优惠券
     *
     * @param orderCode String
     * @return Single<List<ApiCouponBO>>
     */
    fun getOrderCouponList(orderCode: String, type: Int): Single<List<ApiCouponBO>> {
        return parkApi.getOrderCouponList(orderCode, type).map(ApiMapper.createSingle())
    }

    /**
     * 获取多点币token
     * @return Single<String>
     */
    fun getDdtcToken(): Single<String> {
        return parkApi.getDdtcToken().map(ApiMapper.createSingle())
    }

    /**
     * 刷新多点币token
     * @return Single<String>
     */
    fun refreshDdtcToken(): Single<String> {
        return parkApi.refreshDdtcToken().map(ApiMapper.createSingle())
    }

    /**
     * 获取地锁信息
     */
    fun getLotDeviceInfo(
        branchId: Long,
        lotCode: String,
        plateNum: String?
    ): Single<ApiLotDeviceInfoBO> {
        return parkApi.getLotDeviceInfo(branchId, lotCode, plateNum)
            .map(ApiMapper.createSingle())
    }

    /**
     * 地锁升降
     *
     * @param vo ApiParkingLockStatusSaveVO
     * @return Single<String>
     */
    fun pushLockStatus(vo: ApiParkingLockStatusSaveVO): Single<String> {
        return parkApi.pushLockStatus(vo).map(ApiMapper.createSingle())
    }
}
