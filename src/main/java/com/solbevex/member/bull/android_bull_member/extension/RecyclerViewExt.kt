/*
 * Installs a non-reversed LinearLayoutManager in vertical or horizontal orientation, replacing any
 * layout manager the RecyclerView already has.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

fun RecyclerView.vertical() {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
}


fun RecyclerView.horizontal() {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
}
