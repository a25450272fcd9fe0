/*
 * Binds each member message to a row, showing its title, content, an optional cover image loaded
 * with Glide and a send time whose position depends on whether the message is image-text.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyFormat
import com.solbevex.member.bull.android_bull_member.extension.visible

class ActivityMessageAdapter(data: List<ApiMemberImageSMSBO>? = mutableListOf()) : BaseQuickAdapter<ApiMemberImageSMSBO, BaseViewHolder>(R.layout.message_item_notiy, data) {
    override fun convert(helper: BaseViewHolder, item: ApiMemberImageSMSBO) {
        helper.setText(R.id.txt_title, item.title)
        helper.setText(R.id.txt_content, item.content)
        var  imageView = helper.getView<ImageView>(R.id.iv_cover)
        // A row view may be reused, so the image is made visible again when a cover exists and
        // hidden when the cover is null.
        if (item.cover != null) {
            imageView.visible()
            Glide.with(imageView.context)
                    .load(item.cover)
                    .into(imageView);
        } else {
            imageView.gone()

        }

       // Image-text messages show the time in tv_time2 next to the ll_navigation row, and other
       // messages show it in tv_time1; each branch sets both views so a reused row keeps nothing
       // from its last item.
       if(item.isIsImageText){
           helper.setGone(R.id.tv_time1,false)//隐藏
           helper.setGone(R.id.ll_navigation,true)//可见
           helper.setText(R.id.tv_time2, item.sendTime?.prettyFormat())
       }else{
           helper.setGone(R.id.tv_time1,true)//可见
           helper.setGone(R.id.ll_navigation,false)//隐藏
           helper.setText(R.id.tv_time1, item?.sendTime?.prettyFormat())
       }

    }
}
