/*
 * Binds each parking booking record to a row, showing the plate, car park, lot code, start time,
 * order code, price and status text.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.Constants
import com.solbevex.member.bull.android_bull_member.client.model.ApiBookRecordBO
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceFormat

class BookRecordAdapter(data: MutableList<ApiBookRecordBO>? = mutableListOf()) :
        BaseQuickAdapter<ApiBookRecordBO, BaseViewHolder>(R.layout.item_book_record, data) {
    override fun convert(helper: BaseViewHolder, item: ApiBookRecordBO) {
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_plate, item.numberPlate)
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_park_address, item.carParkName)
        // The lot code is prefixed with a fixed label, and the price is prefixed with the ¥ sign
        // and a space.
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_plot_code, "泊位号-" + item.lotCode)
        helper.setText(R.id.tv_start_time, item.createTime.prettyFullFormat())
        helper.setText(R.id.tv_park_record_no, item.orderCode)
        helper.setText(com.ldzhtc.smart.parking.R.id.tv_cost, "¥ " + item.price.prettyPriceFormat())
        // The numeric status is turned into display text through Constants.BOOK_RECORD_STATUS, so
        // every status value needs an entry there.
        helper.setText(R.id.tv_status, Constants.BOOK_RECORD_STATUS[item.status])
    }
}
