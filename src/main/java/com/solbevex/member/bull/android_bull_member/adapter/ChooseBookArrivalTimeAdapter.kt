/*
 * Lists candidate arrival times, each an offset in minutes from the item's nowDate, and keeps one
 * of them selected. convert works out the clock time, writes a label into the row and also stores
 * a desc string on the item, so desc is set only after that row has been bound. A tap sets
 * isSelected on the tapped item, clears it on all others, redraws the list, then passes the tapped
 * item to the listener from setOnItemSelectedListener.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.ArrivalTimeVO
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChooseBookArrivalTimeAdapter(data: MutableList<ArrivalTimeVO>? = mutableListOf()) :
    BaseQuickAdapter<ArrivalTimeVO, BaseViewHolder>(R.layout.item_book_arrival_time, data) {
    /**
     * One Calendar is shared by every bind; convert resets its time before adding minutes, so no
     * offset carries over from one row to the next.
     */
    private val calendar = Calendar.getInstance()
    private val dateSdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val timeSdf = SimpleDateFormat("HH:mm", Locale.CHINA)
    private var onItemSelectedListener: ((ArrivalTimeVO) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            this.data.forEachIndexed { index, _ ->
                getItem(index)?.run {
                    isSelected = index == position
                }
            }
            notifyDataSetChanged()
            getItem(position)?.let {
                onItemSelectedListener?.invoke(it)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ArrivalTimeVO) {
        calendar.time = item.nowDate
        // For example, a nowDate of 23:30 plus 45 minutes gives 00:15 on the next day.
        calendar.add(Calendar.MINUTE, item.minute)
        val date = calendar.time
        val dayDiff = differDay(item.nowDate, date)
        val arrivalTime = timeSdf.format(date)
        // Only a difference of exactly one calendar day gets the next-day text; any other value,
        // including two or more days, takes the same-day branch.
        if (dayDiff == 1L) {
            helper.setText(R.id.tv_arrival_time, "次日${arrivalTime}到达")
            item.desc = "次日$arrivalTime"
        } else {
            helper.setText(R.id.tv_arrival_time, arrivalTime)
            item.desc = "今天${arrivalTime}到达"
        }
        helper.getView<View>(R.id.tv_arrival_time)?.run {
            isSelected = item.isSelected
        }
    }

    fun setOnItemSelectedListener(listener: (ArrivalTimeVO) -> Unit) {
        onItemSelectedListener = listener
    }

    /**
     * Drops the time of day from both dates by formatting them as yyyy-MM-dd and parsing them
     * back, then divides the millisecond gap by 86,400,000. For example, 23:30 to 00:15 on the
     * next day gives 1, not 0.
     */
    private fun differDay(start: Date, end: Date): Long {
        val endDate = dateSdf.parse(dateSdf.format(end))
        val startDate = dateSdf.parse(dateSdf.format(start))
        val diff = endDate.time - startDate.time
        return diff / (1000 * 60 * 60 * 24)
    }
}
