/*
 * Routes both paging actions through the abstract load. A refresh passes a null ltTime with
 * isFirst true.
 */
package com.solbevex.member.bull.android_bull_member.common

abstract class PageViewModel : BaseViewModel() {

    abstract fun load(ltTime: Long? = null, isFirst: Boolean)

    fun loadMore(ltTime: Long) {
        load(ltTime, false)
    }

    fun refresh() {
        load(null, true)
    }

}
