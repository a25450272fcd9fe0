/*
 * Lists cars for selection. Cars with an arrival time show their parking time and price; cars
 * without one get a disabled row with no checkbox. The selected row is tracked by position in
 * currentSelect, which callers set, and removeCarById drops a car by its id.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.bean.ApiCarBO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.prettyDuration

class QrScanCarListAdapter :
    BaseQuickAdapter<ApiCarBO, BaseViewHolder>(R.layout.rcv_qr_scan_car_list_item) {

    var currentSelect: Int? = null

    private val authStatus = mapOf<Int, String>(Pair(1, "未认证"), Pair(2, "认证成功"), Pair(3, "认证中"), Pair(4, "认证失败"))

    override fun convert(helper: BaseViewHolder, item: ApiCarBO) {
        helper.setText(R.id.carNumTv, item.numberPlate)//车牌
        // The match is against the row position, not the car, so after rows are removed the
        // selection stays on the same index.
        if (currentSelect == null || currentSelect != helper.adapterPosition) {
            helper.getView<ImageView>(R.id.isCheckedIv)
                .setImageResource(R.drawable.sm_ic_checkbox_s)
        } else {
            helper.getView<ImageView>(R.id.isCheckedIv)
                .setImageResource(R.drawable.sm_ic_checkbox_n)
        }

        if (item.comeTime.isNullOrBlank()) {
            helper.setTextColor(R.id.carNumTv, Color.parseColor("#909090"))
            helper.getView<View>(R.id.isCheckedIv).visibility = View.INVISIBLE
            helper.itemView.isEnabled = false
            helper.setText(R.id.stopCarMoneyTv, "暂无待缴费")
            helper.setGone(R.id.stopCarTimeTv, false)
        } else {
            helper.setTextColor(R.id.carNumTv, Color.parseColor("#000000"))
            helper.getView<View>(R.id.isCheckedIv).visibility = View.VISIBLE
            helper.itemView.isEnabled = true
            // Both times are numeric strings; for example, currentTime "5000" and comeTime "2000"
            // give 3000 for prettyDuration. A non-numeric value makes toLong throw
            // NumberFormatException.
            val stopTime = item.currentTime.toLong() - item.comeTime.toLong()
            helper.setText(R.id.stopCarTimeTv, "停车时长：${stopTime.prettyDuration()}")
            helper.setText(R.id.stopCarMoneyTv, item.price.prettyPriceWithCurrencySign())
            helper.setGone(R.id.stopCarTimeTv, true)
        }
    }

    fun removeCarById(carId: Long) {
        for (index in 0 until data.size) {
            val item = data.get(index)
            // Only the first matching row is removed, and breaking out avoids reading indices that
            // shifted after remove. An unknown id leaves the list unchanged.
            if (item.id != null && item.id == carId) {
                remove(index)
                break
            }
        }
    }
}
