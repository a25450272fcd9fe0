/*
 * Binds each home menu entry to a home_frag_menu_item row, putting the entry's icon resource into
 * iv_menu_icon and its name into tv_menu_name each time a row is bound.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.HomeMenuItemVO

class HomeMenuAdapter : BaseQuickAdapter<HomeMenuItemVO, BaseViewHolder>(R.layout.home_frag_menu_item) {

    override fun convert(helper: BaseViewHolder, item: HomeMenuItemVO) {
        helper.setImageResource(R.id.iv_menu_icon, item.icon)
                .setText(R.id.tv_menu_name, item.name)
    }

}
