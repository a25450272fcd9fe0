/*
 * Shows member notification messages, each row getting a title looked up from the message's
 * business type, its content and a formatted send time.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.Constants
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.extension.prettyFormat

class NoticeMessageAdapter(data : List<ApiMemberMessageBO>? = ArrayList())
    : BaseQuickAdapter<ApiMemberMessageBO, BaseViewHolder>(R.layout.message_item_notiy,data) {

    override fun convert(helper: BaseViewHolder, item: ApiMemberMessageBO) {
        // Biz types found in MESSAGE_TYPE set their title; for others the title is cleared.
        Constants.MESSAGE_TYPE[item.bizType]?.let { helper.setText(R.id.txt_title, it)  }
                ?: helper.setText(R.id.txt_title, "")
        // A null send time skips prettyFormat and passes null, which a TextView shows as empty, so
        // a recycled row keeps no old time.
        helper.setText(R.id.txt_content, item.content)
                .setText(R.id.tv_time1, item.sendTime?.prettyFormat())
    }

}
