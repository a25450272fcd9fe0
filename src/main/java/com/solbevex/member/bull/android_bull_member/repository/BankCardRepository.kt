/*
 * Wraps the quick-pay bank card endpoints as RxJava Singles, each method forwarding its arguments
 * to one QuickPayBankControllerApi call and mapping the response through an ApiMapper function.
 * Calls that return data use createSingle, while unbind, verify-code, bind and pay use
 * createNullSingle and emit Any. The one API instance is built by ApiFactory.createApiWithToken
 * when the repository is created, and no method keeps state of its own.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.QuickPayBankControllerApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

class BankCardRepository : BaseRepository() {

    private val quickPayBankControllerApi =
        ApiFactory.createApiWithToken(QuickPayBankControllerApi::class.java)

    fun authCardUsingGET(cardNo: String): Single<ApiBankCardBO> {
        return quickPayBankControllerApi.authCardUsingGET(cardNo)
            .map(ApiMapper.createSingle())
    }

    /**
     * Unpacks the bean into positional arguments in the order the API call takes them. Month and
     * year are converted with toInt here, so a null stays null, but a non-numeric value such as
     * "1a" throws NumberFormatException from this method before any Single exists.
     */
    fun saveBankUsingGET(bindCardBean: BindCardBean): Single<String> {
        return quickPayBankControllerApi.saveBankUsingGET(
            bindCardBean.cardNo,
            bindCardBean.idCard,
            bindCardBean.mobile,
            bindCardBean.name,
            bindCardBean.backCode,
            bindCardBean.validMonth?.toInt(),
            bindCardBean.validYear?.toInt(),
            bindCardBean.validCode
        )
            .map(ApiMapper.createSingle())
    }

    fun unbindCardUsingGET(cardId: Int): Single<Any> {
        return quickPayBankControllerApi.unbindCardUsingGET(cardId)
            .map(ApiMapper.createNullSingle())
    }

    fun listCardUsingGET(): Single<List<ApiBankCardBO>> {
        return quickPayBankControllerApi.listCardUsingGET()
            .map(ApiMapper.createSingle())
    }

    fun sendVerifyCodeRx(phone: String): Single<Any> =
        quickPayBankControllerApi.sendVerifyCodeRx(phone)
            .map(ApiMapper.createNullSingle())

    fun bindCard(id: String, code: String): Single<Any> =
        quickPayBankControllerApi.bindCard(id, code)
            .map(ApiMapper.createNullSingle())

    fun bankCardPay(cardId: String, sn: String, code: String): Single<Any> =
        quickPayBankControllerApi.bankCardPay(cardId, sn, code)
            .map(ApiMapper.createNullSingle())



    /**
     * Holds form input for saveBankUsingGET; every field is nullable and mutable and none is
     * checked here, so a missing value reaches the API as null.
     */
    data class BindCardBean(
        var cardNo: String?,
        var idCard: String?,
        var mobile: String?,
        var name: String?,
        var backCode: String?,
        var validMonth: String?,
        var validYear: String?,
        var validCode: String?
    )
}
