/*
 * Shows one of four states (content, error, empty or loading) in a ViewSwitcher whose two children
 * are FrameLayout containers made by its own makeView. Setting the content view from XML, from an
 * attribute or through setContentView installs the factory once, which places the content in the
 * first container. Each showView call fills the hidden container with the requested view and flips
 * to it, with or without animation. In overlay mode the loading view is instead stacked on the
 * shown container and removed later. If removal is animated, further showView calls are dropped
 * until it ends.
 */
package com.mirovo.basemvvm.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.AnimRes
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher

import com.mirovo.basemvvm.R

/**
 * 加载动画view切换器
 */
open class LoadingViewSwitcher : ViewSwitcher, ViewSwitcher.ViewFactory {
    /**
     * The four states; currentViewType holds one of them, and only makeView and showViewNoOverlay
     * change it.
     */
    enum class ViewType {
        ErrorView,
        EmptyView,
        LoadingView,
        ContentView
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // A null context leaves the array null, so no attribute is read and every default stays.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.LoadingViewSwitcher)
        array?.let {
            isNeedSwitcherAnim = it.getBoolean(R.styleable.LoadingViewSwitcher_needSwitcherAnim, true)
            isLoadingViewOverlay = it.getBoolean(R.styleable.LoadingViewSwitcher_isLoadingViewOverlay, false)
            inAnimationRes = it.getResourceId(R.styleable.LoadingViewSwitcher_inAnimationAnimRes, android.R.anim.slide_in_left)
            outAnimationRes = it.getResourceId(R.styleable.LoadingViewSwitcher_outAnimationAnimRes, android.R.anim.slide_out_right)

            val contentViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_contentViewLayoutRes, -1)
            if (contentViewLayoutId != -1) {
                // A content view from an attribute is only stored here; onFinishInflate installs
                // the factory, and an XML child found there takes its place.
                contentView = LayoutInflater.from(context).inflate(contentViewLayoutId, null, false)
            }

            val errorViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_errorViewLayoutRes, -1)
            if (errorViewLayoutId != -1) {
                errorView = LayoutInflater.from(context).inflate(errorViewLayoutId, null, false)
            }

