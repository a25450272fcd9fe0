/*
 * Binds each past invoice request to an invoice_history_item row. Title type and status codes are
 * turned into display text through two fixed lookup maps, and a formatted amount is placed into an
 * HTML string resource.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat

class InvoiceHistoryAdapter : BaseQuickAdapter<ApiInvoiceBO, BaseViewHolder>(
        R.layout.invoice_history_item) {

    /**
     * Title types are keyed by Int and statuses by String, taken from invoiceType. A code missing
     * from either map yields null for that text.
     */
    private val INVOICE_TITLE_TYPE = mapOf(1 to "个人/非企业单位", 2 to "企业单位")
    private val INVOICE_STATUS = mapOf("1" to "开票中", "2" to "已开票")

    override fun convert(helper: BaseViewHolder, item: ApiInvoiceBO) {
        helper.setText(R.id.tv_date, item.createTime.prettyFullFormat())
        helper.setText(R.id.tv_invoice_type, INVOICE_TITLE_TYPE[item.titleType])
        helper.setText(R.id.tv_status, INVOICE_STATUS[item.invoiceType])
        // The amount is formatted first and inserted into the string resource, and the result is
        // then parsed as HTML so that markup in the resource is styled.
        helper.setText(R.id.tv_amount, Html.fromHtml(mContext.getString(R.string.invoice_history_item_money,
                item.money.prettyPriceFormat())))
    }

}
