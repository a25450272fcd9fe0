/*
 * Background ticker that sends a message with what set to 1 to the handler about once per second,
 * until setClose clears runHandler.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.os.Handler
import android.os.Message

class TimeThread(myHandler: Handler) : Thread() {
    var mHandler:Handler?=null
    var runHandler = true

    init {
        mHandler = myHandler
    }

    override fun run() {
        while (runHandler) {
            val msg = Message()
            msg.what = 1
            mHandler?.sendMessage(msg)
            sleep(1000)
        }
    }

    /**
     * The loop exits only after it finishes its current one-second sleep.
     */
    fun setClose() {
        runHandler = false
    }
}
