/*
 * Reserves dividerHeight px below each item and paints the divider into that gap. getItemOffsets
 * makes the room, and onDraw fills a rectangle under each laid-out child except the last one,
 * running from the left padding plus marginLeft to right(parent). The subclass overrides right()
 * to inset the right end by the same amount it passes as marginLeft.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solbevex.member.bull.android_bull_member.R

/**
 * A divider line of [dividerHeight] px under each item but the last, inset [marginLeft] px from
 * the left.
 */
open class MarginLeftItemDecoration(context: Context, private val dividerHeight: Int, private val marginLeft: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * The divider colour is resolved once, when the decoration is built.
     */
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }

    protected open fun right(parent: RecyclerView) = parent.width - parent.paddingRight

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With zero or one laid-out child the range is empty and nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + marginLeft).toFloat(), top, right(parent).toFloat(), top + dividerHeight, paint)
        }
    }
}

/**
 * The same divider, inset [padding] px on both sides.
 */
class MarginLeftAndRightItemDecoration(context: Context, dividerHeight: Int, private val padding: Int) :
    MarginLeftItemDecoration(context, dividerHeight, padding) {

    /**
     * For a padding of p, the line runs from paddingLeft + p to width - paddingRight - p.
     */
    override fun right(parent: RecyclerView) = parent.width - parent.paddingRight - padding
}
