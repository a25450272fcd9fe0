/*
 * Renders parking records and shows either the pending amount or the paid amount, depending on the
 * status given to the constructor. It also supports an optional multi-select mode. Selection lives
 * in three places that must stay in step: each record's checked flag, checkCount and
 * checkedRecords. The child-click handler, checkAll and clear each update all three and then
 * notify the check listener. Call setCheckedEnable before data arrives if setNewData should
 * preselect everything.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.dialog.RatingDialog
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.prettyDurationChinese
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.vo.ParkingRecordVO

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

class ParkingRecordAdapter(
    val status: Int,
    val onRefreshListener: () -> Unit
) : BaseQuickAdapter<ParkingRecordVO, BaseViewHolder>(
    R.layout.item_parking_record
) {

    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Kept equal to checkedRecords.size by every path that changes selection; isAllCheck relies on
     * it.
     */
    private var checkCount = 0
    val checkedRecords = arrayListOf<ParkingRecordVO>()

    /**
     * When false, checkbox taps are ignored and the checkbox icon is made invisible.
     */
    private var isCheckEnable = false

    private var itemCheckListener: ((List<ParkingRecordVO>) -> Unit)? = null

    init {
        setOnItemChildClickListener { adapterIns, view, position ->
            when (view.id) {
                // Taps arrive only because convert registers fl_checkbox. The flag, count and list
                // change together so that isAllCheck and getTotalCost agree. Example: with two of
                // three rows checked, tapping the third raises checkCount to 3, so isAllCheck
                // turns true.
                R.id.fl_checkbox -> if (isCheckEnable) {
                    val item = getItem(position)
                    item?.apply {
                        checked = !checked
                        if (checked) {
                            checkCount++
                            checkedRecords.add(this)
                        } else {
                            checkCount--
                            checkedRecords.remove(this)
                        }
                    }
                    notifyDataSetChanged()
                    notifyItemCheckChange()
                }
            }
        }
    }

    /**
     * In check mode, replacing the data selects every new record. The listener is called here
     * directly as well as from checkAll's consumer.
     */
    override fun setNewData(data: MutableList<ParkingRecordVO>?) {
        super.setNewData(data)
        if (isCheckEnable) {
            checkAll(true)
            itemCheckListener?.invoke(checkedRecords)
        }
    }

    private fun notifyItemCheckChange() {
        itemCheckListener?.invoke(checkedRecords)
    }

    override fun convert(helper: BaseViewHolder, item: ParkingRecordVO) {

        helper.setText(R.id.tv_plate, item.numberPlate)
            .setText(R.id.tv_park_address, item.carParkName)
            .setText(R.id.tv_park_record_no, item.orderCode)

        // setGone(id, true) shows a view and setGone(id, false) removes it from layout. Rated
        // records show their rating, and unrated ones show a button that opens RatingDialog with
        // onRefreshListener.
        if (item.evaluateIs) {
            helper.setGone(R.id.toEvaluateCl, true)
            helper.setVisible(R.id.toEvaluateTv, false)
            helper.setRating(R.id.orderEvaluateRb, item.evaluateLevel.toInt())
        } else {
            helper.setGone(R.id.toEvaluateCl, false)
            helper.setVisible(R.id.toEvaluateTv, true)
            helper.getView<View>(R.id.toEvaluateTv).setOnClickListener {
                RatingDialog(it.context, item, onRefreshListener).show()
            }
        }
        var totalCostValue: BigDecimal? = null
        // This runs after the rating block, so for status 2 it hides both rating views. Status 2
        // shows overPrice in the highlight colour; any other status shows totalPayPrice in grey.
        when (status) {
            2 -> {
                helper.setGone(R.id.toEvaluateCl, false)
                helper.setVisible(R.id.toEvaluateTv, false)
                helper.setTextColor(R.id.textPayMoneyTv, Color.parseColor("#FFB625"))
                helper.setTextColor(R.id.tv_cost, Color.parseColor("#FFB625"))
                helper.setText(R.id.textPayMoneyTv, "待缴费金额：")
                totalCostValue = item.overPrice
            }

            else -> {
                helper.setTextColor(R.id.textPayMoneyTv, Color.parseColor("#909090"))
                helper.setTextColor(R.id.tv_cost, Color.parseColor("#909090"))
                helper.setText(R.id.textPayMoneyTv, "缴费金额：")
                totalCostValue = item.totalPayPrice
            }
        }

        helper.setText(R.id.tv_cost, totalCostValue?.prettyPriceWithCurrencySign())
        helper.setText(R.id.tv_start_time, TimeUtils.date2String(item.comeTime, sdf))

        // Duration is only shown when both times are present. Otherwise tv_park_time is
        // cleared.
        if (item.leaveTime != null && item.comeTime != null) {
            // Date.time is in milliseconds, so a stay from 10:00:00 to 11:30:00 gives 5400000 for
            // prettyDurationChinese.
            val parkTimeValue = item.leaveTime!!.time - item.comeTime!!.time
            helper.setText(R.id.tv_park_time, parkTimeValue.prettyDurationChinese())
        } else {
            helper.setText(R.id.tv_park_time, "")
        }

        helper.setVisible(R.id.iv_checkbox, isCheckEnable)
        helper.setChecked(R.id.iv_checkbox, item.checked)

        // Without this registration, clicks on fl_checkbox would not reach the child-click handler
        // in init.
        helper.addOnClickListener(R.id.fl_checkbox)

        if (item.lotCode.isNotBlank()) {
            helper.setVisible(R.id.tv_plot_code, true)
            helper.setText(R.id.tv_plot_code, "泊位号-${item.lotCode}")
        } else {
            helper.setGone(R.id.tv_plot_code, false)
        }
    }

    fun setCheckedEnable(enable: Boolean) {
        isCheckEnable = enable
    }

    fun setOnItemCheckChangeListener(listener: (List<ParkingRecordVO>) -> Unit) {
        itemCheckListener = listener
    }

    /**
     * Sums only checked records, and only for status 1 (totalPayPrice) or status 2 (overPrice).
     * Any other status, or an empty list, returns BigDecimal.ZERO.
     */
    fun getTotalCost(records: List<ParkingRecordVO>): BigDecimal {
        var total = BigDecimal.ZERO
        records.forEach {
            if (!it.checked)
                return@forEach
            when (status) {
                1 -> {
                    total = total.add(it.totalPayPrice)
                }
                2 -> {
                    total = total.add(it.overPrice)
                }
            }

        }
        return total
    }

    /**
     * Flags are set inside the Single, but the count, the list and the notifications change only
     * when the consumer passed to xsubscribe runs.
     */
    fun checkAll(checked: Boolean) {
        Single.create<Boolean> {
            data.forEach { record ->
                record.checked = checked
            }
            it.onSuccess(checked)
        }.xsubscribe(Consumer {
            if (it) {
                checkCount = data.size
                checkedRecords.clear()
                checkedRecords.addAll(data)
            } else {
                checkCount = 0
                checkedRecords.clear()
            }
            notifyDataSetChanged()
            notifyItemCheckChange()
        })
    }

    /**
     * For an empty list, checkCount 0 equals size 0, so this returns true.
     */
    fun isAllCheck(): Boolean {
        return checkCount == data.size
    }

    /**
     * checkCount is reset here.
     */
    fun clear() {
        data.clear()
        checkCount = 0
        checkedRecords.clear()
        notifyItemCheckChange()
        notifyDataSetChanged()
    }
}
