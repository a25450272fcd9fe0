/*
 * Shows parking records as pager pages, one per record, each filled with plate, car park, entry
 * time, order number, stay length and first payment. Each page also has three check boxes behind
 * three frames that act as a single choice. instantiateItem returns the page view itself as the
 * key. isViewFromObject compares that key by identity, and destroyItem casts it back to remove it.
 * The choice lives only in the views, and nothing here reads it back.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO
import com.solbevex.member.bull.android_bull_member.extension.prettyPriceWithCurrencySign
import com.solbevex.member.bull.android_bull_member.extension.prettyDurationChinese
import com.solbevex.member.bull.android_bull_member.extension.prettyFullFormat
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible
import com.mirovo.basemvvm.utils.tryError
import com.mirovo.basemvvm.utils.textFrom

class FeedbackOrderAdapter(private val context: Context, private val records: List<ApiParkingRecordBO>) : PagerAdapter() {
    override fun getCount(): Int {
        return records.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    /**
     * Inflates the page without attaching it and binds the record at position inside tryError. It
     * then adds the view to the container, as the pager requires, and returns it as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(context).inflate(R.layout.feedback_order_item, container, false)
        val bookingBo = records[position]
        tryError {
            view.findViewById<TextView>(R.id.tv_plate).textFrom(bookingBo.numberPlate)
            view.findViewById<TextView>(R.id.tv_address).textFrom(bookingBo.carParkName)

            val leaveTime = bookingBo.leaveTime
            val comeTime = bookingBo.comeTime
            // The stay row appears only when both times are set. For example, leave 10,800,000
            // minus come 3,600,000 gives 7,200,000, which prettyDurationChinese formats.
            if (leaveTime != null && comeTime != null) {
                //时长
                view.findViewById<View>(R.id.llDuration).visible()
                val duration = leaveTime.time - comeTime.time
                view.findViewById<TextView>(R.id.carTimeTv).textFrom(duration.prettyDurationChinese())
            } else {
                view.findViewById<View>(R.id.llDuration).gone()
            }
            //入场时间
            view.findViewById<TextView>(R.id.carComeTimeTv).textFrom(bookingBo.comeTime.prettyFullFormat())
            //订单号
            view.findViewById<TextView>(R.id.carOrderNumberTv).textFrom(bookingBo.orderCode)
            val listPayLog = bookingBo.listPayLog
            // Only the first payment log is shown, as its mark text followed by a full-width colon
            // and its price with a currency sign. A null or empty list hides the payment row.
            if (listPayLog?.isNotEmpty() == true) {
                view.findViewById<View>(R.id.payLl).visible()
                view.findViewById<TextView>(R.id.payTypeTv).textFrom(listPayLog.first().paymentMarkStr + "：")
                view.findViewById<TextView>(R.id.payMoneyTv).textFrom(listPayLog.first().payPrice.prettyPriceWithCurrencySign())
            } else {
                view.findViewById<View>(R.id.payLl).gone()
            }
            val c1 = view.findViewById<CheckBox>(R.id.checkBox1)
            val c2 = view.findViewById<CheckBox>(R.id.checkBox2)
            val c3 = view.findViewById<CheckBox>(R.id.checkBox3)
            // The first box is checked each time a page is built, so a page that is built again
            // starts over.
            c1.isChecked = true
            c2.isChecked = false
            c3.isChecked = false
            // Each frame checks its own box and clears the other two, so exactly one box stays
            // checked.
            view.findViewById<FrameLayout>(R.id.fl1).setOnClickListener {
                c1.isChecked = true
                c2.isChecked = false
                c3.isChecked = false
            }
            view.findViewById<FrameLayout>(R.id.fl2).setOnClickListener {
                c1.isChecked = false
                c2.isChecked = true
                c3.isChecked = false
            }
            view.findViewById<FrameLayout>(R.id.fl3).setOnClickListener {
                c1.isChecked = false
                c2.isChecked = false
                c3.isChecked = true
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
