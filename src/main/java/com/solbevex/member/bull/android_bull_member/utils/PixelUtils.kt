package com.solbevex.member.bull.android_bull_member.utils

import android.content.res.Resources

/**
 * Converts dp to pixels with the screen's density.
 */
object PixelUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
