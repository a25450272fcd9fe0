/*
 * Binds each parking package to a detail row: an optional plate, the package name, its duration
 * with a unit suffix, and its car park names joined by commas. The `plate` property is shared by
 * every row, so it must be set before the rows bind.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.views.LabelView
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO

class ParkingPackageDetailAdapter(data: MutableList<ParkingPackageDetailVO>? = arrayListOf()) : BaseQuickAdapter<ParkingPackageDetailVO, BaseViewHolder>(R.layout.item_parking_package_detail, data) {

    /**
     * When null, the plate label is not set at all during binding.
     */
    var plate: String? = null

    override fun convert(helper: BaseViewHolder, item: ParkingPackageDetailVO) {
        if (plate != null) {
            helper.getView<LabelView>(R.id.lv_plate_number).setValue(plate!!)
        }
        helper.getView<LabelView>(R.id.lv_card_name).setValue(item.name)
        val unitString = when (item.packageTimeUnit) {
            1 -> {
                "天"
            }
            2 -> {
                "月"
            }
            3 -> {
                "季"
            }
            4 -> {
                "年"
            }
            else -> {
                ""
            }
        }
        // Duration goes through `toInt()` before the suffix, unlike the list adapter, which shows
        // `packageTime` as is.
        helper.getView<LabelView>(R.id.lv_card_time).setValue(item.packageTime.toInt().toString() + unitString)
        var roadTxt = ""

        // Names are joined in full here, with the trailing comma removed and no truncation.
        item.parkingPackageParkList.forEach {
            roadTxt += it.carParkName + ","
        }
        if (roadTxt.endsWith(",")) {
            roadTxt = roadTxt.substring(0, roadTxt.length - 1)
        }

        helper.setText(R.id.tv_roads, roadTxt)
    }
}
