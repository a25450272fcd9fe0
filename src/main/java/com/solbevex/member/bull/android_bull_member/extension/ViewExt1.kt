package com.solbevex.member.bull.android_bull_member.extension

import android.view.View

/**
 * False hides the view but keeps its layout space (INVISIBLE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * False removes the view from layout entirely (GONE).
 */
fun View.setGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
