/*
 * Loads a single invoice by id and publishes it as loading, then success or error, through the
 * read-only invoice LiveData.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.repository.InvoiceRepository

import io.reactivex.functions.Consumer

/**
 * 发票详情
 */
class InvoiceDetailViewModel : BaseViewModel() {
    private var invoiceRepository = InvoiceRepository()
    private val _invoice = MutableLiveData<Resource<ApiInvoiceBO>>()

    val invoice : LiveData<Resource<ApiInvoiceBO>>
        get() = _invoice

    fun loadInvoiceDetail(invoiceId: Long) {
        // Loading is posted first. Calling again with another id overwrites the same LiveData with
        // the new request's states.
        _invoice.value = Resource.loading()
        xsubscribe(invoiceRepository.getInvoiceDetail(invoiceId),
                Consumer {
                    _invoice.value = Resource.success(it)
                },
                Consumer {
                    _invoice.value = Resource.error(it.message, it)
                })
    }



}
