/*
 * Binds each exchangeable coupon to a score-shop row, styling it by coupon type and enabling its
 * exchange button from the user's current score. setScore stores the score that convert compares
 * with each coupon's exchangeIntegral. It does not redraw anything, so it should be called before
 * rows are bound or be followed by a notify call. Clicks on the exchange button go to the
 * library's item-child click listener instead of being handled here.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils

import java.math.BigDecimal

/**
 * 积分商城adapter
 */
class ScoreAdapter : BaseQuickAdapter<ApiCouponBO, BaseViewHolder> {

    /**
     * Stays 0 until setScore is called, so until then only coupons with a null or non-positive
     * cost are enabled.
     */
    private var score: Long = 0//当前我的积分

    fun setScore(score: Long) {
        this.score = score
    }

    /**
     * With no argument the adapter starts from an empty mutable list.
     */
    constructor(data: MutableList<ApiCouponBO>? = ArrayList()) : super(R.layout.score_item, data)

    override fun convert(holder: BaseViewHolder, item: ApiCouponBO) {
        // Exchange is enabled when the score covers the cost.
        holder.getView<View>(R.id.tv_exchange).isEnabled = item.exchangeIntegral.let { it == null || score >= it }
        // Type 1 clears and type 2 sets the selected state on the same views so the layout can
        // style the two kinds differently. Other values skip both branches.
        when (item.couponType) {
            1 -> {
                holder.getView<View>(R.id.tv_exchange).isSelected = false
                holder.setText(R.id.coupon_type, "现金券")
                // setGone shows the view when passed true and hides it when passed false: cash
                // coupons show the unit and hide the sign, and discount coupons do the reverse.
                holder.setGone(R.id.txt_unit, false)
                holder.setGone(R.id.txt_sign, true)
                holder.setText(R.id.txt_amount, item.amount.toString())
                holder.getView<View>(R.id.item_container).isSelected = false
                holder.getView<View>(R.id.txt_unit).isSelected = false
                holder.getView<View>(R.id.view_top).isSelected = false
                holder.getView<View>(R.id.coupon_type).isSelected = false
            }
            2 -> {
                holder.getView<View>(R.id.tv_exchange).isSelected = true
                holder.setText(R.id.coupon_type, "折扣券")
                holder.setGone(R.id.txt_sign, false)
                holder.setGone(R.id.txt_unit, true)
                holder.getView<View>(R.id.item_container).isSelected = true
                holder.getView<View>(R.id.txt_unit).isSelected = true
                holder.getView<View>(R.id.view_top).isSelected = true
                holder.getView<View>(R.id.coupon_type).isSelected = true
                // The amount is read in tenths. For example, an amount of 85 gives 8.5, which
                // shows as "8.5".
                val dou = item.amount.toDouble() / 10.0
                holder.setText(R.id.txt_amount, BigDecimal(dou.toString()).setScale(1).toString())
            }

        }
        val type: String
        // Each of the eight combinations of the holiday, weekend and working-day flags is checked.
        // Only the case where all three are false falls through to an empty label.
        if (item.isHoliday && item.isWeekend && item.isWorkingDay) {
            type = "不限时段"
        } else if (item.isHoliday && item.isWeekend && !item.isWorkingDay) {
            type = "仅限节假日和周末使用"
        } else if (item.isHoliday && !item.isWeekend && !item.isWorkingDay) {
            type = "仅限节假日使用"
        } else if (!item.isHoliday && item.isWeekend && !item.isWorkingDay) {
            type = "仅限周末使用"
        } else if (!item.isHoliday && !item.isWeekend && item.isWorkingDay) {
            type = "仅限工作日使用"
        } else if (!item.isHoliday && item.isWeekend && item.isWorkingDay) {
            type = "仅限工作日和周末使用"
        } else if (item.isHoliday && !item.isWeekend && item.isWorkingDay) {
            type = "仅限工作日和节假日使用"
        } else {
            type = ""
        }
        holder.setText(R.id.txt_type, type)
        holder.setText(R.id.txt_time, "有效期" + item.dayLimit + "天")
        holder.setText(R.id.txt_around_desc, "适用：" + item.scope)
        // Without a discount limit, the tip line is hidden. Otherwise the limit is shown between
        // two string resources.
        if (item.discountLimit == null) {
            holder.setGone(R.id.txt_zheNum, false)//折扣
        } else {
            holder.setGone(R.id.txt_zheNum, true)
            holder.setText(R.id.txt_zheNum,
                    mContext?.getString(R.string.park_coupon_tips) + ProUtils.setMyString(item.discountLimit) + mContext?.getString(R.string.rechart_unit))
        }
        // A null cost shows "0" here, matching the enable check above, which treats it as free.
        holder.setText(R.id.txt_needScore, if (item.exchangeIntegral == null) "0" else item.exchangeIntegral.toString())
        holder.setText(R.id.txt_people, "${item.exchangeTimes}${mContext?.getString(R.string.score_rechange)}")
        // When the button has been disabled above, Android does not deliver its clicks.
        holder.addOnClickListener(R.id.tv_exchange)
    }
}
