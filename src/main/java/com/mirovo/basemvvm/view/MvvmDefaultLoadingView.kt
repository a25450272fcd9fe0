/*
 * Sizes itself from radius and draws the dots centred, so setting radius triggers a new measure.
 */
package com.mirovo.basemvvm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 加载更多时的默认 loading：一排三个圆点，半径 [radius]
 */
class MvvmDefaultLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    var radius: Float = 8f
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted size is 10r by 2r, e.g. 80 by 16 px for r = 8; resolveSize lets the parent's
        // specs override it.
        setMeasuredDimension(resolveSize((radius * 10).toInt(), widthMeasureSpec), resolveSize((radius * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Centres sit 3r apart: for width 80 and r = 8 they are at 16, 40 and 64, so the outer
        // edges fall at 8 and 72.
        for (i in 0..2) canvas.drawCircle(width / 2f + (i - 1) * radius * 3, height / 2f, radius, paint)
    }
}
