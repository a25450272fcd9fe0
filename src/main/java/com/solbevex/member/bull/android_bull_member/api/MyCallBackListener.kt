package com.solbevex.member.bull.android_bull_member.api

/**
 * The outcome of a controller call: success with its result, or failure with a BaseBean.
 */
interface MyCallBackListener {
    fun failed(baseBean: Any?)
    fun success(baseBean: Any?)
}
