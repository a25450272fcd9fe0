/*
 * A horizontal row of DotView indicators. Assigning count rebuilds the dots with the first one
 * selected, and check moves the selection to a single index.
 */
package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.solbevex.member.bull.android_bull_member.utils.PixelUtils

class DotGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    var count = 0
        set(value) {
            field = value
            refreshDot()
        }

    private fun refreshDot() {
        removeAllViews()
        for (i in 0 until count) {
            val view = DotView(context).apply { isSelected = i == 0 }
            // Every dot gets a 16 dp start margin, the first one included.
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = PixelUtils.dp2px(16) })
        }
    }

    fun check(position: Int) {
        // Out-of-range positions are ignored and the selection stays as it was. With count 3,
        // check(1) selects only the second dot, while check(3) changes nothing.
        if (position in 0 until childCount) {
            for (i in 0 until childCount) {
                getChildAt(i).isSelected = i == position
            }
            invalidate()
        }
    }

}
