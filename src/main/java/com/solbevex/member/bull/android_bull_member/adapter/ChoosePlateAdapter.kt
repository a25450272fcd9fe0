/*
 * Single-choice list of plates. A tap, or a call to check, marks one index selected, clears every
 * other one and redraws the list; only a tap also notifies the listener. getChosenPlate reads the
 * choice back from the item flags, so the selection is stored in the PlateVO objects rather than
 * in the adapter.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.vo.PlateVO

class ChoosePlateAdapter : BaseQuickAdapter<PlateVO, BaseViewHolder>(R.layout.item_car_plate) {

    private var itemCheckChangedListener: ((PlateVO) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            for (index in 0 until data.size) {
                data[index].selected = index == position
            }
            notifyDataSetChanged()
            getItem(position)?.let {
                itemCheckChangedListener?.invoke(it)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: PlateVO) {
        helper.getView<TextView>(R.id.tv_plate)?.let {
            it.text = item.numberPlate
            it.isSelected = item.selected
        }
    }

    /**
     * Returns the first selected plate, or null when none is selected or the list is empty.
     */
    fun getChosenPlate(): PlateVO? {
        data.forEach {
            if (it.selected) {
                return it
            }
        }
        return null
    }

    fun setOnItemCheckChangedListener(listener: (PlateVO) -> Unit) {
        itemCheckChangedListener = listener
    }

    /**
     * Selects by index without calling the listener; a position outside the list clears every
     * selection.
     */
    fun check(position: Int) {
        for (i in 0 until data.size) {
            data[i].selected = i == position
        }
        notifyDataSetChanged()
    }
}
