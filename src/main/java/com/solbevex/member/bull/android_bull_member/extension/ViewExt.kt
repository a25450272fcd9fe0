package com.solbevex.member.bull.android_bull_member.extension

import android.view.View

/**
 * Shorthand for setting VISIBLE directly, without a flag.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
