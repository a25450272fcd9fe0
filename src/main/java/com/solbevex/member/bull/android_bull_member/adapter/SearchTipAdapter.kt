/*
 * Binds search-result tips to item_search_tip rows through BaseQuickAdapter, filling each row
 * exactly as the history adapter does.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.SearchAddressTipBO

/**
 * @desc 搜索结果提示适配器
 */
class SearchTipAdapter(data: List<SearchAddressTipBO>? = arrayListOf())
    : BaseQuickAdapter<SearchAddressTipBO, BaseViewHolder>(R.layout.item_search_tip, data) {

    /**
     * Called once per bound row with that row's item, so only these two texts change between rows.
     */
    override fun convert(helper: BaseViewHolder, item: SearchAddressTipBO) {
        helper.setText(R.id.tv_area_name, item.name)
            .setText(R.id.tv_address, item.address)
    }
}
