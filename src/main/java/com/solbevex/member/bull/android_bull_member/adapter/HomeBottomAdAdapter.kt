/*
 * Shows adverts as images in a list, using a plain BaseViewHolder subclass as the holder type.
 * convert loads each advert's image address into the homeAdIv view through Glide.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiAdvertBO

class HomeBottomAdAdapter : BaseQuickAdapter<ApiAdvertBO, HomeBottomAdAdapter.HomeAdHolder>(R.layout.rcv_item_home_ad) {
    override fun convert(helper: HomeAdHolder?, item: ApiAdvertBO?) {
        // A null holder skips the row, and a null item passes a null address to Glide.
        helper?.getView<ImageView>(R.id.homeAdIv)?.let {
            Glide.with(it).load(item?.imageUrl).into(it)
        }
    }

    class HomeAdHolder(view: View) : BaseViewHolder(view)
}
