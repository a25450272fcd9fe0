/*
 * A placeholder container that shows one of an error, empty or loading child. It is built from a
 * custom layout named in XML or, failing that, from a default layout. error, empty and loading
 * each make the container visible and switch which child shows. hide only hides the container, so
 * the last child state stays set until the next call.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.extension.gone
import com.solbevex.member.bull.android_bull_member.extension.visible

class EmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : android.widget.FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are nullable because a custom layout may leave out any of these ids, and every use
     * goes through safe calls.
     */
    private val emptyView: View?
    private val errorView: View?
    private val loadingView: View?


    private val refreshView: View?

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.EmptyView)
        // Index 0 of R.styleable.EmptyView: custom content layout
        val resourceId = array.getResourceId(0, -1)
        array.recycle()
        if (resourceId != -1) {
            View.inflate(context, resourceId, this)
        } else {
            View.inflate(context, R.layout.default_error_empty_view, this)
        }
        emptyView = findViewById(R.id.quick_empty_view)
        errorView = findViewById(R.id.quick_error_view)
        loadingView = findViewById(R.id.quick_loading_view)
        refreshView = findViewById(R.id.quick_error_refresh)

        // The refresh button stays hidden until a listener is registered, so it never shows
        // without an action behind it.
        refreshView?.gone()
        refreshView?.setOnClickListener {
            onRefreshListener?.invoke()
        }


    }

    /**
     * Holds only the most recent listener, since each call to setOnRefreshListener replaces it.
     */
    private var onRefreshListener: (() -> Unit)? = null

    fun setOnRefreshListener(refreshListener: () -> Unit) {
        refreshView?.visible()
        onRefreshListener = refreshListener
    }

    /**
     *  显示异常 ，使用hide() 进行隐藏
     */
    fun error() {
        visible()
        errorView?.visible()
        emptyView?.gone()
        loadingView?.gone()
    }

    /**
     *  显示空数据 ，使用hide() 进行隐藏
     */
    fun empty() {
        visible()
        errorView?.gone()
        emptyView?.visible()
        loadingView?.gone()
    }

    /**
     *  显示加载中 ，使用hide() 进行隐藏
     */
    fun loading() {
        visible()
        errorView?.gone()
        emptyView?.gone()
        loadingView?.visible()
    }


    /**
     *  隐藏此布局，需要配合error() 、empty() 、loading()
     */
    fun hide() {
        this.gone()
    }

}
