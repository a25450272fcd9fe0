/*
 * Supplies ListView rows for a list of invoice orders. The row layout is inflated only when no
 * recycled view is passed in, and its TextViews are cached in a ViewHolder stored as the view's
 * tag. Every call to getView then rebinds all fields from the order at that position. The order
 * type decides which name, type label and time label are shown, and what the lot line says.
 * refreshData and myClick swap in a new list and trigger a redraw.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.setVisible

/**
 *<pre>
 *
 *     description  : 开票明细适配器
 * </pre>
 */
class ViewDetailInvoiceAdapter(context: Context, var dataList: List<ApiInvoiceOrderBO>?) : BaseAdapter() {

    var TAG = "ViewDetailInvoiceAdapter"
    var mContext: Context? = null
    var isSelectedAll: Boolean = false
    /**
     * This is lateinit, so reading it before setOnMySelectListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onMySelectListener: OnMySelectListener
    var number: Int = 0

    init {
        // The context is kept so getView can get the LayoutInflater system service.
        mContext = context
    }

    override fun getCount(): Int {
        // A null list reports zero rows, so the ListView never asks getView for an item that is
        // not there.
        return dataList?.size ?: 0
    }

    override fun getItem(i: Int): Any? {
        // A null dataList returns the boxed Int 0 instead of null, so callers must not cast the
        // result to ApiInvoiceOrderBO without checking it.
        return dataList?.get(i) ?: 0
    }

    override fun getItemId(i: Int): Long {
        // The position is used as the id, so ids move with the list and do not identify an order
        // across refreshData calls.
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        lateinit var viewHolder: ViewHolder
        var convertView = view
        if (convertView == null) {
            // Inflation happens only on this path; recycled views skip it and reuse the holder
            // from the tag.
            convertView = (mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_item_detail_invoice, null)
            viewHolder = ViewHolder()
            viewHolder.txt_plate = convertView!!.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_plate) as TextView//车牌号
            viewHolder.txt_orderCode = convertView.findViewById<View>(R.id.tv_park_record_no) as TextView//订单号
            viewHolder.txt_money = convertView.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_cost) as TextView//金额
            viewHolder.txt_parkTime = convertView.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_time) as TextView//停车时间
            viewHolder.txt_address = convertView.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_park_address) as TextView// 停车地址
            viewHolder.txt_lotCode = convertView.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_plot_code) as TextView//泊位号
            viewHolder.txt_orderType = convertView.findViewById<View>(com.ldzhtc.smart.parking.R.id.tv_order_type) as TextView//订单类型
            viewHolder.txt_timeLabel = convertView.findViewById<View>(R.id.tv_time_label) as TextView//时间标题
            convertView.tag = viewHolder
        } else {
            // The tag must hold a ViewHolder, so any view passed back to this adapter has to be
            // one it inflated.
            viewHolder = convertView.tag as ViewHolder
        }
        // Positions come from getCount, so i is within the list's bounds while the list is
        // unchanged.
        val item = dataList?.get(i)

        if (viewHolder.txt_plate != null) {
            viewHolder.txt_plate!!.text = item?.numberPlate
        }
        if (viewHolder.txt_orderCode != null) {
            viewHolder.txt_orderCode!!.text = item?.orderCode
        }
        // A missing price clears the text explicitly, so a recycled row does not keep the previous
        // order's amount.
        if (item?.price != null) {
            if (viewHolder.txt_money != null) {
                viewHolder.txt_money!!.text = item.price.prettyPriceWithCurrencySign()
            }
        } else {
            viewHolder.txt_money?.text = ""
        }
        if (viewHolder.txt_parkTime != null) {
            // A null time sets null text, which shows as empty.
            viewHolder.txt_parkTime!!.text = item?.time?.prettyFullFormat()
        }
        //订单类型：1缴纳停车费，2预约车位费，3开办月卡费
        when (item!!.type) {
            // Type 1 (parking fee) shows the car park name and an arrival-time label. Types other
            // than 1, 2 and 3 set none of these views, so a recycled row keeps its earlier item's
            // address, type, time label and lot line.
            1 -> {
                if (viewHolder.txt_address != null) {
                    viewHolder.txt_address!!.text = item.carParkName
                }
                if (viewHolder.txt_orderType != null) {
                    viewHolder.txt_orderType!!.text = "缴纳停车费"
                }
                if (viewHolder.txt_timeLabel != null) {
                    viewHolder.txt_timeLabel!!.text = "来车时间:"
                }
                // The lot line is hidden when lotCode is null or empty, so its visibility has to
                // be set on every bind.
                if (!item.lotCode.isNullOrEmpty()) {
                    //判断停车场是否包含泊位号
                    viewHolder.txt_lotCode!!.setVisible(true)
                    // For example, lotCode "A12" is shown as "泊位号-A12".
                    viewHolder.txt_lotCode!!.text = "泊位号-" + item.lotCode
                } else {
                    viewHolder.txt_lotCode!!.setVisible(false)
                }
            }
            // Type 2 (reservation fee) follows the same steps as type 1 but labels the time as a
            // booking time.
            2 -> {
                if (viewHolder.txt_address != null) {
                    viewHolder.txt_address!!.text = item.carParkName
                }
                if (viewHolder.txt_orderType != null) {
                    viewHolder.txt_orderType!!.text = "预约车位费"
                }
                if (viewHolder.txt_timeLabel != null) {
                    viewHolder.txt_timeLabel!!.text = "预定时间:"
                }
                if (!item.lotCode.isNullOrEmpty()) {
                    //判断停车场是否包含泊位号
                    viewHolder.txt_lotCode!!.setVisible(true)
                    viewHolder.txt_lotCode!!.text = "泊位号-" + item.lotCode
                } else {
                    viewHolder.txt_lotCode!!.setVisible(false)
                }
            }
            // Type 3 (monthly card) shows the card name in the address field instead of a car
            // park.
            3 -> {
                if (viewHolder.txt_address != null) {
                    viewHolder.txt_address!!.text = item.monthlyCardName
                }
                // 卡类型：1=按天， 2=按月
                val suffix = when (item.cardType) {
                    1 -> {
                        "日"
                    }
                    2 -> {
                        "月"
                    }
                    else -> ""
                }
                // Visibility is set back to true because a recycled type 1 or 2 row may have
                // hidden this view.
                viewHolder.txt_lotCode!!.setVisible(true)
                viewHolder.txt_lotCode!!.text = "月卡有效期:" + item.effectiveDay + suffix
                if (viewHolder.txt_orderType != null) {
                    viewHolder.txt_orderType!!.text = "开办月卡费"
                }
                if (viewHolder.txt_timeLabel != null) {
                    viewHolder.txt_timeLabel!!.text = "购买时间:"
                }
            }
        }
        return convertView!!

    }

    /**选择全部
     * @param selectedAll
     */
    fun setSelectAll(selectedAll: Boolean) {
        // The flag is stored and a redraw is requested.
        isSelectedAll = selectedAll
        notifyDataSetChanged()
    }


