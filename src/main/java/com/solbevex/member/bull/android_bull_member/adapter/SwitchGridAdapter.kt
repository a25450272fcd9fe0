/*
 * Shows a list of strings in an AdapterView, one gridview_item cell per string, and recycles cells
 * through a ViewHolder stored in each view's tag.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R

import java.util.ArrayList

class SwitchGridAdapter constructor(context: Context,arrayList: ArrayList<String>) : BaseAdapter() {


    /**
     * Holds the caller's list itself rather than a copy, so changes made there show once
     * notifyDataSetChanged is called.
     */
    private var myArrayList: MutableList<String> = arrayList
    private val mContext:Context = context

    override fun getItem(position: Int): Any {
        return myArrayList[position]
    }

    /**
     * Ids are just positions, so they do not stay with an item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return myArrayList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // Only a new cell is inflated and searched for txt_name, while a recycled cell hands back
        // its cached holder.
        if (convertView == null) {
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.gridview_item, null)
            holder = ViewHolder()
            holder.txt_name = convertView.findViewById(R.id.txt_name) as TextView
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val name = myArrayList[position]
        holder.txt_name!!.setText(name)


        return convertView!!
    }


    inner class ViewHolder {
        var txt_name: TextView? = null
    }
}
