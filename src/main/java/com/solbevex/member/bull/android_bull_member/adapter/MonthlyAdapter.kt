/*
 * Fills each monthly_item row from a held parking package: a status label and tips view chosen by
 * comparing its end time with the clock, the name, the validity range, and shortened car park and
 * explanation texts. Those two texts are registered as child clicks so the host can show what the
 * row cuts off.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingPackageBO
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.mirovo.basemvvm.utils.getResColor

class MonthlyAdapter(data : List<ApiParkingPackageBO>? = ArrayList())
    : BaseQuickAdapter<ApiParkingPackageBO, BaseViewHolder>(R.layout.monthly_item,data) {

    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: ApiParkingPackageBO) {
        val current = System.currentTimeMillis()
        // An end time equal to or after now counts as in effect. Both branches set text, color and
        // tips visibility so a recycled row keeps nothing from its previous item.
        if(item.endTime.time >= current){
           helper.setText(com.ldzhtc.smart.parking.R.id.tv_monthly_status, "生效中")
                    .setTextColor(com.ldzhtc.smart.parking.R.id.tv_monthly_status,App.getInstance().getResColor(R.color.black_si))
            helper.getView<TextView>(com.ldzhtc.smart.parking.R.id.tv_tips).gone()
        }else{
            helper.setText(com.ldzhtc.smart.parking.R.id.tv_monthly_status, "已过期")
                    .setTextColor(com.ldzhtc.smart.parking.R.id.tv_monthly_status,App.getInstance().getResColor(R.color.bull_red))
            helper.getView<TextView>(com.ldzhtc.smart.parking.R.id.tv_tips).visible()
        }
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_monthly_name, item.parkingPackageBO.name)
        val startT = item.startTime.prettyFullFormat()
        val endT = item.endTime.prettyFullFormat()

        helper.setText(com.ldzhtc.smart.parking.R.id.tv_valid_time, "有效时间：" + startT + " ~ " + endT)
        var carParks = ""

        // Each name gets a trailing comma, so parks A and B give "A,B,", which is trimmed below to
        // "A,B"; no parks leave an empty string.
        item.parkingPackageBO.parkingPackageParkList.forEach { park -> carParks += (park.carParkName + ",") }
        if (carParks.endsWith(",")){
            carParks = carParks.substring(0,carParks.length-1)
        }
        // From 15 characters up, only the first 15 stay, followed by an ellipsis and a details
        // marker; the explanation below uses the same rule, with null read as empty.
        if(carParks.length >= 15){
            carParks = carParks.substring(0,15) + "...," + "详情>"
        }
        var explain = item.parkingPackageBO.explain ?: ""
        if(explain.length >= 15){
            explain = explain.substring(0,15) + "...," + "详情>"
        }
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_car_name, "适用范围：" + carParks)
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_explain, "说明：" + explain)
        helper.addOnClickListener(com.ldzhtc.smart.parking.R.id.tv_car_name)
        helper.addOnClickListener(com.ldzhtc.smart.parking.R.id.tv_explain)
    }

}
