/*
 * Binds each ApiCouponBO to a coupon card showing its validity range, applicable scope, allowed
 * day types and amount. The constructor's couponType chooses between the unused and used
 * backgrounds. It is separate from the coupon's own couponType, which chooses cash or discount
 * display. Scope text that gets ellipsized becomes underlined and clickable, opening a dialog with
 * the full text. Because rows are recycled, the underline and click state are reset on every bind
 * before the check runs.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.graphics.Paint
import android.support.v4.app.FragmentActivity
import android.text.Layout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO
import com.solbevex.member.bull.android_bull_member.dialog.HintDialog
import com.solbevex.member.bull.android_bull_member.extension.prettyDateOnlyFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPrice
import com.mirovo.basemvvm.utils.textFrom
import java.math.BigDecimal

/**
 * couponType 1 gives the unused background and 2 or 3 the used one; any other value sets no
 * background.
 */
class ParkCouponAdapter(private var couponType: Int) : BaseQuickAdapter<ApiCouponBO, BaseViewHolder>(R.layout.item_coupon) {

    override fun convert(holder: BaseViewHolder, coupon: ApiCouponBO) {
        val createDate = coupon.createTime.prettyDateOnlyFormat(".")
        val expireDate = coupon.expireDate

        // 有效期
        holder.setText(R.id.tv_valid_time, "$createDate-${expireDate.prettyDateOnlyFormat(".")}")

        val couponDescriptionTv = holder.getView<TextView>(R.id.tv_description)
        couponDescriptionTv.textFrom("适用：${coupon.scope}")
        // Clears only the underline bit, so a recycled row does not keep the underline from an
        // earlier coupon whose text was cut.
        couponDescriptionTv.paint.flags = couponDescriptionTv.paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
        couponDescriptionTv.setOnClickListener(null) //这里需要置空点击事件
        // Deferred until after layout, because the Layout and its ellipsis count are not available
        // before the view is measured.
        couponDescriptionTv.post {
            //检查是否显示不全，有省略号
            val layout: Layout? = couponDescriptionTv.layout
            if (layout == null || layout.lineCount <= 0) {
                return@post
            }
            // Only the last line's ellipsis count is checked; a positive count means the scope
            // text was cut.
            val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
            if (ellipsisCount > 0) {
                // Assigning the flags replaces all paint flags, which is why anti-aliasing is
                // switched back on right after.
                couponDescriptionTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                couponDescriptionTv.paint.isAntiAlias = true //抗锯齿
                couponDescriptionTv.setOnClickListener {
                    val context = couponDescriptionTv.context
                    if (context is FragmentActivity) {
                        HintDialog.show(context, "适用：${coupon.scope}") { dialog ->
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        val isHoliday = coupon.isHoliday
        val isWeekend = coupon.isWeekend
        val isWorkingDay = coupon.isWorkingDay

        // Seven of the eight flag combinations have a label, and all three false gives an empty
        // string. For example, holiday and weekend true with working day false yields 仅限节假日和周末使用.
        val limitDayText =
                if (isHoliday && isWeekend && isWorkingDay) "不限时段"
                else if (isHoliday && isWeekend && !isWorkingDay) "仅限节假日和周末使用"
                else if (isHoliday && !isWeekend && !isWorkingDay) "仅限节假日使用"
                else if (!isHoliday && isWeekend && !isWorkingDay) "仅限周末使用"
                else if (!isHoliday && !isWeekend && isWorkingDay) "仅限工作日使用"
                else if (!isHoliday && isWeekend && isWorkingDay) "仅限工作日和周末使用"
                else if (isHoliday && !isWeekend && isWorkingDay) "仅限工作日和节假日使用"
                else ""
        holder.setText(R.id.tv_limit_day, limitDayText)

        // 优惠券金额
        if (coupon.couponType == 1) {
            // 现金券
            holder.setText(R.id.tv_coupon_unit, "元")
            holder.setText(R.id.tv_coupon_type, "现金券")
            // toInt drops any fraction, so an amount of 5.50 is shown as 5.
            holder.setText(R.id.tv_coupon_amount, coupon.amount.toInt().toString())

            if (couponType == 1) {
                // 未使用
                holder.setBackgroundRes(R.id.item_container, R.drawable.cash_coupon_unused_bg)
            } else if (couponType == 2 || couponType == 3) {
                // 已使用和过期
                holder.setBackgroundRes(R.id.item_container, R.drawable.cash_coupon_used_bg)
            }
        } else if (coupon.couponType == 2) {
            // 折扣券
            holder.setText(R.id.tv_coupon_unit, "折")
            holder.setText(R.id.tv_coupon_type, "折扣券")

            // Dividing by 10 always terminates, so this divide without a scale cannot throw; an
            // amount of 85 becomes 8.5.
            val amount = coupon.amount.divide(BigDecimal(10))
            holder.setText(R.id.tv_coupon_amount, amount.prettyPrice().toString())
            if (couponType == 1) {
                // 未使用
                holder.setBackgroundRes(R.id.item_container, R.drawable.discount_coupon_unused_bg)
            } else if (couponType == 2 || couponType == 3) {
                // 已使用和过期
                holder.setBackgroundRes(R.id.item_container, R.drawable.discount_coupon_used_bg)
            }
        }
    }
}
