/*
 * A single-choice list of monthly package options: a row click marks only that item selected,
 * reports it to the listener from setOnItemSelectListener and redraws all rows, and convert shows
 * the check icon only on the selected row next to its duration and price.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.MonthlyParkPackageVO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.mirovo.basemvvm.utils.SpanBean
import com.mirovo.basemvvm.utils.textFromSpanBean

class MonthlyParkPackageAdapter(private val layout: Int = R.layout.item_monthly_package) :
    BaseQuickAdapter<MonthlyParkPackageVO, BaseViewHolder>(layout) {

    private var onItemSelectListener: ((MonthlyParkPackageVO) -> Unit)? = null

    init {
        // Single selection: only the clicked item stays selected
        setOnItemClickListener { _, _, position ->
            (0 until data.size).forEach {
                // Every item is rewritten so the previous choice is cleared.
                getItem(it)?.isSelected = position == it
            }
            getItem(position)?.let {
                // Before a listener is set, clicks still move the selection but report nothing.
                onItemSelectListener?.invoke(it)
            }
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: MonthlyParkPackageVO?) {
        // Unit codes "1" to "4" give day, month, quarter and year suffixes; any other code shows
        // the count alone.
        val suffix = when (item!!.packageTimeUnit) {
            "1" -> "天"
            "2" -> "个月"
            "3" -> "季度"
            "4" -> "年"
            else -> ""

        }
        val beans = mutableListOf(
            SpanBean(item.packageTime.toInt().toString()), SpanBean(suffix)
        )
        helper!!.getView<TextView>(R.id.tv_plan_name).apply {
            helper.setVisible(R.id.iv_select, item.isSelected)
            textFromSpanBean(beans)
        }
        helper.setText(R.id.tv_plan_money, "¥ " + item.packageStandard.prettyPriceFormat())
    }

    fun setOnItemSelectListener(listener: (MonthlyParkPackageVO) -> Unit) {
        onItemSelectListener = listener
    }

}
