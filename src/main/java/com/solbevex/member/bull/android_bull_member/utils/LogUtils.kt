package com.solbevex.member.bull.android_bull_member.utils

import android.util.Log

/**
 * Error logging with a tag.
 */
object LogUtils {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
