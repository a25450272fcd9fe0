/*
 * Builds a vertical root layout that holds the subclass content, then adds a toolbar above it in
 * initUi. getContentView may return a layout resource id or a View. The root is created lazily,
 * the first time getLayoutResOrView or initUi reads it. The toolbar becomes the support action
 * bar, and when isNeedBackIcon is true its home button calls onBackPressed.
 */
package com.solbevex.member.bull.mvvm

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ldzhtc.smart.parking.R
import com.mirovo.basemvvm.mvvm.MvvmViewModel
import com.mirovo.basemvvm.utils.getResColor

/**
 * 可以选择有无 Toolbar 的封装 Activity
 */
abstract class BaseToolBarActivity<T : MvvmViewModel<*>> : BaseActivity<T>() {

    /**
     * The first access calls the abstract getContentView, so anything that method depends on must
     * be ready by then.
     */
    private val rootView: LinearLayout by lazy {
        LinearLayout(this)
            .apply {
                orientation = LinearLayout.VERTICAL
                addContentView(this)
            }
    }
    private lateinit var toolbar: Toolbar

    abstract fun getContentView(): Any

    final override fun getLayoutResOrView(): Any? = rootView

    private fun addToolBar(viewGroup: ViewGroup) {
        // An action bar that already exists takes precedence: no toolbar is set up and the toolbar
        // field stays unassigned.
        if (null != supportActionBar) return
        val layLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val customToolBar = getToolBar()
        toolbar = customToolBar ?: Toolbar(this)
        // A toolbar from getToolBar is not added here. Only a newly created one is inserted at
        // index 0, above the content.
        if (customToolBar == null) {
            viewGroup.addView(toolbar, 0, layLp)
        }
        toolbar.setBackgroundColor(getResColor(R.color.colorPrimary))
        toolbar.setTitleTextColor(getResColor(android.R.color.white))
        setSupportActionBar(toolbar)
        if (isNeedBackIcon()) {
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    open fun getToolBar(): Toolbar? = null

    private fun addContentView(viewGroup: ViewGroup) {
        val contentView = getContentView()
        val view: View = when (contentView) {
            is Int -> layoutInflater.inflate(contentView, viewGroup, false)
            else -> contentView as View
        }
        viewGroup.addView(view)
    }

    /**
     * 是否需要后退icon
     */
    open fun isNeedBackIcon(): Boolean {
        return true
    }

    override fun initUi(savedInstanceState: Bundle?) {
        addToolBar(rootView)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (isNeedBackIcon() && item != null) {
            val itemId = item.itemId
            if (itemId == android.R.id.home) {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
