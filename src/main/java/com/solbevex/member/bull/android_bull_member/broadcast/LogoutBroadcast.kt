/*
 * Handles a received broadcast by logging it and, only when its action equals the logout action
 * string, calling BroadcastUtils.clearUser; any other action is logged and then ignored.
 */
package com.solbevex.member.bull.android_bull_member.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.solbevex.member.bull.android_bull_member.utils.BroadcastUtils

class LogoutBroadcast : BroadcastReceiver() {
    companion object {
        const val TAG = "LogoutBroadcast"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "onReceive")

        when (intent.action) {
            "vc.thinker.bull.intent.LOGOUT" -> BroadcastUtils.clearUser()

        }
    }
}
