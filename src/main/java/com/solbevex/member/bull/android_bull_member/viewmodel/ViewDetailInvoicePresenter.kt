/*
 * Fetches the orders linked to an invoice application through a callback-based controller from
 * ApiFactory. The parsed list response is posted to listBean for observers.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.api.BaseBean
import com.solbevex.member.bull.android_bull_member.api.InvoiceController
import com.solbevex.member.bull.android_bull_member.api.MyCallBackListener
import com.solbevex.member.bull.android_bull_member.client.model.ListResponseOfApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.common.BaseViewModel

class ViewDetailInvoicePresenter : BaseViewModel() {
    val listBean = MutableLiveData<ListResponseOfApiInvoiceOrderBO>()

    /**
     * The controller is taken once from ApiFactory.invoiceHaveToken when the object is built and
     * is reused for every request.
     */
    private var controller: InvoiceController = ApiFactory.invoiceHaveToken
    /**
     * 根据发票申请id 查询订单信息
     *
     * @param id
     * @param type
     */
    fun getFindInvoiceOrderUsing(id: Long, type: Int) {
        controller.getFindInvoiceOrderUsing(id, type, object :
                MyCallBackListener {
            override fun failed(baseBean: Any?) {
                (baseBean as BaseBean).apply {

                }
            }

            // postValue works from any thread, so the success branch does not depend on which
            // thread the controller calls back on.
            override fun success(baseBean: Any?) {
                (baseBean as ListResponseOfApiInvoiceOrderBO).apply {
                    listBean.postValue(baseBean)
                }
            }
        })
    }

}
