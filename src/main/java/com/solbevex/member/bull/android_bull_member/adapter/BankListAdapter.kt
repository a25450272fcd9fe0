/*
 * Lists the member's bank cards in a RecyclerView with the bank name, card type and last four
 * digits of each card. A long press on a row is reported through onLongClickListener with that
 * row's card.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO
import com.mirovo.basemvvm.utils.textFrom
import com.mirovo.basemvvm.view.BaseRcvAdapter

class BankListAdapter : BaseRcvAdapter<ApiBankCardBO, BankListAdapter.BankHolder>() {

    /**
     * Set by the screen that owns the list; when it is null a long press is still consumed but
     * nothing happens.
     */
    var onLongClickListener: ((ApiBankCardBO) -> Unit)? = null

    class BankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.bankCardNameTv)
        val type: TextView = itemView.findViewById(R.id.bankCardTypeTv)
        val cardNum4: TextView = itemView.findViewById(R.id.bankCardNumTv4)
        val cardNum1: TextView = itemView.findViewById(R.id.bankCardNumTv1)
        val cardNum2: TextView = itemView.findViewById(R.id.bankCardNumTv2)
        val cardNum3: TextView = itemView.findViewById(R.id.bankCardNumTv3)
    }

    override fun onCreateViewHolder(itemView: View): BankHolder {
        return BankHolder(itemView)
    }

    override fun onBindViewHolder(holder: BankHolder, position: Int, itemData: ApiBankCardBO) {
        holder.name.textFrom(itemData.bankName)
        holder.type.textFrom(itemData.type)
        // cardNo must be non-null and at least four characters long; for a number ending in 7890
        // the row shows 7890.
        val cardNo = itemData.cardNo!!
        holder.cardNum4.textFrom(cardNo.substring(cardNo.length - 4, cardNo.length))

        holder.itemView.setOnLongClickListener {
            onLongClickListener?.invoke(itemData)
            // Returning true consumes the long press, so no normal click follows it.
            true
        }

    }

    override fun getItemLayoutRes(): Int = R.layout.rcv_bank_list_item
}