            val emptyViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_emptyViewLayoutRes, -1)
            if (emptyViewLayoutId != -1) {
                emptyView = LayoutInflater.from(context).inflate(emptyViewLayoutId, null, false)
            }

            val loadingViewLayoutId = it.getResourceId(R.styleable.LoadingViewSwitcher_loadingViewLayoutRes, -1)
            if (loadingViewLayoutId != -1) {
                loadingView = LayoutInflater.from(context).inflate(loadingViewLayoutId, null, false)
            }

            it.recycle()
        }
    }

    /**
     * 错误view
     */
    var errorView: View? = null
        set(value) {
            field = value
        }
        get() {
            // A null field, whether never set or set to null, is replaced by the inflated default
            // and cached, so this getter never returns null.
            if (null == field) {
                field = getDefaultErrorView()
            }
            return field
        }

    /**
     * 空view
     */
    var emptyView: View? = null
        set(value) {
            field = value
        }
        get() {
            // Same read-through default as errorView.
            if (null == field) {
                field = getDefaultEmptyView()
            }
            return field
        }

    /**
     * loading的view
     */
    var loadingView: View? = null
        set(value) {
            field = value
        }
        get() {
            // Same read-through default; overlay mode adds and removes this one cached instance
            // and compares its parent with the shown container.
            if (null == field) {
                field = getDefaultLoadingView()
            }
            return field
        }

    /**
     * view的内容
     */
    private lateinit var contentView: View
    /**
     * Starts as LoadingView and becomes ContentView when makeView places the content; the loading
     * overlay leaves it unchanged.
     */
    var currentViewType: ViewType = ViewType.LoadingView

    //需要切换动画
    var isNeedSwitcherAnim: Boolean = true

    /**
     * LoadingView是否覆盖顶部，还是占用Content布局
     */
    var isLoadingViewOverlay = false

    /**
     * view切换进入的动画
     */
    @AnimRes
    var inAnimationRes = android.R.anim.slide_in_left

    /**
     * view切换退出的动画
     */
    @AnimRes
    var outAnimationRes = android.R.anim.slide_out_right

    /**
     * 子view的 LayoutParams
     */
    private val childViewLp = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    /////////////////初始化标志//////////////////
    private var isSetFactory = false
    /**
     * True while the overlay exit animation runs; showView returns early until onAnimationEnd
     * clears it.
     */
    private var isOutAnimRun = false
    ////////////////////////////////////////


    /**
     * 初始化参数，用于可能会多次重复调用此初始化方法
     */
    private fun initFactor() {
        // setFactory adds two views at once, and a ViewSwitcher refuses a third child, so the
        // factory is installed only once. Later setContentView calls just replace the contentView
        // field.
        if (!isSetFactory) {
            isSetFactory = true
            setFactory(this)
        }
    }

    /**
     * 创建，[ViewSwitcher.ViewFactory.makeView]方法
     */
    override fun makeView(): View {
        // setFactory calls this twice in a row. On the first call contentView has no parent, so it
        // goes into container 0 and ContentView becomes current. On the second call contentView
        // already sits in container 0, so an empty container 1 is returned, ready for the first
        // switch.
        val container = FrameLayout(context)
        container.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (null == contentView.parent) {
            container.addView(contentView, childViewLp)
            currentViewType = ViewType.ContentView
        }
        return container
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        when (childCount) {
            0 -> {
                //从代码中创建的
                if (this::contentView.isInitialized) {
                    // With no child, the factory is installed only if an attribute supplied the
                    // content; otherwise setContentView has to be called before any switch, since
                    // switching reads both containers by index.
                    initFactor()
                }
            }
            1 -> {
                //从XML布局中创建的
                contentView = getChildAt(0)
                // The XML child is detached first, so makeView finds it without a parent and the
                // switcher has room for its two containers.
                removeAllViews()
                //设置完后再移除
                initFactor()
            }
            else -> {
                throw IllegalArgumentException("最多只能有1个子view")
            }
        }
    }

    /**
     * 获取默认的loading布局
     *
     * @return 默认的loading view
     */
    @SuppressLint("InflateParams")
    open fun getDefaultLoadingView(): View {
        // Subclasses can override these three defaults to change the views used when none was set.
        return LayoutInflater.from(context).inflate(R.layout.default_loading_view, null, false)
    }

    /**
     * 获取默认的错误布局
     *
     * @return 默认的错误view
     */
    @SuppressLint("InflateParams")
    open fun getDefaultErrorView(): View {
        return LayoutInflater.from(context).inflate(R.layout.default_error_view, null, false)
    }

    /**
     * 获取默认的空布局
     *
     * @return 默认的空view
     */
    @SuppressLint("InflateParams")
    open fun getDefaultEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.default_empty_view, null, false)
    }

    /**
     * 设置内容view
     */
    fun setContentView(@LayoutRes resId: Int) {
        val view = LayoutInflater.from(context).inflate(resId, null, false)
        setContentView(view)
    }

    /**
     * 设置内容view
     */
    fun setContentView(view: View) {
        contentView = view
        initFactor()
    }

    /**
     * 设置错误view
     */
    fun setErrorView(@LayoutRes resId: Int) {
        // Replaces the cached view, which appears from the next switch into ErrorView on. A
        // repeated showView(ErrorView) does not show it, because same-type calls return early.
        errorView = LayoutInflater.from(context).inflate(resId, null, false)
    }

    /**
     * 设置空view
     */
    fun setEmptyView(@LayoutRes resId: Int) {
        emptyView = LayoutInflater.from(context).inflate(resId, null, false)
    }

    /**
     * 设置加载中的view
     */
    fun setLoadingView(@LayoutRes resId: Int) {
        loadingView = LayoutInflater.from(context).inflate(resId, null, false)
    }

    /**
     * 显示最后一个view
     */
    fun showLastView() {
        if (isNeedSwitcherAnim) {
            //设置切换动画
            setInAnimation(context, inAnimationRes)
            setOutAnimation(context, outAnimationRes)
        }
        // With two containers, showPrevious flips to the other one, which still holds the view
        // shown before the last switch.
        showPrevious()
    }

    /**
     * 设置显示的view
     */
    fun showView(viewType: ViewType) {
        // A call made during the overlay exit animation is dropped, not queued.
        if (isOutAnimRun) {
            //退出动画执行期间不切换
            return
        }
        if (isLoadingViewOverlay) {
            showViewOverlay(viewType)
        } else {
            showViewNoOverlay(viewType)
        }
    }

    private fun showViewOverlay(viewType: ViewType) {
        // In overlay mode, LoadingView is stacked over whatever the shown container holds, since a
        // FrameLayout draws later children on top. Any other type first takes the loading view
        // away and then switches normally.
        if (viewType == ViewType.LoadingView) {
            //显示LoadingView
            if (currentView != loadingView?.parent) {
                (currentView as FrameLayout).addView(loadingView, childViewLp)
                if (isNeedSwitcherAnim) {
                    loadingView?.startAnimation(AnimationUtils.loadAnimation(context, inAnimationRes))
                }
            }
        } else {
            //除LoadingView隐藏
            if (loadingView?.parent != null) {
                if (isNeedSwitcherAnim) {
                    //如果需要切换动画
                    isOutAnimRun = true
                    // Removal waits for onAnimationEnd. fillAfter holds the view at the
                    // animation's end state until then, and isOutAnimRun blocks showView in the
                    // meantime.
                    val outAnim = AnimationUtils.loadAnimation(context, outAnimationRes).apply {
                        fillAfter = true
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                (loadingView?.parent as ViewGroup).removeView(loadingView)
                                isOutAnimRun = false
                            }

                            override fun onAnimationStart(animation: Animation?) {
                            }
                        })
                    }
                    // The switch that follows starts at once, while this animation is still
                    // running on the loading view.
                    loadingView?.startAnimation(outAnim)
                } else {
                    (loadingView?.parent as ViewGroup).removeView(loadingView)
                }
            }
            //显示预期view
            showViewNoOverlay(viewType)
        }
    }

    private fun showViewNoOverlay(viewType: ViewType) {
        // Same type as shown: nothing changes, so a replaced view of that type only appears after
        // switching to another type and back.
        if (viewType == currentViewType) {
            //如果显示的view和当前类型一致，不切换
            return
        }
        currentViewType = viewType

        // Example: with container 0 displayed and holding content, showView(ErrorView) clears
        // container 1, adds errorView to it, and showNext makes container 1 the displayed one. A
        // following ContentView request refills container 0 the same way and flips back.
        val view: View? = when (viewType) {
            ViewType.ErrorView -> errorView
            ViewType.EmptyView -> emptyView
            ViewType.LoadingView -> loadingView
            ViewType.ContentView -> contentView
        }
        // The container not shown; read by index, as this host's getNextView can return the shown one.
        val nextView = getChildAt(if (displayedChild == 0) 1 else 0)
        (nextView as FrameLayout).removeAllViews()
        (nextView as FrameLayout).addView(view, childViewLp)

        // Animations are set again on every switch, so changes to inAnimationRes or
        // outAnimationRes take effect from the next call.
        if (isNeedSwitcherAnim) {
            //设置切换动画
            setInAnimation(context, inAnimationRes)
            setOutAnimation(context, outAnimationRes)
        }

        showNext()
    }
}
