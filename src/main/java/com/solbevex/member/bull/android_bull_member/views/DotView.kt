/*
 * Draws an 8 dp dot. onMeasure fixes both sides to that size whatever the parent asks, setSelected
 * redraws after the state changes, and onDraw fills a circle of that diameter in opaque white when
 * selected or in white at alpha 102 of 255 (40%) otherwise.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.solbevex.member.bull.android_bull_member.utils.PixelUtils

/**
 * One dot of a DotGroup: a filled circle, white when selected and translucent otherwise.
 */
class DotView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val size = PixelUtils.dp2px(8)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size, size)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (isSelected) Color.WHITE else Color.argb(102, 255, 255, 255)
        canvas.drawCircle(width / 2f, height / 2f, size / 2f, paint)
    }
}
