/*
 * Two-method callback that reports whether an operation succeeded or failed.
 */
package com.solbevex.member.bull.android_bull_member.utils

interface AppPayInterface {
    fun onSuccess()
    fun onFail()
}
