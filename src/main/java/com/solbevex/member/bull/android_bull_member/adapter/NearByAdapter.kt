/*
 * Shows nearby car parks as rows of name and address on top of BaseRcvAdapter, supplying the
 * rcv_item_nearby layout, wrapping each row view in NearByHolder and filling its two text views
 * from an item.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarParkSupBO
import com.mirovo.basemvvm.utils.textFrom
import com.mirovo.basemvvm.view.BaseRcvAdapter

class NearByAdapter : BaseRcvAdapter<ApiCarParkSupBO, NearByAdapter.NearByHolder>() {

    /**
     * Both views are looked up once when the holder is built, so binding only sets text.
     */
    class NearByHolder(item: View) : RecyclerView.ViewHolder(item) {
        val name: TextView = item.findViewById(R.id.nameTv)
        val addressTv: TextView = item.findViewById(R.id.addressTv)
    }

    override fun getItemLayoutRes(): Int = R.layout.rcv_item_nearby

    override fun onCreateViewHolder(itemView: View): NearByHolder {
        return NearByHolder(itemView)
    }

    override fun onBindViewHolder(holder: NearByHolder, position: Int, itemData: ApiCarParkSupBO) {
        holder.name.textFrom(itemData.name)
        holder.addressTv.textFrom(itemData.address)
    }
}
