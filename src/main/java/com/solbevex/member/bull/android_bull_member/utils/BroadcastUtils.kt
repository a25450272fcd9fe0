/*
 * Handles sign-out. logout sends an explicit broadcast to LogoutBroadcast and then calls
 * clearUser. clearUser resets the stored bind flag, posts event code 9527 on EventBus and clears
 * the saved user info.
 */
package com.solbevex.member.bull.android_bull_member.utils

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.app.App
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.broadcast.LogoutBroadcast
import org.greenrobot.eventbus.EventBus

object BroadcastUtils {

    private fun context(): Application = App.mContext

    fun logout() {
        val intent = Intent(context(), LogoutBroadcast::class.java)
        intent.action = "vc.thinker.bull.intent.LOGOUT"
        context().sendBroadcast(intent)
        clearUser()
    }

    /**
     * Can be called alone to drop local user state without sending the logout broadcast.
     */
    fun clearUser(){
        SPUtils.getInstance().put("RADISHSAAS_IS_BIND","")
        EventBus.getDefault().post(EventMessageBO(9527,null))
        ProUtils.saveUserInfo(null)
    }
}
