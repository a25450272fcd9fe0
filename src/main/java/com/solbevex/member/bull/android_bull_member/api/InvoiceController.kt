/*
 * Wraps an InvoiceApi service to fetch invoice orders asynchronously and report the outcome to a
 * MyCallBackListener. The call is enqueued. A successful response becomes a new
 * ListResponseOfApiInvoiceOrderBO built from copied items. A network failure or HTTP error becomes
 * a BaseBean carrying a message.
 */
package com.solbevex.member.bull.android_bull_member.api

import com.solbevex.member.bull.android_bull_member.client.api.InvoiceApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.client.model.ListResponseOfApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InvoiceController(invoice: InvoiceApi) : CommonController() {
    /**
     * Nullable although init always assigns the non-null constructor argument; the safe calls mean
     * a null here would skip the request and neither listener method would fire.
     */
    private var invoiceControllerApi: InvoiceApi?
    fun getFindInvoiceOrderUsing(id: Long, type: Int, myCallBackListener: MyCallBackListener) {
        invoiceControllerApi?.findInvoiceOrderUsingGET(id, type)?.enqueue(object : Callback<ListResponseOfApiInvoiceOrderBO> {
            override fun onFailure(call: Call<ListResponseOfApiInvoiceOrderBO>, t: Throwable) {
                // t.message can be null, and it is passed into BaseBean unchanged.
                myCallBackListener.failed(BaseBean(t.message))
            }

            override fun onResponse(call: Call<ListResponseOfApiInvoiceOrderBO>, response: Response<ListResponseOfApiInvoiceOrderBO>) {
                if (response.isSuccessful) {
                    // When the body or its items list is null, BeanUtils.copy receives null.
                    val apiInvoiceOrderBeanList = BeanUtils.copy(response.body()?.items, ApiInvoiceOrderBO::class.java)
                    val listResponseOfApiInvoiceOrderBean = ListResponseOfApiInvoiceOrderBO(apiInvoiceOrderBeanList)
                    myCallBackListener.success(listResponseOfApiInvoiceOrderBean)
                } else {
                    // On an HTTP error the body is null, so the message comes from the error body,
                    // falling back to the HTTP status message.
                    val errorText = runCatching { response.errorBody()?.string() }.getOrNull()
                    myCallBackListener.failed(BaseBean(if (errorText.isNullOrBlank()) response.message() else errorText))
                }
            }
        })
    }

    init {
        invoiceControllerApi = invoice
    }
}