    fun refreshData(dataList: List<ApiInvoiceOrderBO>) {
        // Only the reference is replaced; later changes to the passed list show after the next
        // notifyDataSetChanged.
        this.dataList = dataList
        this.notifyDataSetChanged()
    }

    fun myClick(dataList: List<ApiInvoiceOrderBO>) {
        // This does the same as refreshData: it replaces the list and redraws.
        this.dataList = dataList
        this.notifyDataSetChanged()
    }

    interface OnMySelectListener {
        /**
         * pos is meant to be a row position in dataList.
         */
        fun onSelected(pos: Int)
    }

    fun setOnMySelectListener(onMySelectListener: OnMySelectListener) {
        this.onMySelectListener = onMySelectListener
    }

    /**
     * The fields are filled once when a row is inflated and then reused for every later bind of
     * that view.
     */
    inner class ViewHolder {
        var txt_plate: TextView? = null//车牌号
        var txt_orderCode: TextView? = null//订单号
        var txt_money: TextView? = null//金额
        var txt_parkTime: TextView? = null//停车时间
        var txt_lotCode: TextView? = null//泊位号
        var txt_address: TextView? = null//停车地址
        var txt_orderType: TextView? = null//缴费类型
        var txt_timeLabel: TextView? = null//时间标题
    }


}
