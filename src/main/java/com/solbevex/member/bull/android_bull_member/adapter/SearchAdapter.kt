/*
 * Feeds an AdapterView with AMap input tips, each row showing a tip's name above a description
 * line and a divider under every row but the last. refreshData replaces the list and display type
 * together and then redraws, and getView reads both on every bind.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.amap.api.services.help.Tip
import com.solbevex.member.bull.android_bull_member.R

class SearchAdapter(context: Context, arrayList: List<Tip>?) : BaseAdapter() {

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    /**
     * type 0: district followed by address
     *      1: address only
     */
    var type: Int = 0
    var dataList: List<Tip>?
    var mContext: Context?

    init {
        this.mContext = context;
        this.dataList = arrayList
    }

    fun refreshData(arrayList: List<Tip>, types: Int) {
        this.dataList = arrayList
        this.type = types;
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any? {
        // With no list this returns the boxed Int 0 rather than a Tip, so callers must check the
        // type before casting.
        var item: Any? = 0
        if (dataList == null) {
            return item
        }
        item = dataList!![position]
        return item
    }

    override fun getCount(): Int {
        var c = 0
        if (dataList == null) {
            return c
        }
        c = dataList!!.size
        return c
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // A new row is inflated and its three views cached in a ViewHolder kept as the row's tag,
        // so recycled rows reuse that holder instead of searching again.
        if (convertView == null) {
            val inflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.item_search_tip, null)
            holder = ViewHolder()
            holder.bottomView = convertView.findViewById(R.id.bottomView) as View
            holder.txt_address = convertView.findViewById(R.id.txt_address) as TextView
            holder.txt_desc = convertView.findViewById(R.id.txt_desc) as TextView
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val size = dataList!!.size;
        // The last row hides its divider and every other row shows it again, since a recycled view
        // may still carry GONE.
        if (position == size - 1) {
            holder.bottomView?.visibility = View.GONE;
        } else {
            holder.bottomView?.visibility = View.VISIBLE;
        }
        if (dataList == null) {
            return convertView!!
        }
        val tip = dataList!![position]
        holder.txt_address?.text = tip.name
        // Type 0 joins district and address with no separator, so district "D" and address "A"
        // give "DA". Type 1 shows the address alone, and any other type leaves the line empty.
        var desc: String = if (type == 0) "${tip.district}${tip.address}" else ""
        if (type == 1) {
            desc = tip.address
        }
        holder.txt_desc?.text = desc
        return convertView!!
    }

    inner class ViewHolder {
        var txt_address: TextView? = null
        var txt_desc: TextView? = null
        var bottomView: View? = null
    }
}
