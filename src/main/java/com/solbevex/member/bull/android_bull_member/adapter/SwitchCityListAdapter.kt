/*
 * Builds a city-picker list in which each row is an area from the given list: its name, a divider
 * hidden on the last row, and, when the area has children, a flow layout of child-name tags.
 * Clicks go to a single OnSwitchCityListener as a pair of indexes. A tag click reports the row and
 * the child's index, while tapping the name of a childless row reports the row and null. The
 * listener is read at click time, so it can be set after rows are drawn.
 */
package com.solbevex.member.bull.android_bull_member.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.client.model.ApiAreaBO
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.ArrayList

class SwitchCityListAdapter constructor(arrayList: ArrayList<ApiAreaBO>) : BaseAdapter() {

    private val myArrayList = arrayList
    /**
     * Null until setMyOnClickListener is called, and clicks before then are dropped.
     */
    private var onClickMyListener:OnSwitchCityListener? = null;

    override fun getItem(position: Int): Any {
        return myArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return myArrayList.size
    }

    fun setMyOnClickListener(onClickMyListener: OnSwitchCityListener){
        this.onClickMyListener = onClickMyListener
    }

    override fun getView(parentPos: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // Inflates through the application-wide App.mContext, so the adapter takes no Context
            // of its own.
            val inflater = App.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.switch_list_item, null)
            holder = ViewHolder()
            holder.txt_city_name = convertView.findViewById(R.id.txt_city_name) as TextView
            holder.view_line = convertView.findViewById(R.id.view_line) as View
            holder.mFlowLayout = convertView.findViewById(R.id.mFlowLayout) as TagFlowLayout
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val bo = myArrayList[parentPos]
        holder.txt_city_name!!.setText(bo.areaName)
        if (parentPos == myArrayList.size - 1) {
            holder.view_line!!.visibility = View.GONE
        } else {
            holder.view_line!!.visibility = View.VISIBLE
        }
        // Rows are recycled, so each branch resets what the other sets. The tag branch clears any
        // name click listener left from a childless area, and the other branch hides a stale flow
        // layout.
        if (bo.children != null && bo.children.size > 0) {
            holder.mFlowLayout?.visibility = View.VISIBLE
            holder.txt_city_name?.setOnClickListener(null)
            val inflater = LayoutInflater.from(App.mContext)
            // A new TagAdapter is made on every bind, and parentPos is captured so that tag clicks
            // report this row.
            holder.mFlowLayout?.adapter = object : TagAdapter<ApiAreaBO>(bo.children) {

                override fun getView(parent: FlowLayout, childPos: Int, innerArea: ApiAreaBO): View {
                    val tv = inflater.inflate(R.layout.gridview_item, holder.mFlowLayout, false)
                    val tv1 = tv.findViewById(R.id.txt_name) as TextView
                    tv1.text = innerArea.areaName
                    tv1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            onClickMyListener?.onClick(parentPos, childPos)
                        }

                    })
                    return tv
                }
            }
        }else{
            holder.mFlowLayout?.visibility = View.GONE
            holder.txt_city_name?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    onClickMyListener?.onClick(parentPos, null)
                }

            })
        }
        return convertView!!
    }


    inner class ViewHolder {
        var txt_city_name: TextView? = null
        var view_line: View? = null
        var mFlowLayout: TagFlowLayout? = null
    }


    interface OnSwitchCityListener{

        /**
         * childPos is null when the row has no children and its name itself was tapped.
         */
        fun onClick(parentPos:Int,childPos:Int?)
    }
}
