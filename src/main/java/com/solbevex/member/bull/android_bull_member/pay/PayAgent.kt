/*
 * Routes a server payment result to Alipay, WeChat Pay or a bank-card payment screen, and wraps
 * the caller's success and failure lambdas in an OnPayListener for each path. Callers get one
 * PayAgent from getInstance. The AlipayHelper and WechatHelper are created on first use and kept
 * in companion fields, so they are shared across the process. The two SDK paths check their input
 * and the calling thread first, and throw IllegalArgumentException when a check fails.
 */
package com.solbevex.member.bull.android_bull_member.pay

import android.app.Activity
import android.os.Looper
import android.text.TextUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.solbevex.member.bull.android_bull_member.activity.BankCardPayActivity
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO
import com.solbevex.member.bull.android_bull_member.pay.alipay.AlipayHelper
import com.solbevex.member.bull.android_bull_member.pay.wxpay.WechatHelper

class PayAgent private constructor() {

    /**
     * A null payInfo, a null activity or a call off the main looper throws instead of reaching
     * onPayListener, so these errors reach the caller of pay as exceptions and not through onFail.
     */
    private fun onAliPay(activity: Activity?, payInfo: String?, onPayListener: OnPayListener) {
        if (payInfo == null) {
            throw IllegalArgumentException(" payinfo  is null!")
        }
        if (activity == null) {
            throw IllegalArgumentException(" Activity  is null!")
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalArgumentException(Thread.currentThread()
                .getName() + "'. onPay methods must be called on the UI thread. ")
        }
        alipay.pay(activity, payInfo, onPayListener)
    }

    /**
     * Runs the same checks as onAliPay, but the activity is only checked here; WechatHelper.pay
     * receives just the request and the listener.
     */
    private fun onWxPay(activity: Activity?, req: PayReq?, onPayListener: OnPayListener) {
        if (req == null) {
            throw IllegalArgumentException(" payinfo  is null!")
        }
        if (activity == null) {
            throw IllegalArgumentException(" Activity  is null!")
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalArgumentException(Thread.currentThread()
                .getName() + "'. onPay methods must be called on the UI thread. ")
        }
        wxpay.pay(req, onPayListener)
    }

    /**
     * Built on the first read and then reused, because mAlipay is stored in the companion object
     * rather than in the instance.
     */
    val alipay: AlipayHelper
        get() {
            if (mAlipay == null) {
                mAlipay = AlipayHelper()
            }
            return mAlipay!!
        }

    val wxpay: WechatHelper
        get() {
            if (mWxpay == null) {
                mWxpay = WechatHelper()
            }
            return mWxpay!!
        }

    // Uses Alipay, WeChat Pay or bank card payment, depending on which data the result carries;
    // with none of them the payment counts as done.
    fun pay(
        activity: Activity,
        result: ApiPayResultBO,
        bankId: String?,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) {
        // The branch order sets the priority: a result that carries both an Alipay signature and
        // WeChat data goes to Alipay only.
        when {
            null != result.alipaPpaySignature -> {
                onAliPay(activity, result.alipaPpaySignature, object : OnPayListener() {
                    override fun onPaySuccess() {
                        onSuccess()
                    }

                    // The failure code is dropped; only msg is passed to onFail.
                    override fun onPayFail(code: String, msg: String) {
                        onFail(msg)
                    }
                })
            }

            null != result.weiXinPaymet -> {
                // Copies each signed field into a PayReq one by one; the server's package1 becomes
                // packageValue.
                val signData = result.weiXinPaymet
                val wxpayData = PayReq()
                wxpayData!!.appId = signData!!.appId
                wxpayData!!.partnerId = signData!!.partnerId
                wxpayData!!.prepayId = signData!!.prepayId
                wxpayData!!.packageValue = signData!!.package1
                wxpayData!!.nonceStr = signData!!.nonceStr
                wxpayData!!.timeStamp = signData!!.timeStamp
                wxpayData!!.sign = signData!!.sign
                onWxPay(activity, wxpayData, object : OnPayListener() {
                    override fun onPaySuccess() {
                        onSuccess()
                    }

                    override fun onPayFail(code: String, msg: String) {
                        onFail(msg)
                    }
                })
            }

            // Both mobile and sn must be non-empty. For example, a result with sn set but mobile
            // empty falls through to the else branch.
            !TextUtils.isEmpty(result.mobile) && !TextUtils.isEmpty(result.sn) -> {
                BankCardPayActivity.start(
                    activity,
                    BankCardPayActivity.BankPayBean(bankId, result.sn, null, result.mobile),
                    object : OnPayListener() {
                        override fun onPaySuccess() {
                            onSuccess()
                        }

                        override fun onPayFail(code: String, msg: String) {
                            onFail(msg)
                        }
                    }
                )
            }

            else -> {
                // Reached when the result carries no payment data at all; success is reported
                // right away and no payment UI is shown.
                onSuccess();
            }
        }

    }

    companion object {
        /**
         * Together with the second null check inside synchronized, this keeps concurrent first
         * calls to getInstance from creating more than one PayAgent.
         */
        @Volatile
        private var instance: PayAgent? = null
        private var mAlipay: AlipayHelper? = null
        private var mWxpay: WechatHelper? = null

        fun getInstance(): PayAgent =
            instance ?: synchronized(PayAgent::class.java) {
                instance ?: PayAgent().also { instance = it }
            }
    }
}
