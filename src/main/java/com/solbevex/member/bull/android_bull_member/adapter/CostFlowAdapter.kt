/*
 * Renders payment log entries as rows showing the pay time, a description with the yuan unit
 * added, and the amount with its payment mark in the form "¥ price(mark)". The date and price
 * formatting comes from the prettyFullFormat and prettyPrice extensions.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiOrderPayLogBO
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPrice

class CostFlowAdapter : BaseQuickAdapter<ApiOrderPayLogBO, BaseViewHolder>(R.layout.item_cost_flow) {

    override fun convert(helper: BaseViewHolder, item: ApiOrderPayLogBO) {
        helper.setText(R.id.tv_flow_date, item.payTime.prettyFullFormat())
        helper.setText(R.id.tv_flow_description, "${item.description}(元)")
        helper.setText(
            R.id.tv_payment_mark,
            "¥ ${item.payPrice.prettyPrice()}(${item.paymentMarkStr})"
        )
    }
}
