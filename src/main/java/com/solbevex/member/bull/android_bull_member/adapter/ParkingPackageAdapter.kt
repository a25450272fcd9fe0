/*
 * Shows parking packages as list rows and, once check mode is turned on, lets a tap on a row
 * toggle that package's selection. Each toggled item has its `checked` flag flipped and is added
 * to or removed from `checkedRecords`, with `checkCount` kept in step. Every change is reported to
 * the registered listener. `setNewData`, `checkAll` and `clear` reset or fill that selection state
 * as a whole. Row text is built from the package's duration unit, its car park names and its
 * explanation, and long names and explanations are shortened.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.vo.ParkingPackageDetailVO

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

import java.math.BigDecimal

class ParkingPackageAdapter(data: MutableList<ParkingPackageDetailVO>? = arrayListOf()) : BaseQuickAdapter<ParkingPackageDetailVO, BaseViewHolder>(R.layout.parking_package_item, data) {

    /**
     * Receives `checkedRecords` itself, so the listener sees a live list that later toggles will
     * change.
     */
    private var itemCheckListener: ((List<ParkingPackageDetailVO>) -> Unit)? = null
    private var isCheckEnable = false
    /**
     * Kept separately from `checkedRecords.size`. `isAllCheck` compares it with the data size.
     */
    private var checkCount = 0
    val checkedRecords = arrayListOf<ParkingPackageDetailVO>()

    /**
     * In check mode, new data arrives with no selection: every new item is unchecked, the counters
     * are reset, and the listener is told. Outside check mode, the old selection state is left as
     * it was.
     */
    override fun setNewData(data: MutableList<ParkingPackageDetailVO>?) {
        super.setNewData(data)
        if (isCheckEnable) {
            checkAll(false)
            checkCount = 0
            checkedRecords.clear()
            itemCheckListener?.invoke(checkedRecords)
        }
    }

    init {
        // Rows toggle only while check mode is on; otherwise a tap does nothing here.
        setOnItemClickListener { _, _, position ->
            if (isCheckEnable) {
                // A null item changes nothing, but the refresh and listener call below still run.
                getItem(position)?.let {
                    it.checked = !it.checked
                    if (it.checked) {
                        checkCount++
                        checkedRecords.add(it)
                    } else {
                        checkCount--
                        checkedRecords.remove(it)
                    }
                }
                // Rebinds every row, so the checkbox reflects the flipped flag.
                notifyDataSetChanged()
                notifyItemCheckChange()
            }
        }
    }


    private fun notifyItemCheckChange() {
        itemCheckListener?.invoke(checkedRecords)
    }


    override fun convert(helper: BaseViewHolder, item: ParkingPackageDetailVO) {
        helper.setText(R.id.tv_monthly_name, item.name)
        // Units 1 to 4 add the suffix 天, 月, 季 or 年 (day, month, quarter, year); any other value
        // adds no suffix. For example, `packageTime` 3 with unit 2 shows "套餐时长：3月".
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
        helper.setText(R.id.tv_valid_time, "套餐时长：${item.packageTime}$unitString")

        helper.setText(R.id.tv_price, item.price?.prettyPriceWithCurrencySign())

        // Joins car park names with commas and then drops the trailing comma. An empty list gives
        // an empty range.
        var names = ""
        item.parkingPackageParkList.forEach {
            names += it.carParkName + ","
        }
        if (names.endsWith(",")) {
            names = names.substring(0, names.length - 1)
        }
        // Any text of 15 or more characters keeps its first 15 and gains "...,详情>", so a
        // 20-character list shows 15 characters plus that tail.
        if (names.length >= 15) {
            names = names.substring(0, 15) + "...,详情>"
        }
        var explainTxt = ""
        // A null explanation leaves the label as "说明：" followed by nothing.
        if (item.explain != null) {
            explainTxt = item.explain
            if (explainTxt.length >= 15) {
                explainTxt = explainTxt.substring(0, 15) + "...,详情>"
            }
        }

        helper.setText(R.id.tv_car_name, "适用范围：$names")
        helper.setText(R.id.tv_explain, "说明：$explainTxt")

        // The checkbox shows only in check mode, but its checked state is bound on every row.
        helper.setVisible(R.id.iv_checkbox, isCheckEnable)
        helper.setChecked(R.id.iv_checkbox, item.checked)
        // Taps on the range and explanation labels reach child-click listeners, separate from the
        // row toggle.
        helper.addOnClickListener(R.id.tv_car_name)
        helper.addOnClickListener(R.id.tv_explain)
    }

    fun setCheckedEnable(enable: Boolean) {
        isCheckEnable = enable

    }

    fun setOnItemCheckChangeListener(listener: ((List<ParkingPackageDetailVO>) -> Unit)) {
        itemCheckListener = listener
    }

    /**
     * Sums the prices of items in the given list whose flag is set, regardless of
     * `checkedRecords`. An empty list returns ZERO.
     */
    fun getTotalCost(records: MutableList<ParkingPackageDetailVO>): BigDecimal {
        var cost: BigDecimal = BigDecimal.ZERO
        records.forEach {
            if (it.checked) {
                cost = cost.add(it.price)
            }
        }
        return cost
    }

    /**
     * Sets the flag on every item first. Then, in the consumer, the counters and `checkedRecords`
     * are made to match, the rows redraw and the listener is told.
     */
    fun checkAll(checked: Boolean) {
        Single.create(SingleOnSubscribe<Boolean> { e ->
            data.forEach {
                it.checked = checked
            }
            e.onSuccess(checked)
        }).xsubscribe(Consumer {
            if (checked) {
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
     * Also true for empty data with a zero count.
     */
    fun isAllCheck(): Boolean {
        return checkCount == data.size
    }

    /**
     * Empties the data and the selection, and notifies the listener before the redraw.
     */
    fun clear() {
        data.clear()
        checkCount = 0
        checkedRecords.clear()
        notifyItemCheckChange()
        notifyDataSetChanged()
    }
}
