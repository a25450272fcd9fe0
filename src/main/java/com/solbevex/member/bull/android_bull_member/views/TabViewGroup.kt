/*
 * Makes this layout's children act as tabs: onTouchEvent stores the touch-down position, and the
 * click the superclass fires on release selects the child under it. Selecting clears isSelected on
 * the old tab, sets it on the new one and calls the listener; selectTab does the same by view id.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * 选项卡外层容器
 */
class TabViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var selectedTab: View? = null
    private var onTabSelectedListener: ((View) -> Unit)? = null
    /**
     * Minus one marks that no touch-down has been recorded yet; the click listener ignores any
     * position where either coordinate is not above zero.
     */
    private var downx: Float = -1F
    private var downy: Float = -1F

    private fun selectChildView(x: Float, y: Float) {
        var selectedView: View? = null
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val hitRect = Rect()
            childView.getHitRect(hitRect)
            // A point at (150.7, 40) truncates to (150, 40) and hits a child spanning x 100..200;
            // if hit rects overlap, the last match in index order wins.
            if (hitRect.contains(x.toInt(), y.toInt())) {
                selectedView = childView
            }
        }
        // Tapping the current tab or empty space changes nothing and does not call the listener.
        if (null != selectedView && selectedView != selectedTab)
            selectNewTab(selectedView)
    }

    private fun selectNewTab(newTabView: View) {
        selectedTab?.isSelected = false
        selectedTab = newTabView
        selectedTab?.isSelected = true
        onTabSelectedListener?.invoke(newTabView)
    }

    init {
        isClickable = true
        isFocusable = true
        setOnClickListener {
            if (downx > 0F && downy > 0F) {
                selectChildView(downx, downy)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (event != null && action != null) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downx = event.x
                    downy = event.y
                }
            }
        }
        // Calling super keeps the click handling that ends in selectChildView.
        return super.onTouchEvent(event)
    }

    fun setOnTabSelectedListener(listener: (View) -> Unit) {
        onTabSelectedListener = listener
    }

    fun selectTab(tabId: Int) {
        val tabView = findViewById<View>(tabId)
        if (tabView != selectedTab)
            selectNewTab(tabView)
    }
}
