package com.solbevex.member.bull.android_bull_member.extension

import android.view.View
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.views.Appbar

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

/**
 * Shows a request's state on a view: an Appbar shows its progress while loading, any other view is
 * disabled while loading.
 */
fun <T> View.setResource(resource: Resource<T>) {
    if (this is Appbar) {
        if (resource.isLoading()) showProgress() else hideProgress()
    } else {
        isEnabled = !resource.isLoading()
    }
}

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
