/*
 * Shows a score log as a sectioned list in which month header rows sit between entries, and it
 * removes repeated headers as data arrives. lastYear and lastMonth carry the last kept header from
 * one call to the next. setNewData resets them before filtering a fresh list, while addData checks
 * each appended page against what earlier pages left, so pages must be added in order.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyDateOnlyFormat
import com.solbevex.member.bull.android_bull_member.vo.SectionScoreVO

class ScoreListWithHeadersAdapter(data: MutableList<SectionScoreVO>? = ArrayList<SectionScoreVO>()) : BaseSectionQuickAdapter<SectionScoreVO, BaseViewHolder>(R.layout.item_score, R.layout.item_score_head, data) {

    /**
     * Starting at -1 keeps the first header from matching, so it is always kept.
     */
    var lastYear: Int? = -1
    var lastMonth: Int? = -1

    /**
     * For example, if one page ends in a March header and the next page starts with one, the
     * second is removed and its entries join the earlier March section.
     */
    override fun addData(newData: MutableCollection<out SectionScoreVO>) {
        removeRedundantHead(newData)
        super.addData(newData)
    }

    override fun setNewData(data: MutableList<SectionScoreVO>?) {
        lastYear = -1
        lastMonth = -1

        // A null list skips filtering.
        data?.let {
            removeRedundantHead(data)
        }
        super.setNewData(data)
    }

    override fun convertHead(helper: BaseViewHolder, item: SectionScoreVO) {
        helper.setText(R.id.score_head, item.header)
    }

    // Drops headers that repeat the month of the previous header
    private fun removeRedundantHead(data: MutableCollection<out SectionScoreVO>) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val vo = iterator.next()
            if (vo.isHeader) {
                if (vo.year == lastYear && vo.month == lastMonth) {
                    // This removes the header from the caller's collection itself, so that
                    // collection must support removal.
                    iterator.remove()
                    continue
                } else {
                    lastYear = vo.year
                    lastMonth = vo.month
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, section: SectionScoreVO) {
        with(section) {
            val scoreLog = t
            val logInfo = scoreLog.logInfo
            val createTime = scoreLog.createTime
            val logIntegral = scoreLog.logIntegral
            helper.setText(R.id.tv_title, logInfo)
            helper.setText(R.id.tv_date, createTime.prettyDateOnlyFormat())
            // Positive values get an explicit plus sign, so 20 shows as "+20". Zero and negative
            // values print as they are, so -5 shows as "-5".
            if (logIntegral > 0) {
                helper.setText(R.id.tv_score, "+$logIntegral")
            } else {
                helper.setText(R.id.tv_score, logIntegral.toString())
            }
        }
    }

}
