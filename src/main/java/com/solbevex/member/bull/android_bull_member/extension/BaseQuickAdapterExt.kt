/*
 * Emptiness checks look only at the adapter's data list, so header, footer or empty views never
 * count.
 */
package com.solbevex.member.bull.android_bull_member.extension

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.isEmpty():Boolean{
    return this.data.isEmpty()
}

fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.isNotEmpty():Boolean{
    return this.data.isNotEmpty()
}
