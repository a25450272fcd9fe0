/*
 * Provides pages of orders that can currently be invoiced. load fetches a page filtered by type
 * and converts its items to InvoiceOrderVO, then hands the result to invoke, which fills
 * orderList.
 */
package com.solbevex.member.bull.android_bull_member.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.solbevex.member.bull.android_bull_member.common.PageResource
import com.solbevex.member.bull.android_bull_member.common.PageViewModel
import com.solbevex.member.bull.android_bull_member.repository.InvoiceRepository
import com.solbevex.member.bull.android_bull_member.utils.BeanUtils
import com.solbevex.member.bull.android_bull_member.vo.InvoiceOrderVO

/**
 * 当前支持开具发票的订单列表
 */
class InvoiceListViewModel : PageViewModel() {
    /**
     * 请求类型
     */
    var type : Int = 0

    private val invoiceRepository = InvoiceRepository()
    private val _orderList = MutableLiveData<PageResource<List<InvoiceOrderVO>>>()


    val orderList : LiveData<PageResource<List<InvoiceOrderVO>>>
        get() = _orderList

    override fun load(ltTime: Long?, isFirst: Boolean) {
        val single = invoiceRepository.getInvoiceList(ltTime, type)
                .map { BeanUtils.copy(it, InvoiceOrderVO::class.java).toList() }
        invoke(single, _orderList, isFirst)
    }
}
