package com.solbevex.member.bull.android_bull_member.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.common.BaseActivity
import com.solbevex.member.bull.android_bull_member.common.Resource
import com.solbevex.member.bull.android_bull_member.extension.handleResource
import com.solbevex.member.bull.android_bull_member.views.RefreshLayout
import com.solbevex.member.bull.android_bull_member.views.SmartRefreshLayout

/**
 * A screen whose layout holds a pull-to-refresh view with the id refresh_layout: pulling it, or
 * startRefresh, calls onRefreshStart, and bindRefreshData stops it when the data arrives.
 */
abstract class RefreshActivity : BaseActivity() {

    private val refreshLayout: RefreshLayout?
        get() = findViewById<SmartRefreshLayout?>(R.id.refresh_layout)

    override fun onContentChanged() {
        super.onContentChanged()
        findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.setOnRefreshListener { onRefreshStart() }
    }

    fun startRefresh() {
        refreshLayout?.start()
    }

    open fun onRefreshStart() {
    }

    fun <T> bindRefreshData(data: LiveData<Resource<T>>, onRefreshUI: (T?) -> Unit) {
        data.observe(this, Observer { handleResource(it, refreshLayout, onRefreshUI) })
    }
}
