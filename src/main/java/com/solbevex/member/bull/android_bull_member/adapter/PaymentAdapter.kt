/*
 * Presents payment options as a single-choice group: a row click checks only that position.
 * getCheckedPayment returns the first checked option, or null when nothing is checked or the list
 * is empty.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.PaymentVO

class PaymentAdapter : BaseQuickAdapter<PaymentVO, BaseViewHolder>(R.layout.item_payment) {

    init {
        setOnItemClickListener { adapterIns, view, position ->
            getItem(position)?.let {
                // Every row is rewritten, so the previous choice is cleared in the same pass that
                // sets the new one.
                data.forEachIndexed { index, paymentVO ->
                    paymentVO.isChecked = index == position
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: PaymentVO) {
        helper.getView<View>(R.id.item_container).isEnabled = item.enabled
        helper.setText(R.id.tv_payment_name, item.name)
        helper.setText(R.id.tv_description, item.description)
        helper.setImageResource(R.id.iv_icon, item.iconRes)
        helper.setChecked(R.id.check_box, item.isChecked)
    }

    fun getCheckedPayment(): PaymentVO? {
        data.forEach {
            if (it.isChecked) {
                return it
            }
        }
        return null
    }
}
