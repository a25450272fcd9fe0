/*
 * Shows monthly card plans with name, validity and price, plus a rich-text list of the parks each
 * plan covers. formatBrief builds that list as HTML so parks already on a monthly card are colored
 * and marked, and convert renders it with Html.fromHtml.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiMonthlyPlanBO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat

class MonthlyPlanAdapter : BaseQuickAdapter<ApiMonthlyPlanBO, BaseViewHolder>(R.layout.item_monthly_plan) {

    companion object {
        fun formatBrief(item: ApiMonthlyPlanBO): String {
            return StringBuffer().apply {
                append("适用于: ")
                item.parks.forEach {
                    if (it.isMonthlyIs) {
                        append("<font color='#FF4200'>${it.carParkName}(已包月)</font>")
                    } else {
                        append(it.carParkName)
                    }
                    append(',')
                }
                // Drops the comma after the last park; with no parks it removes the space ending
                // the prefix instead.
                replace(length - 1, length, "")
            }.toString()
        }
    }

    override fun convert(helper: BaseViewHolder, item: ApiMonthlyPlanBO) {

        val formatMoney = item.amount.prettyPriceFormat()
        helper.setText(R.id.tv_plan_name, item.monthlyCardName)
            .setText(com.ldzhtc.smart.parking.R.id.tv_valid_time, item.effectiveDay.toString() + "天")
            .setText(com.ldzhtc.smart.parking.R.id.tv_price, "¥ $formatMoney")

        // Type 1 keeps the day unit; any other card type overwrites the text to read the same
        // count in months.
        if (item.cardType != 1) {
            helper.setText(com.ldzhtc.smart.parking.R.id.tv_valid_time, item.effectiveDay.toString() + "月")
        }
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_brief, Html.fromHtml(formatBrief(item)))
    }

}
