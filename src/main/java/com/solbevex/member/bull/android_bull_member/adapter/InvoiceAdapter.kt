/*
 * Lists invoiceable orders and, when selection is switched on, lets the user tick rows and tracks
 * which ones are ticked. Row taps flip an order's checked flag and update checkCount and
 * checkedRecords together, and checkAll does the same for every row. After each change the list is
 * redrawn and the listener set through setOnItemCheckChangeListener receives checkedRecords.
 * convert renders three order types with their own labels. setCheckedEnable must be called before
 * taps or setNewData take part in selection.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.xsubscribe
import com.solbevex.member.bull.android_bull_member.vo.InvoiceOrderVO

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.math.BigDecimal

class InvoiceAdapter(
) : BaseQuickAdapter<InvoiceOrderVO, BaseViewHolder>(R.layout.item_invoice) {
    /**
     * Number of ticked rows, raised and lowered alongside checkedRecords; isAllCheck compares it
     * with the row count.
     */
    private var checkCount = 0

    /**
     * While false, taps change nothing, every row's checkbox is hidden, and setNewData leaves the
     * selection alone.
     */
    private var isCheckEnable = false

    /**
     * 更改发票项的时候进行回调
     */
    private var itemCheckListener: ((List<InvoiceOrderVO>) -> Unit)? = null

    /**
     * 选中的项
     */
    val checkedRecords = arrayListOf<InvoiceOrderVO>()

    init {
        // For example, tapping an unticked row while two are ticked makes checkCount 3 and appends
        // that order to checkedRecords, and tapping it again reverses both.
        setOnItemClickListener { adapter, view, position ->
            if (isCheckEnable) {
                val item = getItem(position)
                if (item != null) {
                    item.checked = !item.checked

                    if (item.checked) {
                        checkCount++
                        checkedRecords.add(item)
                    } else {
                        checkCount--
                        checkedRecords.remove(item)
                    }
                }
                // The whole list is redrawn so that each checkbox drawn by convert matches the new
                // flag, and then the listener is told.
                notifyDataSetChanged()
                notifyItemCheckChange()
            }
        }
    }

    override fun setNewData(data: MutableList<InvoiceOrderVO>?) {
        super.setNewData(data)
        // With selection on, checkAll(false) clears the flags of the new rows and resets the count
        // and records. The listener is called here right away and again from checkAll's
        // subscriber.
        if(isCheckEnable){
            checkAll(false)
            itemCheckListener?.invoke(checkedRecords)
        }
    }

    private fun notifyItemCheckChange() {
        itemCheckListener?.invoke(checkedRecords)
    }

    override fun convert(helper: BaseViewHolder, item: InvoiceOrderVO) {
        helper.setText(R.id.tv_plate, item.numberPlate)
        helper.setText(R.id.tv_park_record_no, item.orderCode)
        helper.setText(R.id.tv_cost, item.price.prettyPriceWithCurrencySign())
        helper.setText(R.id.tv_time, item.time.prettyFullFormat())
        helper.setVisible(R.id.iv_checkbox, isCheckEnable)
        helper.setChecked(R.id.iv_checkbox, item.checked)


        // Type 1 is a parking fee labelled with the arrival time, and type 2 a reserved space
        // labelled with the booking time; both show carParkName. Type 3 is a monthly card showing
        // its name and validity. Other types set none of these views.
        when (item.type) {
            //缴纳停车费
            1 -> {
                helper.setText(R.id.tv_park_address, item.carParkName)
                helper.setText(R.id.tv_order_type, "缴纳停车费")
                helper.setText(R.id.tv_time_label, "来车时间:")
                // The berth number is shown only when lotCode is both non-null and non-empty.
                if (item.lotCode != null && item.lotCode!!.isNotEmpty()) {
                    helper.setVisible(R.id.tv_plot_code, true)
                    helper.setText(R.id.tv_plot_code, "泊位号-${item.lotCode}")
                } else {
                    helper.setGone(R.id.tv_plot_code, false)
                }
            }
            //预约车位费
            2 -> {
                helper.setText(R.id.tv_park_address, item.carParkName)
                helper.setText(R.id.tv_order_type, "预约车位费")
                helper.setText(R.id.tv_time_label, "预定时间:")
                if (item.lotCode != null && item.lotCode!!.isNotEmpty()) {
                    helper.setVisible(R.id.tv_plot_code, true)
                    helper.setText(R.id.tv_plot_code, "泊位号-${item.lotCode}")
                } else {
                    helper.setGone(R.id.tv_plot_code, false)
                }
            }
            //开办月卡费
            3 -> {
                helper.setText(R.id.tv_park_address, item.monthlyCardName)

                // cardType 1 puts the day unit after effectiveDay and 2 the month unit, so
                // effectiveDay 30 with cardType 1 reads as 30 days; any other value adds no unit.
                val cardTypeStr = when (item.cardType) {
                    1 -> "日"
                    2 -> "月"
                    else -> ""
                }

                helper.setVisible(R.id.tv_plot_code, true)
                helper.setText(R.id.tv_plot_code, "月卡有效期:${item.effectiveDay}$cardTypeStr")
                helper.setText(R.id.tv_order_type, "开办月卡费")
                helper.setText(R.id.tv_time_label, "购买时间:")
            }
        }
    }

    fun setCheckedEnable(enable: Boolean) {
        this.isCheckEnable = enable
    }

    fun setOnItemCheckChangeListener(listener: (List<InvoiceOrderVO>) -> Unit) {
        this.itemCheckListener = listener
    }

    /**
     * Sums the prices of only the records whose flag is set, whatever list is passed in. For
     * example, checked prices 5.00 and 3.50 with an unchecked 2.00 give 8.50, and an empty list
     * gives zero.
     */
    fun getTotalCost(records: List<InvoiceOrderVO>): BigDecimal {
        var totalPrice = BigDecimal.ZERO
        records.forEach {
            //只有选中的才计算
            if (it.checked) {
                totalPrice = totalPrice.add(it.price)
            }
        }
        return totalPrice
    }

    fun checkAll(checked: Boolean) {
        // The flags are set inside a Single, while the count, records, redraw and listener call
        // happen in the subscriber on whatever thread xsubscribe delivers to. For true it copies
        // every row into checkedRecords and sets the count to the row count; for false it empties
        // both.
        val single = Single.create<Boolean> {
            data.forEach {
                it.checked = checked
            }

            it.onSuccess(checked)
        }
        single.xsubscribe(Consumer { checked ->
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
     * True when the ticked count equals the row count, so a list with no rows and nothing ticked
     * also returns true.
     */
    fun isAllCheck() = checkCount == data.size

    /**
     * Empties the rows and the selection, and the listener receives the now empty checkedRecords
     * before the redraw.
     */
    fun clear() {
        data.clear()
        checkCount = 0
        checkedRecords.clear()
        notifyItemCheckChange()
        notifyDataSetChanged()
    }

}
