/*
 * Wraps each subclass screen in a shared title layout with a back button and pull-to-refresh.
 * getLayoutResOrView builds this frame, assigns swipeRefreshLayout, and lets the subclass set the
 * title. It then puts the layout the subclass returns inside the loading switcher. Subclasses load
 * data in onRefresh and call stopRefresh when they are done.
 */
package com.solbevex.member.bull.mvvm

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ldzhtc.smart.parking.R
import com.solbevex.member.bull.android_bull_member.extension.antiQuickClick
import com.mirovo.basemvvm.mvvm.MvvmViewModel
import com.mirovo.basemvvm.utils.isStatusBarBlackTextColor
import com.mirovo.basemvvm.view.LoadingSwipeRefreshLayout
import com.mirovo.basemvvm.view.LoadingViewSwitcher

abstract class BaseTitleActivity<T : MvvmViewModel<*>> : BaseActivity<T>(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var swipeRefreshLayout: LoadingSwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        super.onCreate(savedInstanceState)

        // Uses swipeRefreshLayout, a lateinit assigned only in getLayoutResOrView. If that method
        // has not run yet, this access throws.
        startRefresh()
    }

    final override fun getLayoutResOrView(): Any? {
        isStatusBarBlackTextColor(true)

        val layoutView = getViewByLayoutRes(R.layout.activity_base_title)

        layoutView.findViewById<View>(R.id.appbar_back)!!.antiQuickClick {
            onBackPressed()
        }
        swipeRefreshLayout = layoutView.findViewById(R.id.loadingSwipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
        val loadingViewSwitcher = swipeRefreshLayout.loadingViewSwitcher
        // The subclass gets the title TextView to fill in and returns the layout resource that the
        // loading switcher shows as its content.
        loadingViewSwitcher.setContentView(getLayoutRes(layoutView.findViewById(R.id.appbar_title)!!))
        return layoutView
    }

    /**
     * 根据布局res获得View
     */
    private fun getViewByLayoutRes(layoutRes: Int): View {
        return LayoutInflater.from(this).inflate(layoutRes, null, false)
    }

    abstract fun getLayoutRes(titleTextView: TextView): Int

    /**
     * 开始刷新
     */
    fun startRefresh(isShowProgressBar: Boolean = true) {
        // With false, onRefresh still runs but no spinner appears. Either way, onRefresh is called
        // synchronously, right here.
        if (isShowProgressBar) {
            swipeRefreshLayout.isRefreshing = true
        }
        onRefresh()
    }

    /**
     * 完成刷新
     */
    fun stopRefresh(viewType: LoadingViewSwitcher.ViewType? = null) {
        // A null viewType keeps whatever view the switcher is showing and only hides the spinner.
        if (null != viewType) {
            swipeRefreshLayout.showView(viewType)
        }
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * 刷新功能开关
     */
    fun setSwipeRefreshLayoutEnable(isEnabled: Boolean) {
        // Disabling turns off the pull gesture, but startRefresh still calls onRefresh directly.
        swipeRefreshLayout.isEnabled = isEnabled
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
