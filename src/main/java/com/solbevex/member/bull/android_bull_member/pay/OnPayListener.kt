package com.solbevex.member.bull.android_bull_member.pay

/**
 * The outcome of one payment through Alipay, WeChat Pay or a bank card.
 */
abstract class OnPayListener {

    abstract fun onPaySuccess()

    abstract fun onPayFail(code: String, msg: String)
}
