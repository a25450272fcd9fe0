/*
 * Draws a timeline of daily sign-ins. Each row shows the points, the date formatted as MM月dd日
 * through ProUtils.dateformat, an enabled state taken from isSign, and a tick image that is shown
 * only for today. The connector lines on either side are hidden at the two ends, so the line
 * starts at the first item and stops at the last. The holder subclass adds no members of its own.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

class DaySignDataAdapter :
    BaseQuickAdapter<ApiSignDataBO, DaySignDataAdapter.DaySignDataHolder>(R.layout.rcv_item_sign_data) {

    class DaySignDataHolder(itemView: View) : BaseViewHolder(itemView)

    override fun convert(helper: DaySignDataHolder?, data: ApiSignDataBO?) {
        if (data != null) {
            val position = helper?.adapterPosition
            // The first row hides line1 and the last row hides line2. With a single item, position
            // 0 takes the first branch, so line2 stays visible.
            if(position == 0){
                helper?.getView<View>(R.id.line1)?.visibility = View.INVISIBLE
                helper?.getView<View>(R.id.line2)?.visibility = View.VISIBLE
            }else if( position == this.data.size - 1){
                helper?.getView<View>(R.id.line1)?.visibility = View.VISIBLE
                helper?.getView<View>(R.id.line2)?.visibility = View.INVISIBLE
            }else{
                helper?.getView<View>(R.id.line1)?.visibility = View.VISIBLE
                helper?.getView<View>(R.id.line2)?.visibility = View.VISIBLE
            }
            helper?.setText(R.id.tickIsSignTv, data.points.toString())
            helper?.setText(R.id.signDateTv, ProUtils.dateformat(data.date, "MM月dd日"))
            // Only signed days are enabled, so the layout can style signed and unsigned days
            // differently.
            helper?.getView<View>(R.id.tickIsSignTv)?.isEnabled = data.isSign
            if (data.isToday) {
                helper?.getView<ImageView>(R.id.tickIsSignIv)?.visibility = View.VISIBLE
            } else {
                helper?.getView<ImageView>(R.id.tickIsSignIv)?.visibility = View.INVISIBLE
            }
        }
    }
}
