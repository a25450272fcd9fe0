/*
 * Submits an invoice request built by the caller and exposes the outcome through envMakeInvoice.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceSaveVO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.repository.InvoiceRepository

class MakeInvoiceViewModel : BaseViewModel() {

    private val invoiceRepository: InvoiceRepository = InvoiceRepository()

    private val _envMakeInvoice = MutableLiveData<Resource<Any>>()
    val envMakeInvoice: LiveData<Resource<Any>> get() = _envMakeInvoice

    /**
     * The ApiInvoiceSaveVO goes to the repository as given. Any field checks must happen before
     * this call, because none are made here.
     */
    fun makeInvoice(invoice: ApiInvoiceSaveVO) {
        invoke(invoiceRepository.makeInvoice(invoice), _envMakeInvoice)
    }
}
