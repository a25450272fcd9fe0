/*
 * Sizes the pager to the height of the current page's fragment view, measured at its natural
 * height. It falls back to the default measure when there is no adapter or item, and to the given
 * height spec when the view is missing or has zero height.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

class WrapContentFragmentViewPager @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpec = if (null == adapter) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        } else {
            // the adapter is expected to be a FragmentStatePagerAdapter
            val itemFragment = (adapter as FragmentStatePagerAdapter).getItem(currentItem)
            if (null != itemFragment) {
                val view = itemFragment.view ?: null
                if (null != view) {
                    // An UNSPECIFIED height lets the view report its full height; a view 420 px
                    // tall yields an EXACTLY 420 spec.
                    view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    val height = view.measuredHeight
                    if (0 != height)
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    else
                        heightMeasureSpec
                } else
                    heightMeasureSpec
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
        }
        super.onMeasure(widthMeasureSpec, measureSpec)
    }
}
