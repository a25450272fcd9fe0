/*
 * Forwards invoice calls to the token-bearing InvoiceApi. Creating an invoice yields a Completable
 * with no value. The two list calls go through ApiMapper's page mapper and return a plain List,
 * and the detail call maps to one ApiInvoiceBO.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.InvoiceApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceSaveVO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import io.reactivex.Completable
import io.reactivex.Single

class InvoiceRepository : BaseRepository() {

    private val invoiceApi = ApiFactory.createApiWithToken(InvoiceApi::class.java)

    fun makeInvoice(invoice: ApiInvoiceSaveVO): Completable {
        // ApiMapper.createCompletable() turns the response into a Completable, so no payload
        // reaches the caller, only completion or an error.
        return invoiceApi.makeInvoice(invoice).flatMapCompletable(ApiMapper.createCompletable())
    }

    fun getInvoiceList(ltTime: Long?, type: Int?): Single<List<ApiInvoiceOrderBO>> {
        return invoiceApi.getInvoiceOrderList(ltTime, type).map(ApiMapper.createPageSingle())
    }

    /**
     * ltTime defaults to null and, as in getInvoiceList, is forwarded to the API unchanged.
     */
    fun getHistoryInvoiceList(ltTime: Long? = null): Single<List<ApiInvoiceBO>> {
        return invoiceApi.getHistoryInvoiceList(ltTime).map(ApiMapper.createPageSingle())
    }

    fun getInvoiceDetail(invoiceId: Long): Single<ApiInvoiceBO> {
        return invoiceApi.getInvoiceDetail(invoiceId).map(ApiMapper.createSingle())
    }

}
