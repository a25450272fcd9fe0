/*
 * Logs each advert-data error by printing the throwable's stack trace, then drops it.
 */
package com.solbevex.member.bull.android_bull_member.fragment

import io.reactivex.functions.Consumer

/**
 * 广告数据错误响应
 */
internal object AlertAdvertErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
