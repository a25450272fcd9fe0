package com.solbevex.member.bull.android_bull_member.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat
import com.solbevex.member.bull.android_bull_member.vo.MonthlyPlanVO

class RenewMonthlyPlanAdapter : BaseQuickAdapter<MonthlyPlanVO, BaseViewHolder>(R.layout.item_monthly_plan) {

    //括号中定义参数类型，这里表示函数的参数列表（即参数个数、参数类型），最后的Unit 是返回类型。
    // 对应Java中 Function<MonthlyPlanVO, Unit> onSelectListener
    private var onItemSelectListener: ((MonthlyPlanVO) -> Unit)? = null

    //重写处理了点击事件
    init {
        /**
         * This property can be passed to {@link #setOnItemClickListener(OnItemClickListener)}
         * to receive callbacks when items are clicked
         * OnItemClickListener
         * onItemClick(BaseQuickAdapter<Any, BaseViewHolder> adapter, View view, int position)
         */
        this.setOnItemClickListener { _, _, position ->
            /**
             * getData()
             * List<T> data： A convenience method for modifying the data that is backing the RecyclerView's adapter.
             */
            for (i in 0 until data.size) {
                // Single-select: every item is rewritten so only the tapped position stays
                // selected and any earlier selection is cleared.
                getItem(i)?.isSelected = position == i
            }
            getItem(position)?.let { onItemSelectListener?.invoke(it) }
            // A full refresh is needed because the previously selected row, anywhere in the list,
            // must also hide its check mark.
            notifyDataSetChanged()
        }
    }


    override
    fun convert(helper: BaseViewHolder, item: MonthlyPlanVO) {
        helper.setVisible(R.id.iv_select, item.isSelected)
        helper.setText(R.id.tv_plan_name, item.monthlyCardName)
                .setText(R.id.tv_valid_time, "${item.effectiveDay}天")
                .setText(R.id.tv_price, "¥ ${item.amount.prettyPriceFormat()}")
                .setText(R.id.tv_brief, Html.fromHtml(formatBrief(item)))
    }



    fun setOnItemSelectListener(listener: (MonthlyPlanVO) -> Unit) {
        onItemSelectListener = listener
    }



    companion object {
        /**
         * Joins park names with commas, then drops the last character; for parks A and B this
         * gives "适用于: A,B".
         */
        fun formatBrief(item: MonthlyPlanVO): String {
            val sb = StringBuffer()
            sb.append("适用于: ")
            for (bo in item.parks) {
                sb.append(bo.carParkName).append(',')
            }
            // With no parks this removes the trailing space of the prefix instead, leaving "适用于:".
            sb.replace(sb.length - 1, sb.length, "")
            return sb.toString()
        }
    }
}
