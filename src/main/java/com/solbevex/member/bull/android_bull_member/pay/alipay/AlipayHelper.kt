package com.solbevex.member.bull.android_bull_member.pay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.solbevex.member.bull.android_bull_member.pay.OnPayListener
import kotlin.concurrent.thread

/**
 * Pays a signed Alipay order: the SDK's PayTask runs off the main thread, and its resultStatus
 * "9000" means paid.
 */
class AlipayHelper {

    fun pay(activity: Activity, payInfo: String, listener: OnPayListener) {
        thread {
            val result = PayTask(activity).payV2(payInfo, true)
            activity.runOnUiThread {
                val status = result["resultStatus"].orEmpty()
                if (status == "9000") listener.onPaySuccess() else listener.onPayFail(status, result["memo"].orEmpty())
            }
        }
    }
}
