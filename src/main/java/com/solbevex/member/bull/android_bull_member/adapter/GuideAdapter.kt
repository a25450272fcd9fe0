/*
 * Lists user guide entries and shows only each guide's title in the name view. The list defaults
 * to empty when none is passed.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserGuideBO

class GuideAdapter(guides: List<ApiUserGuideBO>? = mutableListOf()) : BaseQuickAdapter<ApiUserGuideBO, BaseViewHolder>(R.layout.guide_item, guides) {

    override fun convert(helper: BaseViewHolder, item: ApiUserGuideBO) {
        helper.setText(R.id.name, item.title)
    }
}
