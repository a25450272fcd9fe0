/*
 * Binds each UserCenterMenuVO to an item_user_center_menu row by setting the row's icon image and
 * title text.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.UserCenterMenuVO

/**
 * <pre>
 *     @Package　: com.solbevex.member.bull.android_bull_member.adapter
 *     @Description: 个人中心列表适配器
 * </pre>
 */
class UserCenterMenuAdapter : BaseQuickAdapter<UserCenterMenuVO, BaseViewHolder>(R.layout.item_user_center_menu) {
    override fun convert(helper: BaseViewHolder, item: UserCenterMenuVO) {
        // The icon is treated as a drawable resource id, and the title id comes from the
        // com.ldzhtc.smart.parking R class, not this module's R.
        helper.setImageResource(R.id.iv_icon, item.icon)
                .setText(com.ldzhtc.smart.parking.R.id.tv_title, item.title)
    }
}
