/*
 * Shows one summary row per order group: the quantity followed by a suffix chosen by type.
 * Quantity 3 with type 1 reads as 3 parking orders, and an unknown type shows the bare number.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceRowBO

class InvoiceRowAdapter(): BaseQuickAdapter<ApiInvoiceRowBO, BaseViewHolder>(R.layout.item_invoice_row) {

    override fun convert(helper: BaseViewHolder, item: ApiInvoiceRowBO) {
        val typeStr = when(item.type){
            1 ->  "个停车订单"
            2 ->  "个预订订单"
            3 ->  "个月卡订单"
            else -> ""
        }
        helper.setText(R.id.txt_orderNum, item.quantity.toString()+typeStr)

    }
}
