/*
 * Shows photos loaded with Glide from path or URL strings, where an empty string marks an empty
 * upload slot that shows the upload_pictures drawable instead; count reports how many slots hold a
 * real photo.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R

class ChoosePhotoAdapter(data: MutableList<String>? = mutableListOf()) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_up_photo, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_photo)
        imageView?.let {
            if (item.isNotEmpty()) {
                Glide.with(it.context).load(item).into(it)
            } else {
                Glide.with(it.context).load(R.drawable.upload_pictures).into(it)
            }
        }
    }

    fun count(): Int {
        // Empty strings are placeholder slots, so a list of "a.jpg" and "" counts 1.
        return data.count { it.isNotEmpty() }
    }
}
