/*
 * Lists parking lots by code, optionally starting from a list passed to the constructor, which
 * defaults to empty. The row container is selected only when parkingStatus is 2, and every other
 * status clears the flag on reused rows.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotBO

class LotUsageAdapter(data:List<ApiLotBO>? = arrayListOf())
    : BaseQuickAdapter<ApiLotBO, BaseViewHolder>(R.layout.item_lot_usage, data){

    override fun convert(helper: BaseViewHolder, item: ApiLotBO) {

        helper.setText(R.id.tv_lot_number,item.lotCode)
        val view = helper.getView<View>(R.id.item_container)
        view.isSelected = item.parkingStatus == 2
    }
}
