/*
 * Turns a view's clicks into an RxBinding stream filtered by the AntiQuickClick transformer. The
 * stream is either returned for the caller to compose further or subscribed straight to a
 * callback.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.solbevex.member.bull.android_bull_member.common.AntiQuickClick
import io.reactivex.Observable

fun View.antiQuickClick(): Observable<Any> {
    return this.clicks().compose(AntiQuickClick.create())
}

/**
 * The Disposable is not kept, so the caller cannot dispose this subscription.
 */
@SuppressLint("CheckResult")
fun View.antiQuickClick(call: () -> Unit) {
    this.clicks().compose(AntiQuickClick.create()).subscribe {
        call()
    }
}
