/*
 * Binds each electronic coupon record into a list row, showing its title, its createTime as a
 * date-time string and a signed, colored amount. The sign and color are picked by comparing the
 * record's type with the constants that ElectronicCouponsDetailPagerAdapter uses as tab filters,
 * so a record and its tab agree on what exchange and consume mean.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.bean.ElectronicRecordBO
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.mirovo.basemvvm.utils.getResColor

class ElectronicCouponsRecordRcvAdapter :
    BaseQuickAdapter<ElectronicRecordBO, ElectronicCouponsRecordRcvAdapter.MyHolder>(R.layout.rcv_item_electronic) {
    override fun convert(helper: MyHolder?, item: ElectronicRecordBO?) {
        helper?.setText(
            R.id.rcvTitleTv,
            item?.title
        )
        // createTime is passed in its string form, with the given pattern, to ProUtils.dateformat.
        helper?.setText(
            R.id.rcvTimeTv,
            ProUtils.dateformat(item?.createTime?.toString(), "yyyy-MM-dd HH:mm:ss")
        )
        // Any other type, including null, sets neither color nor text on the amount view.
        when (item?.type) {
            ElectronicCouponsDetailPagerAdapter.TYPE_EXCHANGE -> {
                helper?.setTextColor(
                    R.id.rcvNumberTv,
                    App.getInstance().getResColor(R.color.colorAccent)
                )
                // The amount is printed as stored after a plus, so 20 shows as +20 in the accent
                // color.
                helper?.setText(
                    R.id.rcvNumberTv,
                    "+${item?.changeAmount}"
                )
            }
            ElectronicCouponsDetailPagerAdapter.TYPE_CONSUME -> {
                helper?.setTextColor(
                    R.id.rcvNumberTv,
                    App.getInstance().getResColor(R.color.colorPrimary)
                )
                // Any minus sign is removed before one is prepended, so both 5 and -5 show as -5.
                helper?.setText(
                    R.id.rcvNumberTv,
                    "-${item?.changeAmount?.toString()?.replace("-", "")}"
                )
            }
            else -> {
            }
        }
    }

    class MyHolder(itemView: View) : BaseViewHolder(itemView)
}
