/*
 * Builds a one-column list dialog in onCreate and reports the tapped row's position to the
 * listener.
 */
package com.solbevex.member.bull.android_bull_member.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * Asks which map app to navigate with: index 0 Baidu Map, 1 AMap.
 */
class MapChooseDialog(context: Context, private val listener: OnDialogClickListener) : Dialog(context) {

    interface OnDialogClickListener {
        fun onChoose(chooseIndex: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("百度地图", "高德地图"))
        // The list position equals the index in the label list, so the reported index follows the
        // order of the two labels.
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            listener.onChoose(position)
        }
        setContentView(list)
    }
}
