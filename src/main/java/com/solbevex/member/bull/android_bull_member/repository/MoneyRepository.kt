/*
 * Wraps the finance endpoints of MoneyApi in RxJava Singles for the balance, the list of recharge
 * amounts for a branch, and the recharge request itself. Every response goes through
 * ApiMapper.createSingle, and Kotlin infers the target type from each method's declared return
 * type. No value is checked or changed here; arguments go to MoneyApi exactly as received.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.MoneyApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayAmountBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

import java.math.BigDecimal

/**
 * 财务数据仓库
 */
class MoneyRepository : BaseRepository() {
    /**
     * Built once at construction and shared by all three methods.
     */
    private val moneyApi: MoneyApi = ApiFactory.createApiWithToken(MoneyApi::class.java)

    /**
     * 获取余额
     * @return Single<BigDecimal>
     */
    fun getBalance(): Single<BigDecimal> {
        return moneyApi.getBalance().map(ApiMapper.createSingle())
    }
    /**
     * 获取充值金额列表
     * @param branchId 门店id
     * @return Single<List<ApiPayAmountBO>>
     */
    fun getPayAmountList(branchId: Long): Single<List<ApiPayAmountBO>> {
        // Uses createSingle rather than createPageSingle, so the response maps straight to a List
        // with no paging step.
        return moneyApi.getPayAmountList(branchId).map(ApiMapper.createSingle())
    }

    /**
     * 充值
     * @param bizId 业务id
     * @param bizType 业务类型
     * @param cardId 会员卡id
     * @param branchId 门店id
     * @param payAmount 充值金额
     * @param paymentMark 支付标识
     * @return Single<ApiPayResultBO>
     */
    fun recharge(bizId: String?,
                 bizType: Int?,
                 cardId: String?,
                 branchId: Long?,
                 payAmount: BigDecimal?,
                 paymentMark: String): Single<ApiPayResultBO> {
        // Every argument except paymentMark may be null and is forwarded unchanged, so any null
        // check has to happen in the caller or on the server.
        return moneyApi.recharge(bizId, bizType, cardId, branchId, payAmount, paymentMark).map(ApiMapper.createSingle())
    }
}
