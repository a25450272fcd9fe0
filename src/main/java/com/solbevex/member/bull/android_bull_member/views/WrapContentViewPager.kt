/*
 * Measures every current child at its natural height and makes the pager exactly as tall as the
 * tallest one.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * 自动适配内部高度的PagerLayout
 * 一次性微所有内容预布局
 */
class WrapContentViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    // use the tallest child's height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        var maxHeight = 0
        for (i in 0 until childCount) {
            val viewChild = getChildAt(i)
            viewChild.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val height = viewChild.measuredHeight
            if (height > maxHeight)
                maxHeight = height
        }
        // Child heights of 300, 520 and 410 give an EXACTLY 520 spec; with no children, or all
        // heights zero, the parent's spec is used unchanged.
        val measureSpec = if (maxHeight != 0) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, measureSpec)
    }
}
