/*
 * Presents recharge amounts as a single-choice list. A click selects only that item, reports it to
 * the listener set by setOnItemSelectedListener, and redraws the list.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.PayAmountVO

class RechargeAmountAdapter(items: MutableList<PayAmountVO>? = arrayListOf()) :
    BaseQuickAdapter<PayAmountVO, BaseViewHolder>(
        R.layout.item_my_rechart,
        items
    ) {

    private var onItemSelectedListener: ((PayAmountVO) -> Unit)? = null

    init {
        setOnItemClickListener { adapterIns, view, position ->
            data.forEachIndexed() { index, payAmountVO ->
                getItem(index)?.isSelected = index == position
            }
            // The listener fires on every click, even when the item was already selected.
            getItem(position)?.let {
                onItemSelectedListener?.invoke(it)
            }
            notifyDataSetChanged()
        }
    }

    fun setOnItemSelectedListener(listener: (PayAmountVO) -> Unit) {
        onItemSelectedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: PayAmountVO) {
        // The amount is concatenated as-is, so its own string form decides the displayed number.
        helper.setText(R.id.amount, "充" + item.amount + "元")
        helper.getView<View>(R.id.item_container).isSelected = item.isSelected
    }

    /**
     * Deselects every item without calling the selection listener.
     */
    fun clearSelect() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }
}
