/*
 * Sets the selected state of a child view by id, skipping it when lookup returns null.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

fun BaseViewHolder.setSelected(id: Int, selected: Boolean) {
    this.getView<View>(id)?.isSelected = selected
}
