/*
 * Puts a LoadingViewSwitcher inside a pull-to-refresh layout. The switcher shows the content,
 * error and empty states, and the refresh spinner stands for loading. The switcher is created
 * lazily with its one-argument constructor, so it reads no XML attributes of its own. This
 * layout's attributes configure it instead, and this layout's single XML child, if there is one,
 * becomes its content. Callers drive the state through showView, which hands non-loading types to
 * the switcher and sets isRefreshing to match.
 */
package com.mirovo.basemvvm.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater

import com.mirovo.basemvvm.R

class LoadingSwipeRefreshLayout : SwipeRefreshLayout {
    /**
     * 获取[LoadingViewSwitcher]
     */
    private val switcher by lazy { LoadingViewSwitcher(context) }
    /**
     * Returns the lazily created switcher; the first access, made from either constructor, creates
     * it.
     */
    val loadingViewSwitcher
        get() = switcher

    constructor(context: Context) : super(context) {
        // Views built in code never get onFinishInflate, so the switcher is attached here; it has
        // no content until setContentView is called on it.
        addView(loadingViewSwitcher)
    }

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the switcher's styleable set from this layout's attributes; when a layout
        // attribute is unset, getResourceId returns the -1 default and the switcher's own value is
        // kept.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewSwitcher)
        array.let {
            loadingViewSwitcher.isNeedSwitcherAnim = it.getBoolean(R.styleable.LoadingViewSwitcher_needSwitcherAnim, true)
            loadingViewSwitcher.inAnimationRes = it.getResourceId(R.styleable.LoadingViewSwitcher_inAnimationAnimRes, android.R.anim.slide_in_left)
            loadingViewSwitcher.outAnimationRes = it.getResourceId(R.styleable.LoadingViewSwitcher_outAnimationAnimRes, android.R.anim.slide_out_right)

            val contentViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_contentViewLayoutRes, -1)
            if (contentViewLayoutId != -1) {
                // Going through setContentView also installs the switcher's two containers, with
                // this content in the displayed one.
                loadingViewSwitcher.setContentView(contentViewLayoutId)
            }

            val errorViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_errorViewLayoutRes, -1)
            if (errorViewLayoutId != -1) {
                loadingViewSwitcher.errorView = LayoutInflater.from(context).inflate(errorViewLayoutId, null, false)
            }

            val emptyViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_emptyViewLayoutRes, -1)
            if (emptyViewLayoutId != -1) {
                loadingViewSwitcher.emptyView = LayoutInflater.from(context).inflate(emptyViewLayoutId, null, false)
            }

            val loadingViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_loadingViewLayoutRes, -1)
            if (loadingViewLayoutId != -1) {
                loadingViewSwitcher.loadingView = LayoutInflater.from(context).inflate(loadingViewLayoutId, null, false)
            }

            // The TypedArray is returned to the pool after all values are read, so it must not be
            // touched afterwards.
            it.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // SwipeRefreshLayout adds its own spinner view as child 0, so 1 means no XML child was
        // given and 2 means exactly one.
        when (childCount) {
            1 -> {
                //只有1个子view，直接将LoadingViewSwitcher作为SwipeRefreshLayout的子view
                addView(loadingViewSwitcher)
            }
            2 -> {
                //有两个view，将第2个（也就是第1个子view，第0个默认为进度控件）
                val childView = getChildAt(1)
                // The child is detached first because the switcher's makeView only adds a content
                // view that has no parent.
                removeView(childView)
                loadingViewSwitcher.setContentView(childView)
                addView(loadingViewSwitcher)
            }
            else -> {
                throw IllegalArgumentException("最多只能有1个子view")
            }
        }
    }

    /**
     * 显示view，内部根据不同状态自动设置
     *
     * @param viewType 需要显示的view
     */
    fun showView(viewType: LoadingViewSwitcher.ViewType) {
        // A repeated type only settles the spinner: a non-loading type stops refreshing, and a
        // repeated LoadingView leaves it as it is. Once makeView has placed content, the
        // switcher's type is never LoadingView through this class, so that repeat only matches
        // before content is set.
        if (loadingViewSwitcher.currentViewType == viewType) {
            if (viewType != LoadingViewSwitcher.ViewType.LoadingView) {
                isRefreshing = false
            }
            return
        }
        when (viewType) {
            LoadingViewSwitcher.ViewType.ErrorView,
            LoadingViewSwitcher.ViewType.EmptyView,
            LoadingViewSwitcher.ViewType.ContentView -> {
                //正常显示
                loadingViewSwitcher.showView(viewType)
            }
            // Loading is shown by the refresh spinner over the current switcher view; the
            // switcher's own loading view is not used here.
            LoadingViewSwitcher.ViewType.LoadingView -> {
                //显示loading
            }
        }
        // Example: from ContentView, showView(LoadingView) sets isRefreshing to true. A later
        // showView(ContentView) finds the switcher still at ContentView, so the early branch only
        // clears isRefreshing.
        isRefreshing = viewType == LoadingViewSwitcher.ViewType.LoadingView
    }
}
