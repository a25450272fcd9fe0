/*
 * Lists child areas, binding each ApiAreaBO to an item_sub_area row whose only filled view is the
 * area name. With no list given, it starts empty.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.solbevex.member.bull.android_bull_member.vo.ExpandableAreaVO

/**
 * @desc 地区子地区
 */
class SubAreaAdapter(areas: List<ApiAreaBO>? = arrayListOf())
    : BaseQuickAdapter<ApiAreaBO, BaseViewHolder>(R.layout.item_sub_area, areas) {

    var expandableAreaVO: ExpandableAreaVO? = null

    /**
     * Called by BaseQuickAdapter for each row it binds.
     */
    override fun convert(helper: BaseViewHolder, item: ApiAreaBO) {
        helper.setText(R.id.tv_area_name, item.areaName)
    }
}
