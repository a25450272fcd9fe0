/*
 * Provides pages of past invoices by overriding PageViewModel's load. Each page's PageResource
 * goes into one LiveData that the screen observes.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.InvoiceRepository

/**
 * 历史发票
 */
class InvoiceHistoryViewModel : PageViewModel() {
    private val invoiceRepository = InvoiceRepository()
    private val _historyInvoiceList = MutableLiveData<PageResource<List<ApiInvoiceBO>>>()

    override fun load(ltTime: Long?, isFirst: Boolean) {
        // ltTime, which may be null, goes straight to the repository as the paging argument.
        // isFirst is forwarded to invoke together with the target LiveData.
        invoke(invoiceRepository.getHistoryInvoiceList(ltTime), _historyInvoiceList, isFirst)
    }

    val historyInvoiceList : LiveData<PageResource<List<ApiInvoiceBO>>>
        get() = _historyInvoiceList
}
