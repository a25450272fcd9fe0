/*
 * Shows the bill log grouped under month headers and drops any header whose year and month match
 * the header before it, including a header from an earlier page. lastYear and lastMonth hold the
 * latest kept header between addData calls. setNewData resets them so that a fresh list starts
 * over.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.vo.SectionBillVO

class BillAdapter(data: MutableList<SectionBillVO>? = mutableListOf()) : BaseSectionQuickAdapter<SectionBillVO, BaseViewHolder>(R.layout.item_bill, R.layout.item_bill_head, data) {


    private var lastMonth: Int? = -1

    private var lastYear: Int? = -1

    override fun convertHead(helper: BaseViewHolder, item: SectionBillVO) {
        helper.setText(R.id.bill_head, item.header)
    }

    override fun addData(newData: MutableCollection<out SectionBillVO>) {
        removeRedundantHead(newData)
        super.addData(newData)
    }

    override fun setNewData(data: MutableList<SectionBillVO>?) {
        lastYear = -1
        lastMonth = -1
        data?.apply { removeRedundantHead(this) }
        super.setNewData(data)
    }

    private fun removeRedundantHead(data: MutableCollection<out SectionBillVO>) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isHeader) {
                // Only header entries are checked, and only against the last kept header. If one
                // page ends under a month-3 header and the next page starts with another month-3
                // header of the same year, that second header is removed and its entries stay
                // under the first.
                if (next.year == lastYear && next.month == lastMonth) {
                    iterator.remove()
                } else {
                    lastMonth = next.month
                    lastYear = next.year
                }
            }
        }
    }


    override fun convert(helper: BaseViewHolder, head: SectionBillVO) {
        val t = head.t
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_title, t.logType)
        helper.setText(R.id.tv_date, t.createTime.prettyFullFormat())
        // Positive amounts get a leading plus sign, while zero and negative amounts are shown
        // exactly as formatted.
        if (t.logAmount.toDouble() > 0) {
            helper.setText(R.id.tv_money, "+" + t.logAmount.prettyPriceFormat())
        } else {
            helper.setText(R.id.tv_money, t.logAmount.prettyPriceFormat())
        }

    }

}
