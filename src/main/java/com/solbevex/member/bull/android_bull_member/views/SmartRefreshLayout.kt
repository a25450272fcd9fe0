/*
 * SwipeRefreshLayout implementing RefreshLayout, where the swipe gesture and start() both reach
 * one stored listener. show, hide and stop only toggle the spinner.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

class SmartRefreshLayout : SwipeRefreshLayout, RefreshLayout {
    private var listener: OnRefreshListener? = null

    /**
     * Delegates so the internal forwarding listener is installed for every construction path.
     */
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Calls super directly because the override below only stores the caller's listener.
        super.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                invokeRefresh()
            }
        })
    }

    /**
     * Replaces the stored listener. Passing null stops callbacks, but a swipe still shows the
     * spinner.
     */
    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    override fun show() {
        isRefreshing = true
    }

    override fun hide() {
        isRefreshing = false
    }

    override fun start() {
        isRefreshing = true
        // Setting isRefreshing in code does not fire onRefresh, so the listener is invoked
        // explicitly.
        invokeRefresh()
    }

    override fun stop() {
        isRefreshing = false
    }

    private fun invokeRefresh() {
        listener?.onRefresh()
    }
}
