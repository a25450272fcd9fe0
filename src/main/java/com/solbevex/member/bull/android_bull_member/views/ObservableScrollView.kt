package com.solbevex.member.bull.android_bull_member.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports each scroll change to its listener (the me tab fades its header with it).
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface OnObservableScrollViewListener {
        fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var listener: OnObservableScrollViewListener? = null

    fun setOnObservableScrollViewListener(listener: OnObservableScrollViewListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onObservableScrollViewListener(l, t, oldl, oldt)
    }
}
