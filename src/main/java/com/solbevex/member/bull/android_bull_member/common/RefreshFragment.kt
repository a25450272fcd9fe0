package com.solbevex.member.bull.android_bull_member.common

import android.os.Bundle
import android.view.View
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.views.SmartRefreshLayout

/**
 * A fragment whose layout holds a pull-to-refresh view with the id refresh_layout: pulling it, or
 * startRefresh, calls onRefreshStart.
 */
open class RefreshFragment : BaseFragment() {

    private var refreshLayout: SmartRefreshLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener { onRefreshStart() }
    }

    fun startRefresh() {
        refreshLayout?.start()
    }

    open fun onRefreshStart() {
    }
}
