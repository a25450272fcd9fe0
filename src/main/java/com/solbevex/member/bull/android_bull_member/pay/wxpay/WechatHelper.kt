package com.solbevex.member.bull.android_bull_member.pay.wxpay

import com.solbevex.member.bull.android_bull_member.pay.OnPayListener
import com.solbevex.wxlib.WxObject
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Sends a WeChat Pay request through the WeChat SDK; WeChat answers in WXPayEntryActivity, which
 * hands the response to onResp.
 */
class WechatHelper {

    fun pay(req: PayReq, listener: OnPayListener) {
        WechatHelper.listener = listener
        if (!WxObject.wxApi.sendReq(req)) {
            WechatHelper.listener = null
            listener.onPayFail("${BaseResp.ErrCode.ERR_SENT_FAILED}", "微信支付失败")
        }
    }

    companion object {
        private var listener: OnPayListener? = null

        fun onResp(resp: BaseResp) {
            val l = listener ?: return
            listener = null
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) l.onPaySuccess() else l.onPayFail("${resp.errCode}", resp.errStr ?: "微信支付失败")
        }
    }
}
