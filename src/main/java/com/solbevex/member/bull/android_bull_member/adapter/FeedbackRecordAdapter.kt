/*
 * Lists feedback entries, each row showing date, content, an optional reply and an optional
 * four-column photo grid. Every photo grid gets its own ChoosePhotoAdapter but shares one click
 * listener. That listener forwards the tapped grid's picture list and position to the callback set
 * through setOnPhotoClickListener.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackBO
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.views.GridSpaceItemDecoration

class FeedbackRecordAdapter(data: List<ApiMemberFeedbackBO>? = arrayListOf()) : BaseQuickAdapter<ApiMemberFeedbackBO, BaseViewHolder>(R.layout.advice_record_item, data) {
    private var onPhotoClickListener: ((List<String>, Int) -> Unit)? = null
    /**
     * Reads the photos from whichever grid adapter was clicked, so one listener serves every row.
     * Taps do nothing while no callback is set.
     */
    private val _onItemClickListener: BaseQuickAdapter.OnItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
        @Suppress("UNCHECKED_CAST")
        val data = (adapter as ChoosePhotoAdapter).data as List<String>
        onPhotoClickListener?.invoke(data, position)
    }

    fun setOnPhotoClickListener(onPhotoClickListener: (List<String>, Int) -> Unit) {
        this.onPhotoClickListener = onPhotoClickListener
    }

    override fun convert(helper: BaseViewHolder, item: ApiMemberFeedbackBO) {
        helper.setText(R.id.tv_date, ProUtils.dateformat(item.createTime))
        helper.setText(R.id.tv_content, item.content)
        // A null or empty reply hides the reply block: setGone with false hides it, and setVisible
        // with true shows it.
        if (item.reply?.isNotEmpty() == true) {
            helper.setVisible(R.id.ll_reply, true)
            helper.setText(R.id.tv_reply, item.reply)
        } else {
            helper.setGone(R.id.ll_reply, false)
        }
        if (item.pictureList?.isNotEmpty() == true) {
            helper.setVisible(R.id.rcv_photos, true)
        } else {
            helper.setGone(R.id.rcv_photos, false)
        }
        if (item.pictureList != null) {
            val rcv = helper.getView<RecyclerView>(R.id.rcv_photos)
            // Rows are recycled, so the adapter, grid manager and 7dp spacing decoration are set
            // up only the first time this view is bound. Adding the decoration on every bind would
            // stack the spacing.
            if (rcv.adapter == null) {
                val pAdapter = ChoosePhotoAdapter()
                pAdapter.onItemClickListener = _onItemClickListener
                rcv.adapter = pAdapter
                rcv.layoutManager = GridLayoutManager(rcv.context, 4)
                rcv.addItemDecoration(GridSpaceItemDecoration(4, PixelUtils.dp2px(7), false))
            }
            (rcv.adapter as ChoosePhotoAdapter).setNewData(item.pictureList)
        }
    }
}
