/*
 * Receives WeChat SDK callbacks: every incoming intent, whether at creation, as a new intent or
 * from an activity result, goes to WxObject.wxApi.handleIntent, which calls back onReq or onResp.
 * onResp uses WxObject.getType to pick share or login handling. Login results are posted on the
 * default EventBus as a WxUserInfo, and the activity then finishes.
 */
package com.solbevex.member.bull.android_bull_member.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.solbevex.wxlib.WxLoginCall
import com.solbevex.wxlib.WxObject
import com.solbevex.wxlib.WxUserInfo
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        val TAG = WXEntryActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxObject.wxApi.handleIntent(intent, this)
        // Sets the window alpha to zero so the activity stays invisible. Reassigning the
        // attributes applies the changed alpha.
        window.attributes?.alpha = 0f
        window.attributes = window.attributes
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent)
        WxObject.wxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        // 0: share response, 1: login response
        when (WxObject.getType(baseResp)) {
            0 -> {
                handleShare(baseResp)
            }
            1 -> {
                handleLogin(baseResp)
            }
            else -> {
            }
        }
    }

    /**
     * 处理分享消息回执
     */
    private fun handleShare(baseResp: BaseResp) {
        // Finishes on every share result (sent, cancelled or failed), so the invisible activity
        // never stays on top of the app.
        finish()
    }

    /**
     * 处理登录消息回执
     */
    private fun handleLogin(baseResp: BaseResp) {
        WxObject.onRespByLogin(baseResp, object : WxLoginCall {
            override fun onSuccess(wxUserInfo: WxUserInfo) {
                EventBus.getDefault().post(wxUserInfo)
                finish()
            }

            override fun onFail(errorMessage: String) {
                // Posts an empty WxUserInfo on failure, so EventBus subscribers get an event for
                // both outcomes. The error message is not passed on.
                EventBus.getDefault().post(WxUserInfo())
                finish()
            }
        })
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        WxObject.wxApi.handleIntent(data, this)
    }
}
