/*
 * Lists image messages in message_item_notiy rows, optionally starting from a list passed to the
 * constructor, which defaults to empty. Each row shows the message's title and content through
 * chained setText calls on one holder.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO

class MessageActivityAdapter1(data:List<ApiMemberImageSMSBO>? = arrayListOf())
    : BaseQuickAdapter<ApiMemberImageSMSBO,BaseViewHolder>(R.layout.message_item_notiy,data) {

    override fun convert(helper: BaseViewHolder, item: ApiMemberImageSMSBO) {
        helper.setText(R.id.txt_title,item.title).setText(R.id.txt_content,item.content)

        item.cover
    }
}
