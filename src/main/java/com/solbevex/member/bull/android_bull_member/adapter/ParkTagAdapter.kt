package com.solbevex.member.bull.android_bull_member.adapter

import com.zhy.view.flowlayout.TagAdapter

/**
 * Tag adapter that keeps its list, so a caller refills [getTags] and calls notifyDataChanged.
 */
abstract class ParkTagAdapter<T>(private val datas: MutableList<T>) : TagAdapter<T>(datas) {
    fun getTags(): MutableList<T> = datas
}
