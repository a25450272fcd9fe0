/*
 * Receives WeChat's callback intents and hands them to the shared WxObject.wxApi, which calls back
 * onReq or onResp. Pay responses go on to WechatHelper.onResp, and the activity then finishes.
 */
package com.solbevex.member.bull.android_bull_member.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solbevex.member.bull.android_bull_member.pay.wxpay.WechatHelper
import com.solbevex.wxlib.WxObject
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat delivers the result of a WeChat Pay request here; it goes to WechatHelper.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxObject.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the latest callback rather
        // than the launching one.
        setIntent(intent)
        WxObject.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) WechatHelper.onResp(resp)
        // Finishes for every response type, whether it is a pay response or not.
        finish()
    }
}
